/*
 * A JunkList of JunkChildItem rows; addChild only narrows addItem's parameter type.
 */
package com.apps.speed.phone.boost.inside.junk.model;

import java.io.Serializable;

/**
 * 子group类
 * 
 */
public final class JunkChildGroup extends JunkList implements Serializable {
	public final void addChild(JunkChildItem child) {
		super.addItem(child);
	}
}
