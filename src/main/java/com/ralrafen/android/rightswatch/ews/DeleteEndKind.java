package com.ralrafen.android.rightswatch.ews;

/**
 * End action of a DeleteItemParser schema node.
 */
final class DeleteEndKind {
    static final int Unknown = 0;
    static final int ResponseCode_end = 1;
}
