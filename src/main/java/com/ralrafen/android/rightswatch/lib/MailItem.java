/*
 * Mail message extended with an item id, item type, list position, mark id and name, bcc, and two
 * extra body strings. Both constructors set flagged to true. Equality and hashing use itemId
 * alone.
 */
package com.ralrafen.android.rightswatch.lib;

import org.joda.time.DateTime;

public final class MailItem extends MailMessage {

    public String itemId = null;

    public int itemType = -1;

    public int position = -1;

    public int markId = 0;

    public String markName = null;

    public String bcc = null;

    /**
     * The full constructor stores its lastSendError argument here.
     */
    public String body2 = null;

    public String outboxBody = null;

    public MailItem() {
        this.flagged = true;
    }

    /**
     * position becomes 0, unlike the -1 default. timestampMs is read as milliseconds since the
     * epoch for the Joda DateTime.
     */
    public MailItem(final String mailItemId, final int mailItemType
            , final int markId, final boolean hasAttachments, final String markName, final String uniqueId
            , final String sender, final String to, final String cc, final String bcc
            , final String subject, final String htmlBody, final long timestampMs
            , final String lastSendError, final String preview) {
        super();
        this.itemId = mailItemId;
        this.itemType = mailItemType;
        this.position = 0;
        this.markId = markId;
        this.hasAttachments = hasAttachments;
        this.markName = markName;
        this.uniqueId = uniqueId;
        this.sender = sender;
        this.recipient = to;
        this.cc = cc;
        this.bcc = bcc;
        this.subject = subject;
        this.body = htmlBody;
        this.date = new DateTime(timestampMs);
        this.body2 = lastSendError;
        this.preview = preview;
        this.outboxBody = null;
        this.flagged = true;
    }

    @Override
    public final boolean equals(final Object obj) {
        // Two items are equal when their itemIds are equal. Calling it on an item whose itemId is
        // null throws unless the argument is the same instance.
        return this == obj || obj instanceof MailItem
                && this.itemId.equals(((MailItem)obj).itemId);
    }

    @Override
    public final int hashCode() {
        // A null itemId hashes to 0, which keeps hashCode consistent with equals.
        return this.itemId == null ? 0 : this.itemId.hashCode();
    }
}
