package com.ralrafen.android.rightswatch.ews;

/**
 * End action of a FindItemResponseHandler schema node.
 */
enum EndAction {
    NONE, END_RESPONSE, END_MESSAGE, END_SENDER
}
