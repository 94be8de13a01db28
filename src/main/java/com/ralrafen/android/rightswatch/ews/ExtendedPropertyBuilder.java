/*
 * Collects one extended property while folders are parsed: the tag and type come from attributes,
 * and GetFolderHandler gathers the value strings.
 */
package com.ralrafen.android.rightswatch.ews;

import java.util.ArrayList;

final class ExtendedPropertyBuilder {
    final GetFolderHandler owner;
    
    String propertyType;
    String propertyTag;
    ArrayList values;
    StringBuilder valueText;
    
    ExtendedPropertyBuilder(GetFolderHandler owner) {
        this.owner = owner;
        values = null;
        valueText = null;
    }
}
