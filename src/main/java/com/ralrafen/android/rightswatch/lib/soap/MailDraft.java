/*
 * Groups sender, recipient and subject text with an EmailMessage.
 */
package com.ralrafen.android.rightswatch.lib.soap;

public final class MailDraft {

    public String sender;
    public String recipient;
    public String subject;

    public EmailMessage message;
}
