package com.lanrobex.drawing;

import android.util.Base64;

/**
 * Text helpers of the edits: the text that an edit inserts and the form an edit is logged in.
 */
final class EditStrings {

	private EditStrings() {
	}

	/** The text as one Base64 token, so that it cannot break a space-separated log line. */
	static String toBase64(String text) {
		if (text == null) {
			return "";
		}
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The text with each line break (CR LF, CR or LF) as one paragraph mark "\n". */
	static String normalize(String text) {
		return text.replace("\r\n", "\n").replace('\r', '\n');
	}

	static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
