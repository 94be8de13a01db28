package com.ralrafen.android.rightswatch.ews;

/**
 * End action of a FindFolderParser schema node.
 */
final class FindEndKind {
    static final int Unknown = 0;
    static final int FindFolderResponse_end = 1;
    static final int FindFolderResponseMessage_end = 2;
    static final int Folder_end = 3;
}
