/*
 * Text watcher for ComposeMessageActivity that, after every edit, invalidates the activity's
 * options menu so its items are rebuilt for the new text; the other two callbacks do nothing.
 */
package com.ralrafen.android.rightswatch;

import android.text.Editable;
import android.text.TextWatcher;

final class ComposeTextWatcher implements TextWatcher {

	final ComposeMessageActivity activity;
	
	ComposeTextWatcher(ComposeMessageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// rebuild the options menu whenever the text changes
		activity.invalidateOptionsMenu();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
