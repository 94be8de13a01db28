/*
 * Opens the "word" storage location as a DocumentModel. Status 2 closes it and returns null, and
 * any other status sets mode 1 and returns it.
 */
package com.lanrobex.drawing;

import android.content.Context;

import java.io.IOException;

public final class WordStorage extends DataStorage {

	public WordStorage(Context context){
		super(context, "word");
	}

	public DocumentModel openDocument() {
		DocumentModel document = new DocumentModel(location, true, true);
		switch (document.status) {
		case 2:
			try {
				document.close(0);
			} catch (IOException ex) {
				// A failing close is only printed, and null is still returned.
				ex.printStackTrace();
			}
			document = null;
			break;

		default:
			document.setMode(1);
			break;
		}

		return document;
	}
}
