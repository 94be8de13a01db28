package com.ralrafen.android.rightswatch.ews;

/**
 * Start action of a MoveItemResponseHandler schema node.
 */
enum ElementKindMoveItem {
    NONE, RESPONSE_MESSAGE, ITEM_ID, FAULT
}
