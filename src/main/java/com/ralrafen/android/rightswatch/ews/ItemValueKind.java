package com.ralrafen.android.rightswatch.ews;

/**
 * Text target of a GetItemHandler schema node.
 */
enum ItemValueKind {
    NONE, RESPONSE_CODE, BODY, ATTACHMENT_NAME, CONTENT_TYPE, CONTENT_ID
}
