/*
 * Final form of an ExtendedPropertyBuilder: copies its tag and type and turns the collected value
 * list into an array.
 */
package com.ralrafen.android.rightswatch.ews;

public final class FolderExtendedProperty {
    final GetFolderHandler owner;
    
    String propertyTag;
    String propertyType;
    String[] values;
    
    public FolderExtendedProperty(GetFolderHandler owner, ExtendedPropertyBuilder fbi) {
        this.owner = owner;
        values = null;
        propertyTag = fbi.propertyTag;
        propertyType = fbi.propertyType;
        // values stays null rather than becoming an empty array when no value was collected.
        if (fbi.values != null && fbi.values.size() > 0) {
            values = (String[])fbi.values.toArray(new String[fbi.values.size()]); 
        }
    }
}
