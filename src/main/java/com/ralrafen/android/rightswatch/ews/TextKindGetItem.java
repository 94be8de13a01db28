package com.ralrafen.android.rightswatch.ews;

/**
 * Text target of a GetItemResponseHandler schema node.
 */
enum TextKindGetItem {
    NONE, RESPONSE_CODE, EXTENDED_VALUE, HEADER_VALUE, EMAIL_ADDRESS
}
