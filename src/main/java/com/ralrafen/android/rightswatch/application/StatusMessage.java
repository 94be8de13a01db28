package com.ralrafen.android.rightswatch.application;

/**
 * A status of the policy work of a DocumentFragment, handed to its activity (StatusListener):
 * a kind (ContentKind) with a text, and a mode that says which result is ready.
 */
public final class StatusMessage {

    /** No result is ready. */
    public static final int MODE_NONE = 0;
    /** The user policy and the decrypted content are in the fragment. */
    public static final int MODE_POLICY_ACQUIRED = 1;

    public final DocumentFragment source;
    public final int kind;
    public final String message;
    /** Whether the activity shows the text in the application's tracked dialogs. */
    public final boolean tracked;
    public int mode = MODE_NONE;

    public StatusMessage(DocumentFragment source, int kind, String message, boolean tracked) {
        this.source = source;
        this.kind = kind;
        this.message = message;
        this.tracked = tracked;
    }
}
