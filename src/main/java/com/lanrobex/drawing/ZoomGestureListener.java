package com.lanrobex.drawing;

import android.os.Build;

final class ZoomGestureListener implements ScaleListener {
    float lastScale;
    private WordEditView view;

    ZoomGestureListener(WordEditView view) {
        this.view = view;
    }

    @Override
    public final boolean onScale(ScaleGestureHelper gestureHelper) {
        view.renderState = RenderMode.Scale;
        // Factors multiply across events, so two events of 1.1 and 1.2 leave lastScale at 1.32.
        // Below API 8 the factor used is 0.
        lastScale *= Build.VERSION.SDK_INT<8?0.0F : gestureHelper.detector.getScaleFactor();
        view.invalidate();
        return true;
    }

    @Override
    public final boolean onScaleBegin() {
        view.renderState = RenderMode.ScaleBegin;
        view.buildDrawingCache();
        // Start each gesture at 1 so the products in onScale begin from no change.
        lastScale = 1;
        view.zoomPreview = true;
        view.invalidate();
        view.clientNotifier.onScaleBegin();
        return true;
    }

    @Override
    public final void onScaleEnd() {
        view.renderState = RenderMode.ScaleEndRendPendding;
        view.buildDrawingCache();
        view.zoomPreview = false;
        // The final zoom is the current zoom times the gesture product, e.g. 2.0 × 1.32 = 2.64.
        view.setZoom(view.zoomScale * lastScale);
    }

    public final void resetMode() {
        view.renderState = RenderMode.Normal;
    }
}
