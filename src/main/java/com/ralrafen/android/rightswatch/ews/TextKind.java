package com.ralrafen.android.rightswatch.ews;

/**
 * Text target of a ConvertIdResponseParser schema node. The values run from 1, as ConvertIdSwitchMaps
 * indexes by value minus one.
 */
final class TextKind {
    static final int NONE = 1;
    static final int RESPONSE_CODE = 2;

    static int[] values() {
        return new int[] {NONE, RESPONSE_CODE};
    }
}
