package com.apps.speed.phone.boost.inside.junk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 垃圾清理设置类
 * 
 */
public final class JunkSettings implements Serializable {
	public String title;
	public String summary;
	public boolean enabled;
	public boolean autoScan;
	public boolean confirmClean;
	public boolean showSize;
	public boolean showHidden;
	public boolean sortBySize;
	public boolean keepRecent;
	public boolean dryRun;
	public ArrayList excludedItems;
	/**
	 * A custom junk folder as CustomFolderLoader reads it: its description and path, whether the
	 * path is a folder, which files in it count (all types, the types in typesList, files only,
	 * files and sub-folders, or everything below) and the file types chosen.
	 */
	public String desc;
	public String path;
	public boolean isDir;
	public boolean isAllFiletypes;
	public boolean isCustomtypes;
	public boolean isFilesonly;
	public boolean isFilesAndSubs;
	public boolean isFilesAndSubsAll;
	public ArrayList typesList;

	/**
	 * title, summary, enabled and excludedItems keep Java defaults: null or false until assigned.
	 */
	public JunkSettings() {
		autoScan = true;
		confirmClean = false;
		showSize = true;
		showHidden = false;
		sortBySize = true;
		keepRecent = false;
		dryRun = false;
	}
}
