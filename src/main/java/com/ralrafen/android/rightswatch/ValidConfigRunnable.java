package com.ralrafen.android.rightswatch;

final class ValidConfigRunnable implements Runnable {

    private final ServiceEventReceiver parentReceiver;

    ValidConfigRunnable(ServiceEventReceiver parent) {
        this.parentReceiver = parent;
    }

    @Override
    public final void run(){
        // onConfigValid is always called before messages are loaded.
        parentReceiver.activity.onConfigValid();
        parentReceiver.activity.loadMessages("BCMSG_VALID_CONFIG", false, true, true);
    }
}
