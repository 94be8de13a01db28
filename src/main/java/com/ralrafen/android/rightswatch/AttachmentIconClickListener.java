package com.ralrafen.android.rightswatch;

import android.view.View;

import com.ralrafen.android.rightswatch.lib.Attachment;

import java.util.ArrayList;

/**
 * Opens the first attachment of the list when the view is clicked
 *
 */
final class AttachmentIconClickListener implements View.OnClickListener {

    private final DisplayMessageActivity activity;
    private final ArrayList items;


    AttachmentIconClickListener(
            DisplayMessageActivity activity,
            ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Always opens items.get(0): the list must be non-empty and its first element an Attachment,
     * or the click throws.
     */
    @Override
    public void onClick(View view) {
        // A new opener is made per click, with null as its second argument.
        AttachmentOpener opener = new AttachmentOpener(activity, null);
        opener.open((Attachment)items.get(0));
    }
}
