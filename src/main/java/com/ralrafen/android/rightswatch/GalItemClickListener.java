package com.ralrafen.android.rightswatch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * When the list item is selected, ie: an email address or name is chosen, pull
 * that entry out of the list, cache the contact and pass the address back to the
 * calling activity by finishing this one.
 */
final class GalItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Reference back to the SearchGalActivity that created this event.
     */
    final SearchGalActivity activity;

    /**
     * Initializes an instance of the GalItemClickListener class.
     * @param galActivity a reference back to the SearchGalActivity that created this event.
     */
    GalItemClickListener(SearchGalActivity galActivity) {
        this.activity = galActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Each result row is a map holding the address under "line1" and the name under "line2".
        HashMap<String, String> map = (HashMap<String, String>) activity.resultsList.getAdapter()
                .getItem(position);
        String emailAddress = map.get("line1");
        String name = map.get("line2");
        ContactsCacheHelper cache = ContactsCacheHelper.getInstance(
                activity.getApplicationContext());
        // If no cache is available, the contact is not stored, but the address is still returned.
        if (cache != null) {
            cache.addContact(name, emailAddress);
        }
        Intent data = new Intent();
        // The caller reads the chosen address from the "emailAddress" extra.
        data.putExtra("emailAddress", emailAddress);
        activity.setResult(Activity.RESULT_OK, data);
        // Finishing here hands the result back to the calling activity.
        activity.finish();
    }
}
