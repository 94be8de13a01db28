package com.lanrobex.drawing;

import android.util.Log;

/**
 * Log output of the engine: messages and caught exceptions go to the platform log under one tag.
 * The first argument of the two-argument forms names the source and may be null.
 */
public final class Logger {

	private static final String TAG = "OfficeOffice";

	private Logger() {
	}

	public static void log(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void log(Throwable error) {
		Log.w(TAG, error);
	}

	public static void log(Object source, Throwable error) {
		Log.w(TAG, String.valueOf(source), error);
	}

	public static void logError(Object source, Throwable error) {
		Log.e(TAG, String.valueOf(source), error);
	}

	public static void logThrowable(Throwable error) {
		Log.e(TAG, "", error);
	}

	public static void error(Object source, Throwable error) {
		Log.e(TAG, String.valueOf(source), error);
	}

	public static void warn(Object source, Throwable error) {
		Log.w(TAG, String.valueOf(source), error);
	}

	public static void warning(String message) {
		Log.w(TAG, String.valueOf(message));
	}
}
