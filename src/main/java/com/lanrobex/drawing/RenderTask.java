/*
 * Lays out the whole document again for relayout(), then restores the view. It rebuilds the
 * selection graphics, jumps so the remembered renderedLine sits mid-height, drops the drawing
 * cache and hides the progress dialog, which also unlocks editing.
 */
package com.lanrobex.drawing;

import android.graphics.Rect;
import android.os.Process;

final class RenderTask extends BaseEdit {

    private final WordEditView view;

    RenderTask(WordEditView view) {
        this.view = view;
    }

    @Override
    protected Object runInBackground(Object... params) {
        return render();
    }

    @Override
    protected void onRenderFinished(Object result) {
        view.updateSelectionGraphics();
        if (view.verticalScrollListener != null) {
            ViewConstants.VerticalScrollChangeListener listener = view.verticalScrollListener;
            view.getMaxScrollY();
        }
        Rect rect = new Rect();
        view.mainLayout.drawInto(view.renderedLine, rect, view.wordDoc, view.renderer);
        int wordDocTop = view.getHeight();
        // Example: a line rectangle centred at y 2500 in a 1000 px view gives scroll Y 2000, which
        // scrollToPositionNow then clamps.
        int position = rect.centerY() - wordDocTop / 2;
        view.scrollToPositionNow(view.getScrollX(), position, true);
        view.destroyDrawingCache();
        view.progressHelper.hide();
    }

    private Void render() {
        GeometryUtils.sleepBriefly(100);
        Process.setThreadPriority(-2);
        try {
            view.mainLayout.layout(view.wordDoc, view.renderer);
        } catch (InterruptedException interruptedexception) {
        }
        return null;
    }
}
