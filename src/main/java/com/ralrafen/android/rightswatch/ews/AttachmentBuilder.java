/*
 * Mutable holder for one file attachment while GetItemHandler parses it: the id comes from an
 * attribute, and the three text fields collect character data.
 */
package com.ralrafen.android.rightswatch.ews;

public final class AttachmentBuilder {
    final GetItemHandler owner;

    public String id;
    public StringBuilder name;
    public StringBuilder contentType;
    public StringBuilder contentId;

    public AttachmentBuilder(GetItemHandler owner) {
        this.owner = owner;
        id = null;
        name = new StringBuilder();
        contentType = new StringBuilder();
        contentId = new StringBuilder();
    }
}
