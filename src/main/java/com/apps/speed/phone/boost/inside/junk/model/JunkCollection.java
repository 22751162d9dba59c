/*
 * A BaseJunk whose list MergingJunkGroup fills with the absolute paths merged into a type-5 entry,
 * so each path's size counts once.
 */
package com.apps.speed.phone.boost.inside.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 集合类
 * 
 */
public final class JunkCollection extends BaseJunk implements Serializable {
	List items = null;

	public JunkCollection() {
		items = new ArrayList();
	}

	/**
	 * 获得JunkCollection的列表
	 * 
	 * @return 返回集合列表
	 */
	public final List getItems() {
		return items;
	}
}
