package com.ralrafen.android.rightswatch.ews;

/**
 * Start action of an AutodiscoverParser schema node.
 */
final class AutodiscoverNodeKind {
    static final int Unknown = 0;
    static final int Account_start = 1;
    static final int Protocol_start = 2;
}
