package com.lanrobex.drawing;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Small helpers of the binary readers and the view: a 16-bit field read as a signed value taken
 * as unsigned, and the display's metrics.
 */
public final class UnsignedUtil {

	private UnsignedUtil() {
	}

	/** The low 16 bits as an unsigned value: -1 gives 65535. */
	public static int toUnsigned(int value) {
		return value & 0xFFFF;
	}

	public static DisplayMetrics getDisplayMetrics() {
		return Resources.getSystem().getDisplayMetrics();
	}
}
