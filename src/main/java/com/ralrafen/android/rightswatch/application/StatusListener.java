package com.ralrafen.android.rightswatch.application;

/**
 * The activity side of a DocumentFragment: receives its status messages on the main thread.
 */
public interface StatusListener {

    void handleStatusMessage(StatusMessage statusMessage);
}
