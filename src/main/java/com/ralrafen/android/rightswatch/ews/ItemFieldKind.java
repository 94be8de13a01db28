package com.ralrafen.android.rightswatch.ews;

/**
 * Start action of a GetItemHandler schema node.
 */
enum ItemFieldKind {
    NONE, FAULT, RESPONSE_MESSAGE, MESSAGE, ITEM_ID, BODY, FILE_ATTACHMENT, ATTACHMENT_ID
}
