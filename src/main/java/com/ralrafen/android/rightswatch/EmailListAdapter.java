package com.ralrafen.android.rightswatch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.ralrafen.android.rightswatch.application.App;
import com.ralrafen.android.rightswatch.data.ColorCodes;
import com.ralrafen.android.rightswatch.lib.MailItem;
import com.ralrafen.android.rightswatch.lib.MailMessage;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;

import java.util.ArrayList;

/**
 * Provides a ListAdapter to display the mail list items.
 */
public final class EmailListAdapter extends ArrayAdapter
{

    /**
     * The activity that hosts this list.
     */
    MailDetailsActivity activity;

    /**
     * Contains the list of mail items to be displayed.
     */
    ArrayList items;

    /**
     * Contains a list of which of the currently displayed list items are checked
     */
    SparseBooleanArray selectedPositions;

    /**
     * Contains a list of which of the currently displayed list items are currently showing
     * the check marks instead of the classification, so that they can change back if they become deselected
     */
    private SparseBooleanArray displayedPositions;

    /**
     * If true, this listview will display items that have failed to send.
     */
    boolean showFailures;

    /**
     * If true, the "To:" field should be displayed instead of the "From" field.
     */
    boolean showRecipient;

    /**
     * Initializes a new instance of the EmailListAdapter class.
     * @param mailboxList items to be displayed in the ListView.
     * @param showFailed mail items that have failed to send, this mode is for the Outbox.
     * @param showRecipient displays the recipients of the list instead of the sender.
     */
    public EmailListAdapter(Context context, ArrayList mailboxList, boolean showFailed,
                            boolean showRecipient) {
        // Layout id 0 is passed because getView always inflates its own row layout. The adapter
        // and the items field share the same list.
        super(context, 0, mailboxList);
        // The hosting context must be a MailDetailsActivity, or this cast throws
        // ClassCastException.
        activity = (MailDetailsActivity)context;
        items = mailboxList;
        showFailures = showFailed;
        this.showRecipient = showRecipient;
        // Both arrays are keyed by list position, not by mail item, so they must be reset when the
        // list contents change.
        selectedPositions = new SparseBooleanArray();
        displayedPositions = new SparseBooleanArray();
    }

    /**
     * Action for when a List item is being populated with data to display.
     * @param position the position in the list being loaded
     * @param convertView the row object
     * @param parent the parent ViewGroup object
     * @return a View object that contains the row data, so it can be added to the ListView.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MailMessage mailItem = (MailMessage)getItem(position);

        View v = convertView;
        // A recycled row is reused as it is. Every view state set below is therefore reset first.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.mail_details_list_item, parent, false);
        }
        final View classificationView = v.findViewById(R.id.mail_details_list_item_classification_color);
        final TextView initialView =
                (TextView) v.findViewById(R.id.mail_details_list_item_classification_initial);
        final ImageView checkView =
                (ImageView) v.findViewById(R.id.mail_details_list_item_checked);
        final TextView fromLabel = (TextView) v.findViewById(R.id.mail_details_list_item_from_label);
        final ImageView attachmentView =
                (ImageView) v.findViewById(R.id.mail_details_list_item_has_attachments);
        final TextView sentDatetime =
                (TextView) v.findViewById(R.id.mail_details_list_item_sent_datetime);
        final TextView subjectLabel =
                (TextView) v.findViewById(R.id.mail_details_list_item_subject_label);
        final TextView bodyPreview =
                (TextView) v.findViewById(R.id.mail_details_list_item_body_preview);
        final ImageView protectIcon =
                (ImageView) v.findViewById(R.id.mail_details_list_item_is_protected);

        // These resets clear whatever the previous row bound to this recycled view left behind:
        // initial, color, bold text and check mark.
        initialView.setText("");
        classificationView.getBackground().setColorFilter(
                ContextCompat.getColor(getContext(), R.color.unprotectedEmail),
                PorterDuff.Mode.SRC_ATOP);
        initialView.setVisibility(View.INVISIBLE);
        checkView.setVisibility(View.INVISIBLE);
        fromLabel.setTypeface(null, Typeface.NORMAL);
        fromLabel.setTextColor(Color.DKGRAY);
        subjectLabel.setTypeface(null, Typeface.NORMAL);
        subjectLabel.setTextColor(Color.DKGRAY);
        sentDatetime.setTextColor(Color.DKGRAY);
        sentDatetime.setTypeface(null, Typeface.NORMAL);
        // This is the color used when no classification color is found.
        int colorInt = ContextCompat.getColor(getContext(), R.color.unprotectedEmail);

        if (!showFailures) {
            GoogleMaterial.Icon inboxPadlockIconName = GoogleMaterial.Icon.gmd_lock;
            Drawable padlock = new IconicsDrawable(getContext(), inboxPadlockIconName)
                    .color(ContextCompat.getColor(getContext(), R.color.email_padlock));
            protectIcon.setImageDrawable(padlock);
            // Unread mail gets bold black sender and subject and a bold blue date. Read mail keeps
            // the gray defaults set above.
            if (!mailItem.isRead) {
                fromLabel.setTypeface(null, Typeface.BOLD);
                fromLabel.setTextColor(Color.BLACK);
                subjectLabel.setTypeface(null, Typeface.BOLD);
                subjectLabel.setTextColor(Color.BLACK);
                sentDatetime.setTextColor(ContextCompat.getColor(getContext(), R.color.holo_blue));
                sentDatetime.setTypeface(null, Typeface.BOLD);
            }

            if (mailItem.headers != null) {
                String dClass = (String) mailItem.headers.get("mls-mark-name");
                if (dClass != null) {
                    // Only a three-part value sets the initial, e.g. "x-y-zed" gives "Z". Any
                    // other part count, or an empty third part, leaves the initial blank.
                    String[] parts = dClass.split("-");
                    if (parts.length == 3 && !parts[2].isEmpty()) {
                        initialView.setText(parts[2].toUpperCase().substring(0, 1));
                    }
                }

                // Sets the classification color
                String classifText = (String) mailItem.headers.get("mls-mark-id");
                // classifText must be a decimal integer. Any other value keeps the default
                // unprotected color.
                if (classifText != null && !classifText.isEmpty()) {
                    try {
                        StringContainer colorCodesJson = new StringContainer();
                        Context ctx = App.getApp().getApplicationContext();
                        String colorText = ColorCodes.getColorText(App.prepareSession(ctx, colorCodesJson),
                                Integer.valueOf(classifText));
                        colorInt = ColorCodes.parseHexColor(App.getApp().getResources(), colorText);
                    } catch (NumberFormatException e) {
                        // Keeps the default unprotected color.
                    }
                }
            }
            attachmentView.setVisibility(mailItem.hasAttachments ? View.VISIBLE : View.INVISIBLE);
            protectIcon.setVisibility(mailItem.flagged ? View.VISIBLE : View.INVISIBLE);
            if (!showRecipient) {
                fromLabel.setText(mailItem.sender != null ? mailItem.sender : "");
            } else {
                fromLabel.setText(mailItem.recipient);
            }
        } else {
            GoogleMaterial.Icon outboxErrorIconName = GoogleMaterial.Icon.gmd_error_outline;
            Drawable errorIcon = new IconicsDrawable(getContext(), outboxErrorIconName)
                    .color(ContextCompat.getColor(getContext(), R.color.email_padlock));
            protectIcon.setImageDrawable(errorIcon);

            // In outbox mode every item in the list must be a MailItem, or this cast throws.
            MailItem failedSend = (MailItem)mailItem;
            String dClass = failedSend.markName;

            if (dClass != null) {
                String[] parts = dClass.split("-");
                if (parts.length == 3 && !parts[2].isEmpty()) {
                    initialView.setText(parts[2].toUpperCase().substring(0, 1));
                }
            }

            // Sets the classification color
            int classifInt = failedSend.markId;
            // A mark id of 0 keeps the default unprotected color.
            if (classifInt != 0) {
                StringContainer colorCodesJson = new StringContainer();
                Context ctx = App.getApp().getApplicationContext();
                String colorText = ColorCodes.getColorText(App.prepareSession(ctx, colorCodesJson),
                        classifInt);
                colorInt = ColorCodes.parseHexColor(App.getApp().getResources(), colorText);
            }

            // body2 holds the send error text and must not be null here. The error icon and its
            // retry dialog appear only when that text is non-empty.
            if (!failedSend.body2.equals("")) {
                protectIcon.setVisibility(View.VISIBLE);
                protectIcon.setOnClickListener(new FailedSendClickListener(this,
                        protectIcon, failedSend));
            } else {
                protectIcon.setVisibility(View.INVISIBLE);
            }

            attachmentView.setVisibility(View.INVISIBLE);
            fromLabel.setText(mailItem.recipient != null ? mailItem.recipient : "");
        }

        // sets the background color, so that GrayOut selections can be done.
        v.setBackgroundColor(selectedPositions.get(position) ?
                ContextCompat.getColor(getContext(), R.color.colorPrimaryLight) : Color.WHITE);

        // set the Click listener for the initial marker
        View initailLayout = v.findViewById(R.id.mail_details_list_item_classification_widget);
        // A new listener is attached on every bind, so a recycled row always reports its current
        // position.
        initailLayout.setOnClickListener(new ItemClickListener(this, position));

        // Formats the date as, e.g., "Jan 07". A missing date shows as blank.
        sentDatetime.setText(mailItem.date != null ? mailItem.date.toString("MMM dd") : "");
        subjectLabel.setText(mailItem.subject != null ? mailItem.subject : "");
        String contentBody = mailItem.preview != null ? mailItem.preview : "";
        bodyPreview.setText(contentBody);

        // The row is drawn in the state it last displayed. Any change to the selection is animated
        // below.
        if (displayedPositions.get(position)) {
            classificationView.getBackground().setColorFilter(
                    ContextCompat.getColor(getContext(), R.color.actionModePrimary),
                    PorterDuff.Mode.SRC_ATOP);
            initialView.setVisibility(View.GONE);
            checkView.setVisibility(View.VISIBLE);
        } else {
            classificationView.getBackground().setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP);
            initialView.setVisibility(View.VISIBLE);
            checkView.setVisibility(View.GONE);
        }

        // A mismatch means the selection changed since the last draw. Flipping displayedPositions
        // first makes the animation run only once per change.
        if (selectedPositions.get(position) != displayedPositions.get(position)) {

            if (displayedPositions.get(position)) {
                displayedPositions.delete(position);
            } else {
                displayedPositions.put(position, true);
            }
            // Startup the animations that follow the click of the circle picture
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.flip_animation_in);
            anim.setAnimationListener(new FlipAnimationListener(this,
                    position, colorInt, classificationView, initialView));
            classificationView.startAnimation(anim);

            if (selectedPositions.get(position)) {
                initialView.startAnimation(anim);
                checkView.setVisibility(View.VISIBLE);
                Animation checkAnim = AnimationUtils.loadAnimation(getContext(),
                        R.anim.fade_in_and_grow);
                // The check mark's fade-in is delayed 300 ms so it starts after the flip has
                // begun.
                checkAnim.setStartOffset(300);
                checkView.setAnimation(checkAnim);
            } else {
                Animation checkAnim = AnimationUtils.loadAnimation(getContext(),
                        R.anim.check_symbol_animation_out);
                // The fade-out animation does not change visibility on its own. This listener
                // hides the check when the fade-out ends.
                checkAnim.setAnimationListener(new CheckAnimationEndListener(this, checkView));
                checkView.setAnimation(checkAnim);
            }
            checkView.animate();
        }
        return v;
    }

    /**
     * Replaces the selectedPositions SparseBooleanArray with a new instance, clearing it.
     */
    public void clearSelection() {
        // displayedPositions is left as it is. On redraw, each previously checked row finds a
        // mismatch and animates back to its classification.
        selectedPositions = new SparseBooleanArray();
        notifyDataSetChanged();
    }
}
