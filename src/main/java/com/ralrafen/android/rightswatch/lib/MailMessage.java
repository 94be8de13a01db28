/*
 * Holds one mail item's identity, headers, content and flags; equality and hashing use uniqueId
 * only, and ordering uses the date.
 */
package com.ralrafen.android.rightswatch.lib;

import java.util.ArrayList;
import java.util.Map;

import org.joda.time.DateTime;

public class MailMessage implements Comparable {
    public String uniqueId = null;

    // need date for sorting
    public DateTime date = null;
    public String preview = null;
    public boolean hasAttachments = false;

    public String sender = null;
    public String recipient = null;
    public String cc = null;
    public String subject = null;
    public String itemClass = null;
    public String body = null;

    public boolean flagged = false;
    public boolean headersFetched = false;
    public boolean isRead = false;
    public String changeKey = null;
    public String summary = null;

    public Map headers = null;

    // hidden, raw values

    String rawSource = null;
    byte[] rawBytes = null;
    ArrayList attachments = null;

    // constructors

    public MailMessage() {

    }

    /**
     * Leaves date null, so the message cannot be compared until date is set.
     */
    public MailMessage(String _uniqueId, String _changeKey, boolean _isRead) {
        uniqueId = _uniqueId;
        changeKey = _changeKey;
        isRead = _isRead;
        headersFetched = false;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MailMessage)) return false;
        // Messages with the same uniqueId are equal whatever their other fields hold.
        return uniqueId.equals(((MailMessage) other).uniqueId);
    }

    @Override
    public int hashCode() {
        return uniqueId.hashCode();
    }

    @Override
    public int compareTo(Object other) {
        if (this == other) return 0;
        // Negating the date comparison sorts newest first: a later message compares below an
        // earlier one, so a sort places it ahead, and both dates must be non-null.
        return -date.compareTo(((MailMessage) other).date);
    }
}
