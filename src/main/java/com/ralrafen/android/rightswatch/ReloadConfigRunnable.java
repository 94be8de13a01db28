package com.ralrafen.android.rightswatch;

final class ReloadConfigRunnable implements Runnable {

    private final ServiceEventReceiver parentReceiver;

    ReloadConfigRunnable(ServiceEventReceiver parent) {
        this.parentReceiver = parent;
    }

    @Override
    public final void run() {
        // Same load as after a valid config, but no dialog is dismissed.
        parentReceiver.activity.refreshMailView("BCMSG_RELOADING_CONFIG", false, true, true);
    }
}
