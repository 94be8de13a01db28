package com.lanrobex.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws an EMF or WMF picture into a bitmap, through docbinary's record player (RecordReader,
 * MetafileDeviceContext). A renderer plays its stream once.
 */
public final class MetafileRenderer {

	private final RecordReader reader;

	public MetafileRenderer(InputStream in) throws IOException {
		reader = new RecordReader(in);
	}

	/** The picture's frame, in its own units. */
	public Rect getBounds() {
		return reader.getBounds();
	}

	/** The picture scaled to width x height; playback stops when options are cancelled. */
	public Bitmap render(int width, int height, RenderOptions options) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new MetafileDeviceContext(new Canvas(bitmap), reader.getBounds(), width, height, reader.isWmf()).play(reader, options);
		return bitmap;
	}
}
