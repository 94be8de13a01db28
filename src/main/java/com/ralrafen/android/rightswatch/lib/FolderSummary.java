/*
 * Data holder for one folder entry, with parent, selection, expansion and visibility flags, and a
 * depth that starts at -1.
 */
package com.ralrafen.android.rightswatch.lib;

public final class FolderSummary {
	public String folderId;
	public String folderName;
	public boolean selected;
	public String parentId = null;
	public String parentName = null;
	public boolean expanded = false;
	public boolean hidden = false;
	public int depth = -1;
}
