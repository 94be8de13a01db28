package com.ralrafen.android.rightswatch.ews;

/**
 * Text target of a DeleteItemParser schema node.
 */
final class DeleteTextKind {
    static final int Unknown = 0;
    static final int ResponseCode = 1;
}
