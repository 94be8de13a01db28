package com.ralrafen.android.rightswatch.ews;

/**
 * One leaf part of a MIME message read by RpmsgParser, with its body decoded. contentId (without
 * the angle brackets) is set for inline parts.
 */
final class MimePart {
    final PartKind kind;
    final String fileName;
    final String contentId;
    final byte[] data;

    MimePart(PartKind kind, String fileName, String contentId, byte[] data) {
        this.kind = kind;
        this.fileName = fileName;
        this.contentId = contentId;
        this.data = data;
    }
}
