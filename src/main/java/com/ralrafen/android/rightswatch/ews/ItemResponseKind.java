package com.ralrafen.android.rightswatch.ews;

/**
 * End action of a GetItemHandler schema node.
 */
enum ItemResponseKind {
    NONE, RESPONSE_MESSAGE, MESSAGE, FILE_ATTACHMENT
}
