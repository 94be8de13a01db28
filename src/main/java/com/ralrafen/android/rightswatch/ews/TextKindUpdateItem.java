package com.ralrafen.android.rightswatch.ews;

/**
 * Text target of an UpdateItemResponseHandler schema node.
 */
enum TextKindUpdateItem {
    NONE, RESPONSE_CODE
}
