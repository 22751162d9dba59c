/*
 * Builds one result group while keeping a running size in its JunkStats data, which must be set
 * before the first add or clear; every child's data must be a JunkEntry. addChild folds a new
 * entry into an existing child that matches by path, package or name, and adds size only when the
 * match gains new paths or extras. addGroup files a scanned group under an existing group of the
 * same package, either as an extra row or as a path inside a keyed row. Every path that adds a
 * child also adds its size to totalSize itself, because calls to JunkGroup through super skip the
 * overrides here. getTotalSize and getCheckedSize recompute sizes from the children rather than
 * reading JunkStats.
 */
package com.apps.speed.phone.boost.inside.junk.model;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 合并类
 * 
 */
public final class MergingJunkGroup extends JunkGroup {

	/**
	 * Set once the scan's results have been sorted into this group.
	 */
	public boolean loaded = false;

	/**
	 * 增加子类
	 * 
	 * @param child
	 */
	@Override
	public final void addChild(BaseJunk child) {
		boolean merged = false;
		BaseJunk junk;
		// The new entry's fields choose the branch for each existing child, and the first match
		// ends the scan.
		for (Iterator iterator = allChildren.iterator(); iterator.hasNext(); ) {
			junk = (BaseJunk) iterator.next();
			// Type 1: an equal, non-empty absPath marks a duplicate, which is dropped without
			// changing any size.
			if (((JunkEntry) child.getData()).type == 1) {
				if (!TextUtils.isEmpty(((JunkEntry) junk.getData()).absPath) && !TextUtils.isEmpty(((JunkEntry) child.getData()).absPath) && ((JunkEntry) junk.getData()).absPath.equals(((JunkEntry) child.getData()).absPath)) {
					merged = true;
					break;
				}
			} else if (((JunkEntry) child.getData()).type == 5) {
				// Type 5: a child with the same displayName absorbs the entry and must be a
				// JunkCollection. E.g. a size-10 entry holding [/a] plus /b of size 5 gives size
				// 15, totalSize +5 and [/a, /b]; a second /b changes nothing.
				if (!TextUtils.isEmpty(((JunkEntry) child.getData()).absPath) && ((JunkEntry) child.getData()).displayName != null && ((JunkEntry) junk.getData()).displayName != null && ((JunkEntry) junk.getData()).displayName.equals(((JunkEntry) child.getData()).displayName)) {
					JunkCollection jc = (JunkCollection) junk;
					List<String> items = jc.getItems();
					if (!items.contains(((JunkEntry) child.getData()).absPath)) {
						((JunkEntry) jc.getData()).size = (((JunkEntry) jc.getData()).size + ((JunkEntry) child.getData()).size);
						((JunkStats) getData()).totalSize = (((JunkStats) getData()).totalSize + ((JunkEntry) child.getData()).size);
						items.add(((JunkEntry) child.getData()).absPath);
					}
					merged = true;
					break;
				}
			} else if (((JunkEntry) child.getData()).packageName != null) {
				if (((JunkEntry) child.getData()).packageName.equals(((JunkEntry) junk.getData()).packageName)) {
					merged = true;
					break;
				}
			} else if (((JunkEntry) child.getData()).displayName != null && ((JunkEntry) child.getData()).displayName.equals(((JunkEntry) junk.getData()).displayName)) {
				merged = true;
				if (((JunkEntry) junk.getData()).kind == 4 && ((JunkEntry) child.getData()).extras != null && !((JunkEntry) junk.getData()).extras.containsAll(((JunkEntry) child.getData()).extras)) {
					((JunkEntry) junk.getData()).extras.addAll(((JunkEntry) child.getData()).extras);
					((JunkStats) getData()).totalSize = (((JunkStats) getData()).totalSize + ((JunkEntry) child.getData()).size);
					((JunkEntry) junk.getData()).size += ((JunkEntry) child.getData()).size;
				}
				break;
			}
		}
		// An unmatched entry becomes a new child and counts toward totalSize.
		if (!merged) {
			((JunkStats) getData()).totalSize = (((JunkStats) getData()).totalSize + ((JunkEntry) child.getData()).size);
			super.addChild(child);
		}
	}

	/**
	 * Inserts with no duplicate check and always adds the size to totalSize.
	 */
	@Override
	public final void addChildAt(BaseJunk junk, int index) {
		((JunkStats) getData()).totalSize = (((JunkStats) getData()).totalSize + ((JunkEntry) junk.getData()).size);
		super.addChildAt(junk, index);
	}

	/**
	 * 添加分组
	 * 
	 * @param jcg
	 */
	public final void addGroup(JunkChildGroup jcg) {
		JunkChildGroup child;
		JunkChildItem jci;
		Iterator it;
		JunkEntry parent = (JunkEntry) jcg.getData();
		// Kind 1 groups take the else branch; every other group becomes a JunkChildItem row built
		// from its entry.
		if (((JunkEntry) jcg.getData()).kind != 1) {
			jci = new JunkChildItem();
			jci.icon = parent.bitmap;
			jci.isChecked = true;
			jci.size = parent.size;
			jci.isApk = parent.apk;
			jci.isGrouped = parent.grouped;
			if (jci.isGrouped) {
				jci.initChildren();
				jci.groupKey = parent.groupKey;
			}
			// The label falls back to displayName when path is empty.
			if (TextUtils.isEmpty(parent.path)) {
				jci.label = parent.displayName;
			} else {
				jci.label = parent.path;
			}
			// The row's packageName holds the entry's absPath, which the checks below compare.
			jci.packageName = parent.absPath;
			// Looks for an existing JunkChildGroup of the same package, skipping children of other
			// classes.
			for (int i = 0; i < allChildren.size(); i++) {
				if (!(allChildren.get(i) instanceof JunkChildGroup))
					continue;
				child = (JunkChildGroup) allChildren.get(i);
				JunkEntry gd = (JunkEntry) child.getData();
				if (gd.isSamePackage(parent)) {
					it = child.getItems().iterator();
					JunkChildItem jchild;
					while (it.hasNext()) {
						jchild = (JunkChildItem) it.next();
						// A grouped row joins the first item with the same groupKey whose path
						// list lacks this path, and the size goes to that item, the group entry
						// and totalSize.
						if (jci.isGrouped) {
							if (TextUtils.isEmpty(jchild.packageName) || TextUtils.isEmpty(jci.packageName) || TextUtils.isEmpty(jci.groupKey) || TextUtils.isEmpty(jchild.groupKey)
									|| !jci.groupKey.equals(jchild.groupKey) || jchild.children == null || jchild.children.contains(jci.packageName)) {
								continue;
							}
							jchild.children.add(jci.packageName);
							((JunkStats) getData()).totalSize = (((JunkStats) getData()).totalSize + parent.size);
							jchild.size = (jchild.size + parent.size);
							gd.size = (gd.size + parent.size);
							return;
						} else if (!TextUtils.isEmpty(jchild.packageName) && jci.packageName != null && !jchild.packageName.equals(jci.packageName)) {
							// Non-grouped: added as soon as one item has a different non-empty
							// path, unless an item already has its path.
							for (Object item : child.getItems()) {
								if (jci.packageName.equals(((JunkChildItem) item).packageName)) {
									return;
								}
							}
							((JunkStats) getData()).totalSize = (((JunkStats) getData()).totalSize + parent.size);
							gd.size = (gd.size + parent.size);
							child.addChild(jci);
							return;
						}
					}
					// No item took the row: a grouped row becomes a new item listing its own path,
					// and a non-grouped row is dropped uncounted. E.g. a group with item /a and a
					// new non-grouped /a finds no differing path, so nothing changes.
					if (jci.isGrouped) {

						jci.initChildren();
						((JunkStats) getData()).totalSize = (((JunkStats) getData()).totalSize + parent.size);
						gd.size = (gd.size + parent.size);
						jci.children.add(jci.packageName);
						child.addChild(jci);
					}
					return;
				}
			}
			((JunkStats) getData()).totalSize = (((JunkStats) getData()).totalSize + parent.size);
			if (jci.isGrouped) {
				jci.initChildren();
				jci.children.add(jci.packageName);
			}
			jcg.addChild(jci);
			super.addChild(jcg);
		} else {

			// A kind-1 group goes to index 0 only if the first child is not already kind 1;
			// otherwise it is dropped uncounted.
			if (allChildren.size() <= 0 || ((JunkEntry) allChildren.get(0).getData()).kind != 1) {
				((JunkStats) getData()).totalSize = (((JunkStats) getData()).totalSize + parent.size);
				super.addChildAt(jcg, 0);
			}
		}
	}

	@Override
	public final void clearChildren() {
		((JunkStats) getData()).totalSize = 0;
		((JunkStats) getData()).selectedSize = 0;
		// Totals reset before children clear; titleResId is left as is.
		super.clearChildren();
	}

	/**
	 * Sums children whose BaseJunk checked flag is set; the entries' own checked fields are not
	 * read.
	 */
	public final long getCheckedSize() {
		long selectedSize = 0;
		for (Iterator iterator = allChildren.iterator(); iterator.hasNext(); ) {
			BaseJunk junk = (BaseJunk) iterator.next();
			if (junk.checked)
				selectedSize += ((JunkEntry) junk.getData()).size;
		}
		return selectedSize;
	}

	public final long getTotalSize() {
		long totalSize = 0;
		for (Iterator iterator = allChildren.iterator(); iterator.hasNext(); ) {
			BaseJunk junk = (BaseJunk) iterator.next();
			totalSize += ((JunkEntry) junk.getData()).size;
		}
		return totalSize;
	}
}
