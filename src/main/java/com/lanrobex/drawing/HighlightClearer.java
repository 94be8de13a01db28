/*
 * When run, turns off the view's highlight flag and repaints; cancel() removes it while it is
 * still pending.
 */
package com.lanrobex.drawing;

final class HighlightClearer implements Runnable {

    private final WordEditView view;

    public HighlightClearer(WordEditView view) {
        this.view = view;
    }

    public void cancel() {
        view.removeCallbacks(this);
    }

    @Override
    public void run() {
        view.highlightActive = false;
        view.invalidate();
    }
}
