package com.ralrafen.android.rightswatch.ews;

/**
 * End action of a MoveItemResponseHandler schema node.
 */
enum EndKindMoveItem {
    NONE, RESPONSE_MESSAGE_END
}
