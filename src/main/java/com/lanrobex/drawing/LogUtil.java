package com.lanrobex.drawing;

import android.util.Log;

/**
 * Writes debug and error messages to the Android log.
 */
public final class LogUtil {

	private static final String TAG = "OfficeOffice";

	private LogUtil() {
	}

	public static void debug(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void error(String message, Throwable error) {
		Log.e(TAG, String.valueOf(message), error);
	}
}
