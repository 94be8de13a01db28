/*
 * Main-thread task posted by ServiceEventReceiver for a valid config: it dismisses the activity's
 * open dialog, then reloads the mail view.
 */
package com.ralrafen.android.rightswatch;

final class ValidConfigRunnable implements Runnable {

    private final ServiceEventReceiver parentReceiver;

    ValidConfigRunnable(ServiceEventReceiver parent) {
        this.parentReceiver = parent;
    }

    @Override
    public final void run(){
        // Any error dialog goes before messages are loaded.
        parentReceiver.activity.dismissDialog();
        parentReceiver.activity.refreshMailView("BCMSG_VALID_CONFIG", false, true, true);
    }
}
