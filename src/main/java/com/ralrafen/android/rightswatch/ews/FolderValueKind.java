package com.ralrafen.android.rightswatch.ews;

/**
 * Text target of a GetFolderHandler schema node.
 */
enum FolderValueKind {
    NONE, RESPONSE_CODE, VALUE
}
