/*
 * Writes debug lines to the Android log at error level under one fixed tag. Both methods return at
 * once when the public static enabled flag is false, which callers can switch at run time.
 */
package com.lanrobex.drawing;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class DebugLog {

	public static boolean enabled = true;

	private static final Map cache = new HashMap();

	/**
	 * thiz may be a Class or an instance; its simple name prefixes funcName, falling back to the
	 * full name when the simple name is empty, as it is for anonymous classes.
	 */
	public static void logCall(Object thiz, String funcName, String args,
			Object... arguments) {
		if (!enabled)
			return;

		// get this name
		if (thiz != null) {
			Class clazz;
			if (thiz instanceof Class) {
				clazz = (Class) thiz;
			} else {
				clazz = thiz.getClass();
			}

			String thisName = clazz.getSimpleName();
			if (thisName.length() == 0) {
				thisName = clazz.getName();
			}
			funcName = thisName + "." + funcName;
		}
		// Without arguments args is logged as is; with them it is used as a String.format pattern.
		if (arguments == null || arguments.length == 0) {
			Log.e("OfficeOffice", funcName + "()  " + args);
		} else {
			Log.e("OfficeOffice",
					funcName + "()  " + String.format(args, arguments));
		}
	}

	public static void log(Object text) {
		if (!enabled)
			return;

		Log.e("OfficeOffice", String.valueOf(text));
	}
}
