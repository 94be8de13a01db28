package com.ralrafen.android.rightswatch.ews;

/**
 * Start action of a FindItemResponseHandler schema node.
 */
enum ElementAction {
    NONE, RESPONSE_MESSAGE, ITEM_ID, TEXT, EXTENDED_PROPERTY, MESSAGE, FAULT
}
