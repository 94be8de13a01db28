/*
 * Holds one file attachment parsed from a GetAttachment response. attachmentId comes from the
 * t:AttachmentId Id attribute, and name, content type and content id are appended as text arrives.
 * content is set to the Base64-decoded bytes when the element ends.
 */
package com.ralrafen.android.rightswatch.ews;

/**
 * Contains data returned by the GetAttachment EWS operation.
 */
public final class Attachment {
    final GetAttachmentResponseHandler owner;
    public String attachmentId;
    public StringBuilder name;
    public StringBuilder contentType;
    public StringBuilder contentId;
    public byte[] content;

    /**
     * Constructor
     */
    public Attachment(GetAttachmentResponseHandler pOwner) {
        owner = pOwner;
        attachmentId = null;
        name = new StringBuilder();
        contentType = new StringBuilder();
        contentId = new StringBuilder();
        content = null;
    }

}
