/*
 * Group totals; MergingJunkGroup adds sizes to totalSize and resets both.
 */
package com.apps.speed.phone.boost.inside.junk.model;

/**
 *  垃圾数据
 */
public final class JunkStats {

	public int titleResId;
	public long totalSize;
	public long selectedSize;
}
