package com.ralrafen.android.rightswatch.ews;

/**
 * Text target of a GetAttachmentResponseHandler schema node.
 */
enum AttachmentTextTarget {
    NONE, NAME, CONTENT, CONTENT_ID, CONTENT_TYPE, RESPONSE_CODE
}
