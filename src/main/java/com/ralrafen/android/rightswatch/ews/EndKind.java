package com.ralrafen.android.rightswatch.ews;

/**
 * End action of a ConvertIdResponseParser schema node. The values run from 1, as ConvertIdSwitchMaps
 * indexes by value minus one.
 */
final class EndKind {
    static final int NONE = 1;
    static final int RESPONSE_MESSAGE = 2;

    static int[] values() {
        return new int[] {NONE, RESPONSE_MESSAGE};
    }
}
