package com.ralrafen.android.rightswatch.ews;

/**
 * End action of a GetItemResponseHandler schema node.
 */
enum EndKindGetItem {
    NONE, RESPONSE_MESSAGE_END, MESSAGE_END, EXTENDED_PROPERTY_END, HEADER_END, FROM_END, TO_END, CC_END
}
