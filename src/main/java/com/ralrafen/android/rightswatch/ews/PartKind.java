package com.ralrafen.android.rightswatch.ews;

/**
 * What a MIME part of a signed mail holds: the protected message, an inline attachment or a file.
 */
enum PartKind {
    RPMSG, INLINE, FILE
}
