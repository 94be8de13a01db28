package com.ralrafen.android.rightswatch.ews;

/**
 * Start action of a GetItemResponseHandler schema node.
 */
enum ElementKindGetItem {
    NONE, RESPONSE_MESSAGE, MESSAGE, ITEM_ID, EXTENDED_PROPERTY, EXTENDED_FIELD_URI, INTERNET_HEADER, EMAIL_ADDRESS, FAULT
}
