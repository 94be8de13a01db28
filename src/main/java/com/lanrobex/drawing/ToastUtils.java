package com.lanrobex.drawing;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

	public static void showToast(Context context, String message,
			int drawableId, boolean isLongLength) {
		int toastLength = Toast.LENGTH_SHORT;
		if (isLongLength) {
			toastLength = Toast.LENGTH_LONG;
		}

		// A null or empty message is shown as an empty text.
		if (StringUtils.isEmpty(message)) {
			Toast.makeText(context, "", toastLength).show();
		} else {
			Toast.makeText(context, message, toastLength).show();
		}
	}

	private static float scale = 1f;
}
