/*
 * Flips the view's caretShown flag, repaints, and re-posts itself every 500 ms until stop()
 * removes it.
 */
package com.lanrobex.drawing;

final class CursorBlinker implements Runnable {

    private final WordEditView view;

    public CursorBlinker(WordEditView view) {
        this.view = view;
    }

    public void stop() {
        view.removeCallbacks(this);
    }

    @Override
    public void run() {
        view.caretShown = !view.caretShown;
        view.postInvalidate();
        view.postDelayed(this, 500);
    }
}
