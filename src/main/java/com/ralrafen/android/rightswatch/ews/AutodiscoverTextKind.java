package com.ralrafen.android.rightswatch.ews;

/**
 * Text target of an AutodiscoverParser schema node.
 */
final class AutodiscoverTextKind {
    static final int Unknown = 0;
    static final int Type = 1;
    static final int ASUrl = 2;
    static final int Action = 3;
    static final int RedirectAddr = 4;
}
