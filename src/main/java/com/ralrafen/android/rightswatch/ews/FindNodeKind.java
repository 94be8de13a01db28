package com.ralrafen.android.rightswatch.ews;

/**
 * Start action of a FindFolderParser schema node.
 */
final class FindNodeKind {
    static final int Unknown = 0;
    static final int FindFolderResponseMessage_start = 1;
    static final int Folder_start = 2;
    static final int Id_start = 3;
    static final int ParentId_start = 4;
    static final int Fault_start = 5;
}
