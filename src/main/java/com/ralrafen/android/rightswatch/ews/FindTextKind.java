package com.ralrafen.android.rightswatch.ews;

/**
 * Text target of a FindFolderParser schema node.
 */
final class FindTextKind {
    static final int Unknown = 0;
    static final int ResponseCode = 1;
    static final int DisplayName = 2;
    static final int UnreadCount = 3;
}
