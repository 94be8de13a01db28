/*
 * Runnable that calls unregisterActivity on its OpenMessageTask's activity when run, and does
 * nothing else.
 */
package com.ralrafen.android.rightswatch;

final class ReloadRunnable implements Runnable {
    final OpenMessageTask owner;

    ReloadRunnable(OpenMessageTask parentTask) {
        this.owner = parentTask;
    }

    @Override
    public final void run() {
        this.owner.activity.unregisterActivity();
    }

}
