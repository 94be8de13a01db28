package com.ralrafen.android.rightswatch.ews;

/**
 * Start action of a DeleteItemParser schema node.
 */
final class DeleteNodeKind {
    static final int Unknown = 0;
    static final int ResponseCode_start = 1;
    static final int Fault_start = 2;
}
