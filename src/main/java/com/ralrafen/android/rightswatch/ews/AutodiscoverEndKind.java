package com.ralrafen.android.rightswatch.ews;

/**
 * End action of an AutodiscoverParser schema node.
 */
final class AutodiscoverEndKind {
    static final int Unknown = 0;
    static final int Account_end = 1;
    static final int Protocol_end = 2;
}
