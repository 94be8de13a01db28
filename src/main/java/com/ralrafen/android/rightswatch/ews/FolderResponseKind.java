package com.ralrafen.android.rightswatch.ews;

/**
 * End action of a GetFolderHandler schema node.
 */
enum FolderResponseKind {
    NONE, RESPONSE_MESSAGE, FOLDER, EXTENDED_PROPERTY, VALUE
}
