package com.ralrafen.android.rightswatch.ews;

/**
 * Per-folder state while a t:Folder is open. Both text builders start empty, so characters appends
 * without a null check.
 */
final class FolderBuilder {

	final FindFolderParser owner;
	
	public String folderId = null;
	public String folderChangeKey = null;
	public String parentFolderId = null;
	public String parentChangeKey = null;
	public StringBuilder displayName = null;
	public StringBuilder unreadCountText = null;

	FolderBuilder(FindFolderParser owner_) {
		owner = owner_;
		folderId = null;
		folderChangeKey = null;
		parentFolderId = null;
		parentChangeKey = null;
		displayName = new StringBuilder();
		unreadCountText = new StringBuilder();
	}
	
}
