/*
 * Mutable state for one t:Folder element: the id and change key from t:FolderId, the property
 * being parsed, and the properties kept so far.
 */
package com.ralrafen.android.rightswatch.ews;

import java.util.ArrayList;

final class GetFolderBuilder {
	final GetFolderHandler owner;
	
	public boolean success;
    public String id;
    public String changeKey;
    public ExtendedPropertyBuilder extendedProperty;
    public ArrayList properties;
	GetFolderBuilder(GetFolderHandler owner) {
		this.owner = owner;
		// success stays false unless the response message ends with Success and NoError.
		success = false;
		id = null;
		changeKey = null;
        extendedProperty = null;
        properties = null;
	}
}
