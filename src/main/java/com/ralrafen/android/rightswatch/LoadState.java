package com.ralrafen.android.rightswatch;

/**
 * Load states of the message that DisplayMessageActivity opens (its viewState).
 */
final class LoadState {
    static final int INITIAL = 0;
    /** The message is being downloaded. */
    static final int STARTED = 1;
    /** The message is being decrypted. */
    static final int IN_PROGRESS = 2;
    /** The load ended with an error shown; later status updates are dropped. */
    static final int FINISHED = 3;
    /** The load was given up; the running task stops. */
    static final int ABORTED = 4;
    /** The message is shown. */
    static final int LOADED = 5;

    private LoadState() {
    }
}
