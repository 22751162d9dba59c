/*
 * A row under a group: icon, label, size and check state, plus, when grouped, a list of paths
 * sharing groupKey. MergingJunkGroup stores a file path in packageName.
 */
package com.apps.speed.phone.boost.inside.junk.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 子节点
 * 
 */
public class JunkChildItem implements Serializable {

	public Bitmap icon;
	public String title;
	public String label;
	public String packageName;
	public long size;
	public boolean isChecked;
	public boolean isGrouped = false;
	public String groupKey = "";
	public boolean isApk;
	/**
	 * Stays null until initChildren, which replaces any existing list.
	 */
	public List children = null;

	/**
	 * 初始化子类列表
	 * 
	 */
	public final void initChildren() {
		children = new ArrayList();
	}
}
