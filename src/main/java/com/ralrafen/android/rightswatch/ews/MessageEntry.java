/*
 * Buffers one t:Message for FindItemResponseHandler until the message ends. itemId and changeKey
 * come from t:ItemId attributes, text fields grow as SAX chunks arrive, and categories collects
 * sender names. The strings are converted only when the response message ends, and hasBodyText
 * decides whether bodyText becomes the preview.
 */
package com.ralrafen.android.rightswatch.ews;

import java.util.ArrayList;

/**
 * Used internally by FindItemResponseHandler
 * to buffer returned data until a complete
 * message has been read.
 */
final class MessageEntry {
    public String itemId;
    public String changeKey;
    public StringBuilder subject;
    public StringBuilder dateTimeReceived;
    public StringBuilder hasAttachments;
    public StringBuilder itemClass;
    public boolean hasBodyText;
    public StringBuilder bodyText;
    /**
     * Raw list of sender-name strings; an entry with none is dropped when its t:Message ends.
     */
    public ArrayList categories;
    public StringBuilder isRead;
    final FindItemResponseHandler owner;

    /**
     * Constructor
     */
    public MessageEntry(FindItemResponseHandler pOwner) {
        owner = pOwner;
        itemId = null;
        changeKey = null;
        subject = new StringBuilder();
        dateTimeReceived = new StringBuilder();
        hasAttachments = new StringBuilder();
        itemClass = new StringBuilder();
        hasBodyText = false;
        bodyText = new StringBuilder();
        categories = new ArrayList();
        isRead = new StringBuilder();
    }

}
