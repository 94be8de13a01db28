package com.ralrafen.android.rightswatch.ews;

/**
 * Text target of a FindItemResponseHandler schema node.
 */
enum TextTarget {
    NONE, ITEM_CLASS, SENDER_NAME, RESPONSE_CODE, SUBJECT, DATE_TIME_RECEIVED, HAS_ATTACHMENTS, BODY_TEXT, IS_READ
}
