package com.ralrafen.android.rightswatch.lib.soap;

/**
 * Pairs an EmailMessage with status and label text.
 */
public final class MailEnvelope {
    public EmailMessage message;
    public String status;
    public String label;
}
