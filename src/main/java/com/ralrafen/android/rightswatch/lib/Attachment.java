/*
 * Holds one attachment's file name, MIME type and bytes, and records whether the MIME type string
 * is non-empty.
 */
package com.ralrafen.android.rightswatch.lib;

public final class Attachment {
    public String fileName;
    public String mimeType;
    public byte[] data;
    private int size;

    public boolean hasMimeType;
    /** Set while the message body shows the attachment inline. */
    public boolean isInline;

    // constructors

    public Attachment(String _fileName, String _mimeType, byte[] _data) {
        fileName = _fileName;
        mimeType = _mimeType;
        data = _data;
        // Both data and mimeType must be non-null, because this line and the next dereference
        // them.
        size = data.length;
        if (mimeType.isEmpty())
            hasMimeType = false;
        else
            hasMimeType = true;
    }
}
