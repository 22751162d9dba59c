/*
 * Every added item goes to allItems; visibleItems also gets it only when collectVisible, false by
 * default, is true.
 */
package com.apps.speed.phone.boost.inside.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * item list类
 * 
 */
public class JunkList extends BaseJunk implements Serializable {

	List allItems = new ArrayList();
	List visibleItems = new ArrayList();
	boolean collectVisible = false;

	public List getItems() {
		return allItems;
	}

	public void addItem(Object item) {
		allItems.add(item);
		if (collectVisible) {
			visibleItems.add(item);
		}
	}
}
