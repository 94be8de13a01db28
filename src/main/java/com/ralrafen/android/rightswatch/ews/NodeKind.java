package com.ralrafen.android.rightswatch.ews;

/**
 * Start action of a ConvertIdResponseParser schema node. The values run from 1, as ConvertIdSwitchMaps
 * indexes by value minus one.
 */
final class NodeKind {
    static final int NONE = 1;
    static final int RESPONSE_MESSAGE = 2;
    static final int ALTERNATE_ID = 3;
    static final int FAULT = 4;

    static int[] values() {
        return new int[] {NONE, RESPONSE_MESSAGE, ALTERNATE_ID, FAULT};
    }
}
