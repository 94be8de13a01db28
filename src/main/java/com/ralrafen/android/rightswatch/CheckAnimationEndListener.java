package com.ralrafen.android.rightswatch;

import android.view.View;
import android.view.animation.Animation;

/**
 * Causes the image to be hidden when the animation
 * is completed on the check mark object
 */
final class CheckAnimationEndListener implements Animation.AnimationListener {

    /**
     * Refers to the parent EmailListAdapter object
     */
    final EmailListAdapter adapter;

    /**
     * This is the object to make not visible when the animation has completed.
     */
    final View checkIcon;

    /**
     * CheckAnimationEndListener
     * Initializes a new instance of the CheckAnimationEndListener class.
     * @param emailListAdapter refers to the parent EmailListAdapter object
     * @param view The object to make not visible when the animation has completed.
     */
    CheckAnimationEndListener(EmailListAdapter emailListAdapter, View view) {
        adapter = emailListAdapter;
        checkIcon = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    /**
     * A view animation does not change visibility. Without this, the check mark would show again
     * after fading out.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        checkIcon.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
