package com.ralrafen.android.rightswatch.ews;

/**
 * End action of an UpdateItemResponseHandler schema node.
 */
enum EndKindUpdateItem {
    NONE, RESPONSE_MESSAGE_END
}
