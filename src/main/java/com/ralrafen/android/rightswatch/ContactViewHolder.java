/*
 * Caches a contact row's name and email text views so the adapter binds them without new lookups;
 * the byte argument is ignored.
 */
package com.ralrafen.android.rightswatch;

import android.widget.TextView;

final class ContactViewHolder {

    final ContactsAutoCompleteAdapter adapter;
    TextView displayNameView;
    TextView emailView;

    private ContactViewHolder(ContactsAutoCompleteAdapter adapter) {
        this.adapter = adapter;
    }

    ContactViewHolder(ContactsAutoCompleteAdapter adapter, byte pad) {
        this(adapter);
    }
}
