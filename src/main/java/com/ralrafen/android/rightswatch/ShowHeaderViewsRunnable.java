/*
 * Shows the header progress bar and field layout and sets the toggle to the close icon.
 * ShowMailDetailsRunnable later hides this progress bar, and ShowHeaderErrorRunnable collapses
 * these views.
 */
package com.ralrafen.android.rightswatch;

import android.view.View;

final class ShowHeaderViewsRunnable implements Runnable {
    final RetrieveEmailHeadersTask task;

    ShowHeaderViewsRunnable(RetrieveEmailHeadersTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.activity.headerProgressBar.setVisibility(View.VISIBLE);
        this.task.activity.showEmailFieldsLayout.setVisibility(View.VISIBLE);
        this.task.activity.toggleHeaderButton.setImageDrawable(this.task.activity.getResources().getDrawable(R.drawable.expander_close));
    }
}
