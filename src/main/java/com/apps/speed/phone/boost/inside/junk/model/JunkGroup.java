/*
 * Keeps every child in allChildren and mirrors it into visibleChildren while enabled. close()
 * hides all children by clearing the visible list and turning mirroring off.
 */
package com.apps.speed.phone.boost.inside.junk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * group类
 * 
 */
public class JunkGroup extends BaseJunk {

	public boolean enabled = true;

	public List<BaseJunk> allChildren = new ArrayList<BaseJunk>();

	protected List visibleChildren = new ArrayList();

	public void addChild(BaseJunk child) {
		allChildren.add(child);
		if (enabled)
			visibleChildren.add(child);
	}

	public void addChildAt(BaseJunk child, int index) {
		allChildren.add(index, child);
		if (enabled)
			visibleChildren.add(index, child);
	}

	public void clearChildren() {
		allChildren.clear();
		if (enabled)
			visibleChildren.clear();
	}

	/**
	 * 获取可显示列表
	 * 
	 * @return
	 */
	public List getVisibleChildren() {
		return visibleChildren;
	}

	public void close() {
		enabled = false;
		visibleChildren.clear();
	}

	public List<BaseJunk> getAllChildren() {
		return allChildren;
	}

	/**
	 * Meant to follow close(): it appends every child without clearing visibleChildren first.
	 */
	public void restore() {
		enabled = true;
		visibleChildren.addAll(allChildren);
	}
}
