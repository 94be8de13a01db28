package com.ralrafen.android.rightswatch.ews;

/**
 * One leaf part of a MIME message read by RpmsgParser, with its body decoded.
 */
final class MimePart {
    final PartKind kind;
    final String fileName;
    final String mimeType;
    final byte[] data;

    MimePart(PartKind kind, String fileName, String mimeType, byte[] data) {
        this.kind = kind;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.data = data;
    }
}
