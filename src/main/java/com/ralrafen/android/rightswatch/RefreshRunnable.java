/*
 * Runnable that calls unregisterActivity on its OpenMessageTask's activity when run, and does
 * nothing else.
 */
package com.ralrafen.android.rightswatch;

final class RefreshRunnable implements Runnable {
    final OpenMessageTask owner;

    RefreshRunnable(OpenMessageTask parentTask) {
        this.owner = parentTask;
    }

    @Override
    public final void run() {
        this.owner.activity.unregisterActivity();
    }

}
