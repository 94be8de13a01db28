package com.ralrafen.android.rightswatch.ews;

/**
 * Start action of a GetFolderHandler schema node.
 */
enum FolderFieldKind {
    NONE, FAULT, RESPONSE_MESSAGE, FOLDER, FOLDER_ID, EXTENDED_PROPERTY, EXTENDED_FIELD_URI, VALUE
}
