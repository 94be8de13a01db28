package com.ralrafen.android.rightswatch.ews;

/**
 * Start action of an UpdateItemResponseHandler schema node.
 */
enum ElementKindUpdateItem {
    NONE, RESPONSE_MESSAGE, ITEM_ID, FAULT
}
