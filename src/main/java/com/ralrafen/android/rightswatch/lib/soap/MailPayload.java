package com.ralrafen.android.rightswatch.lib.soap;

/**
 * Groups sender, recipient and subject text with an EmailMessage.
 */
public final class MailPayload {
    public String sender;
    public String recipient;
    public String subject;
    public EmailMessage message;
}
