package com.ralrafen.android.rightswatch.ews;

/**
 * Text target of a MoveItemResponseHandler schema node.
 */
enum TextKindMoveItem {
    NONE, RESPONSE_CODE
}
