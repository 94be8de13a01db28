package com.ralrafen.android.rightswatch.ews;

import android.util.Log;

public final class Folder {
	
	final FindFolderParser owner;
	
	public String folderId = null;
	public String folderChangeKey = null;
	public String parentFolderId = null;
	public String parentChangeKey = null;
	public String displayName = null;
	public int unreadCount = 0;
	
	/**
	 * Copies the builder. unreadCount stays 0 when the text is missing, unparsable or negative.
	 */
	public Folder(FindFolderParser owner_, FolderBuilder builder) {
		owner = owner_;
		unreadCount = 0;
		folderId = builder.folderId;
		folderChangeKey = builder.folderChangeKey;
		parentFolderId = builder.parentFolderId;
		parentChangeKey = builder.parentChangeKey;
		displayName = builder.displayName.toString();
		// Cast unreadCount
		if (builder.unreadCountText.length() > 0) {
			try {
				unreadCount = Integer.valueOf(builder.unreadCountText.toString());
				// No negative
				if (unreadCount < 0) {
					Log.e("ParseFindFolder", "Negative number on message unread count");
					unreadCount = 0;
				}
			} catch (NumberFormatException e) {
				// Failed to cast, ignore
				Log.e("ParseFindFolder", "Failed to cast message unread count");
			}
		} else {
			Log.e("ParseFindFolder", "No data for message unread count");
		}
	}

}
