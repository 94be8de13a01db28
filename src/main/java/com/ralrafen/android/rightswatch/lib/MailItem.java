package com.ralrafen.android.rightswatch.lib;

import org.joda.time.DateTime;

/**
 * Equality depends on itemId alone.
 */
public final class MailItem extends MailMessage {

    public String itemId = null;

    public int itemType = -1;

    public int position = -1;

    public int state = 0;

    public String sender2 = null;

    public String recipients = null;

    public String body2 = null;

    public String summary2 = null;

    public MailItem() {
        // Both constructors mark new items as flagged.
        this.flagged = true;
    }

    public MailItem(final String mailItemId, final int mailItemType
            , final int syncState, final boolean unread, final String from, final String uniqueId
            , final String sender, final String to, final String cc, final String recipients
            , final String bcc, final String replyTo, final long timestampMs
            , final String b64binaryBody, final String subject) {
        super();
        this.itemId = mailItemId;
        this.itemType = mailItemType;
        // Set to 0 here, while the no-argument constructor leaves it at -1.
        this.position = 0;
        this.state = syncState;
        this.unread = unread;
        this.sender2 = from;
        this.uniqueId = uniqueId;
        this.sender = sender;
        this.recipient = to;
        this.cc = cc;
        this.recipients = recipients;
        this.bcc = bcc;
        this.replyTo = replyTo;
        // timestampMs is epoch milliseconds. DateTime uses the default time zone.
        this.date = new DateTime(timestampMs);
        this.body2 = b64binaryBody;
        this.subject = subject;
        this.summary2 = null;
        this.flagged = true;
    }

    /**
     * A null itemId on this item throws NullPointerException unless obj is this same object.
     */
    @Override
    public final boolean equals(final Object obj) {
        return this == obj || obj instanceof MailItem
                && this.itemId.equals(((MailItem)obj).itemId);
    }
}
