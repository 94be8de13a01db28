package com.ralrafen.android.rightswatch;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

/**
 * Causes the animation in the left side image to show the check mark and change
 * the background when the animation is completed.
 */
final class FlipAnimationListener implements Animation.AnimationListener {

    /**
     * Refers to the parents EmailListAdapter object
     */
    final EmailListAdapter adapter;

    /**
     * The background object that will need to have it's color filter switched.
     */
    private View backgroundView;

    /**
     * The default color of the backgroundView in unselected evaluation.
     */
    private int normalColor;

    /**
     * The classification label
     */
    private TextView label;

    /**
     * The position of the record in the list.
     */
    private int position;

    /**
     * Initializes the FlipAnimationListener class
     * @param listAdapter refers to the parents EmailListAdapter object
     * @param pos The position of the record in the list.
     * @param unselectedColor The default color of the backgroundView in unselected evaluation.
     * @param backgroundView The background object that will need to have it's color filter switched.
     * @param label The classification label
     */
    public FlipAnimationListener(EmailListAdapter listAdapter, int pos,
                                 int unselectedColor, View backgroundView, TextView label) {
        adapter = listAdapter;
        this.label = label;
        this.backgroundView = backgroundView;
        normalColor = unselectedColor;
        position = pos;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Reapplies the classification color at the end for a row that is not selected. The row then
     * ends in its normal color whatever state the repeat left.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Make sure the background for 2nd half of animation is set correct
        if (!adapter.selectedPositions.get(position)) {
            backgroundView.getBackground().setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * This runs only if the flip animation repeats. The repeat is the point where the color and
     * label are swapped.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

        // Selection is read now rather than at bind time, so a change made while the flip runs is
        // honored.
        if (adapter.selectedPositions.get(position)) {
            backgroundView.getBackground().setColorFilter(ContextCompat.getColor(adapter.getContext(),
                    R.color.actionModePrimary), PorterDuff.Mode.SRC_ATOP);
            label.setVisibility(View.GONE);
        } else {
            // This is where the text pops back up and switches color on the classy.
            Animation anim = AnimationUtils.loadAnimation(adapter.getContext(), R.anim.flip_animation_out);
            label.startAnimation(anim);
            backgroundView.getBackground().setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
            label.setVisibility(View.VISIBLE);
        }
    }
}
