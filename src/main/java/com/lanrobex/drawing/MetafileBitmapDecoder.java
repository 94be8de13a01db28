package com.lanrobex.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the bitmaps of metafile records.
 */
public final class MetafileBitmapDecoder {

	private MetafileBitmapDecoder() {
	}

	/** Decodes a bitmap file (such as the one DibDecoder builds); null if it cannot. */
	public static Bitmap decode(byte[] data) {
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
