package com.ralrafen.android.rightswatch.ews;

/**
 * End action of a GetAttachmentResponseHandler schema node.
 */
enum AttachmentEndAction {
    NONE, END_ATTACHMENT
}
