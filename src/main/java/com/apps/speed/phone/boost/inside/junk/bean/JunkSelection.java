/*
 * Holds a scan filter's title and path, with flags for its list row.
 */
package com.apps.speed.phone.boost.inside.junk.bean;

import java.io.Serializable;

/**
 * 
 * 垃圾清理扫描选择类
 * 
 */
public final class JunkSelection implements Serializable {
	public String name;
	public String path;
	public boolean selected;
	public boolean expanded;

	/**
	 * JunkSelection 构造函数
	 * 
	 * @param title
	 *            显示标题
	 * @param filterPath
	 *            过滤路径
	 */
	public JunkSelection(String title, String filterPath) {
		super();
		name = title;
		path = filterPath;
		// New selections start selected and collapsed.
		selected = true;
		expanded = false;
	}
}
