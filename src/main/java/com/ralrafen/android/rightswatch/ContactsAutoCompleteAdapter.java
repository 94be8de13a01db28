/*
 * Supplies contact suggestions for an autocomplete field by combining the device's email contacts
 * with the app's own cached contacts. runQueryOnBackgroundThread stores the typed text in
 * filterText and returns the merged cursor. newView builds rows with a ContactViewHolder, and
 * bindView highlights the first case-insensitive match of filterText in each name and email.
 * convertToString makes the chosen row's email the inserted text.
 */
package com.ralrafen.android.rightswatch;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.provider.ContactsContract;
import android.support.v4.widget.CursorAdapter;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

public final class ContactsAutoCompleteAdapter extends CursorAdapter {

    private LayoutInflater inflater;
    private ContentResolver rsvr;

    //Filter data
    private String filterText;

    private TextAppearanceSpan highlightSpan;

    /**
     * The column order fixes the indexes used below: 1 is the display name and 2 the email
     * address.
     */
    private static final String[] PROJECTION = new String[] {
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Email.DATA
    };

    public ContactsAutoCompleteAdapter(Context context, ContentResolver contentResolver) {
        super(context, null);
        this.inflater = LayoutInflater.from(context);
        this.rsvr = contentResolver;
        filterText = "";
        highlightSpan = new TextAppearanceSpan(context, R.style.searchTextHiglight);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        ContactViewHolder holder = (ContactViewHolder) view.getTag();
        CharSequence displayName;
        String filter = filterText;
        String name = cursor.getString(1);
        renderResult:{
            int startPos = findMatchIndex(name, filter);
            if(startPos != -1) {
                SpannableString displayNameHighlighted = new SpannableString(name);
                // Example: name "Ann Lee" with filter "lee" gives startPos 4, so characters 4 to 7
                // are highlighted.
                displayNameHighlighted.setSpan(highlightSpan, startPos, startPos + filter.length(), 0);
                displayName = displayNameHighlighted;
            }
            else displayName = name;
            holder.displayNameView.setText(displayName);
        }
        String email = cursor.getString(2);
        int startPos = findMatchIndex(email, filter);
        if(startPos != -1) {
            SpannableString emailHighlighted = new SpannableString(email);
            emailHighlighted.setSpan(highlightSpan, startPos, startPos + filter.length(), 0);
            holder.emailView.setText(emailHighlighted);
        }
        else holder.emailView.setText(email);
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.autocomplete_contacts_item_layout, parent, false);

        ContactViewHolder holder = new ContactViewHolder(this, (byte)0);
        holder.displayNameView = (TextView) itemView.findViewById(R.id.tvDisplayName);
        holder.emailView = (TextView) itemView.findViewById(R.id.tvEmail);

        itemView.setTag(holder);
        return itemView;
    }

    @Override
    public final Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Cursor finalCursor = null;
        // A custom query provider replaces the built-in search, and filterText is then left
        // unchanged.
        if(getFilterQueryProvider() != null) finalCursor = getFilterQueryProvider().runQuery(constraint);
        else {
            // A null constraint keeps the previous filterText, so the query repeats the last
            // search.
            if(constraint != null) filterText = constraint.toString();
            // Example: typing "jo" gives the LIKE pattern %jo%, which matches names or addresses
            // containing jo anywhere, case-insensitively through COLLATE NOCASE.
            String filter = "%"+ filterText +"%";
            Cursor insensitiveCursor = null;
            Cursor dbCursor = null;
            try {
                insensitiveCursor = rsvr.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        PROJECTION,
                        ContactsContract.Contacts.DISPLAY_NAME+" LIKE ? COLLATE NOCASE OR "
                                +ContactsContract.CommonDataKinds.Email.DATA1+" LIKE ? COLLATE NOCASE",
                        new String[] {filter, filter},
                        ContactsContract.Contacts.DISPLAY_NAME);
                // The cache table is searched with the same pattern and sort order, and its rows
                // follow the provider's rows in the MergeCursor.
                dbCursor = ContactsCacheHelper.getInstance(mContext).searchContacts(new String[] {filter, filter}, ContactsContract.Contacts.DISPLAY_NAME);
                if(dbCursor != null) {
                    finalCursor = new MergeCursor(new Cursor[]{insensitiveCursor, dbCursor});
                }
                else finalCursor = insensitiveCursor;
            }
            catch (Exception e) {
                e.printStackTrace();
                // On failure, both cursors are closed and null is returned, so no suggestions are
                // shown.
                if(dbCursor != null) dbCursor.close();
                if(insensitiveCursor != null) {
                    insensitiveCursor.close();
                    finalCursor = null;
                }
            }
        }
        return finalCursor;
    }

    @Override
    public final CharSequence convertToString(Cursor cursor) {
        // Column 2 is the email, so picking a suggestion inserts the address rather than the name.
        return cursor.getString(2);
    }

    private int findMatchIndex(String matchText, String filter) {
        // Both strings are lowercased with the default locale before indexOf; -1 means no match
        // and no highlight.
        return matchText.toLowerCase(Locale.getDefault()).indexOf(filter.toLowerCase(Locale.getDefault()));
    }
}
