/*
 * Result for one folder, built from a GetFolderBuilder when its response message closes; each kept
 * property builder is converted into a FolderExtendedProperty.
 */
package com.ralrafen.android.rightswatch.ews;

import java.util.ArrayList;

public final class FolderInfo {
	final GetFolderHandler owner;
	
	public boolean success;
    public String id;
    public String changeKey;
    public FolderExtendedProperty[] properties;
	
	public FolderInfo(GetFolderHandler owner, GetFolderBuilder fbi) {
		this.owner = owner;
		properties = null;
		success = fbi.success;
		id = fbi.id;
		changeKey = fbi.changeKey;
        // properties stays null when no property was kept, so callers must test for null rather
        // than for length zero.
        if (fbi.properties != null && fbi.properties.size() > 0) {
             ArrayList temp = new ArrayList(fbi.properties.size()); 
             for (ExtendedPropertyBuilder epi : (ArrayList<ExtendedPropertyBuilder>)fbi.properties) {
                 temp.add(new FolderExtendedProperty(owner, epi));
             }
             properties = (FolderExtendedProperty[])temp.toArray(new FolderExtendedProperty[temp.size()]);
        }
	}
}
