/*
 * Double-tap handler that flags a pending scale-end render and calls setZoom with 1.2.
 */
package com.lanrobex.drawing;

import android.view.MotionEvent;

public final class ScaleOnDoubleTap implements GestureHandler {

    @Override
    public final void onTouch(MotionEvent motionevent, WordEditView view) {
        view.renderState = RenderMode.ScaleEndRendPendding;
        view.setZoom(1.2f);
    }
}
