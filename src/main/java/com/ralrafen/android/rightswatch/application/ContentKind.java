package com.ralrafen.android.rightswatch.application;

/**
 * Kinds of StatusMessage that the policy fragment posts to its activity.
 */
public final class ContentKind {

    /** Information to show while the work goes on. */
    public static final int INFO = 1;
    /** Progress of the policy acquisition, shown in the tracked progress dialog. */
    public static final int PROGRESS = 2;
    /** The work ended well: the progress dialog closes. */
    public static final int SUCCESS = 3;
    /** The work failed: the progress dialog closes and the message is shown as an error. */
    public static final int ERROR = 4;
    /** A failure that no progress dialog tracked, such as a cancelled sign-in. */
    public static final int ERROR_NO_TRACK = 5;

    private ContentKind() {
    }
}
