package com.ralrafen.android.rightswatch.ews;

/**
 * Start action of a GetAttachmentResponseHandler schema node.
 */
enum AttachmentElementAction {
    NONE, ATTACHMENT_ID, RESPONSE_MESSAGES, ATTACHMENT_RESPONSE, FILE_ATTACHMENT, FAULT
}
