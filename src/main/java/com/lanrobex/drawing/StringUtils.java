/*
 * Holds small string helpers: a null-safe emptiness test, replacement of non-printable characters,
 * and Base64 encoding.
 */
package com.lanrobex.drawing;

import android.text.TextUtils;

public final class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static String stripNonPrintable(String str) {
		char[] chars = str.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (char c : chars) {
			// Each character that is not graphic, space, newline or tab becomes one space, so the
			// length is unchanged; a null str throws.
			if (!TextUtils.isGraphic(c) && c != ' ' && c != '\n' && c != '\t') {
				sb.append(' ');
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String toBase64(String str) {
		// Bytes use the platform default charset, and flag 2 is Base64.NO_WRAP, so the result has
		// no line breaks.
		return android.util.Base64.encodeToString(str.getBytes(), 2);
	}
}
