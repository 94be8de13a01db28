/*
 * Shares its gesture state with the compose activity: ACTION_DOWN records the start point and
 * clears the moved flag, ACTION_MOVE sets the flag once either axis passes the threshold, and
 * ACTION_UP acts on that flag.
 */
package com.ralrafen.android.rightswatch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Tells a tap apart from a drag. Only a touch that stays within twoDp of its down point
 * focuses the input and shows the keyboard.
 */
final class ComposeTouchListener implements View.OnTouchListener {

    final ComposeMessageActivity activity;

    ComposeTouchListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.webTouchMoved = false;
                activity.webTouchStartX = event.getX();
                activity.webTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if(!activity.webTouchMoved) {
                    activity.messageField.requestFocus();
                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(activity.messageField, InputMethodManager.SHOW_IMPLICIT);
                }
                // The keyboard request depends on the flag, but performClick runs for taps and
                // drags alike.
                view.performClick();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: if twoDp were 4 px, a start at x=10 and a move to x=15 gives 5 > 4, so
                // the gesture stays a drag even if the finger later returns to the start.
                if((Math.abs(event.getX() - activity.webTouchStartX) > activity.twoDp) || (Math.abs(event.getY() - activity.webTouchStartY) > activity.twoDp)) {
                    activity.webTouchMoved = true;
                }
        }
        // Returning true consumes every event, so the view's own touch handling never runs.
        return true;
    }
}
