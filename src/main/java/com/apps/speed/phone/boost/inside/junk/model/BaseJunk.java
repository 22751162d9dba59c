/*
 * Base for junk tree nodes: one untyped data object, a checked flag and an int type.
 * MergingJunkGroup casts its own data to JunkStats and its children's to JunkEntry.
 */
package com.apps.speed.phone.boost.inside.junk.model;

import java.io.Serializable;

/**
 * 垃圾数据基类
 */
public class BaseJunk implements Serializable {
	Object data;
	public boolean checked = false;
	public int type = 0;

	/**
	 * 获得数据
	 * 
	 * @return
	 */
	public Object getData() {
		return data;
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 * 
	 */
	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * 设置状态
	 * 
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
