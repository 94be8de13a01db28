/*
 * Bitmap record that read() fills from a record stream and draw() paints onto a metafile device
 * context; if draw() runs before read(), it passes a null bitmap.
 */
package com.lanrobex.drawing;

import android.graphics.Bitmap;

import java.io.IOException;

public final class DibBitmap implements GdiObject{

protected Bitmap bitmap;
private BitmapFormat bitmapFormat;

@Override
public final void draw(MetafileDeviceContext canvas) {
	canvas.drawBitmap(bitmap);
}

public final void read(RecordReader reader) throws IOException {
	// The first field is read but not used.
	reader.readInt();
	bitmapFormat = BitmapFormat.fromCode(reader.readInt());
	// Java evaluates the four readInt() arguments left to right, so they are taken in stream order
	// before DibDecoder.decode continues on the same reader, with 32 as the fixed last argument.
	bitmap = MetafileBitmapDecoder.decode(
			DibDecoder.decode(reader, reader.readInt(), reader.readInt(), reader.readInt(), reader.readInt(), 32)
	);
}

@Override
public final String toString() {
	return super.toString() + " dib len: " + (bitmap == null ? "null" : (bitmap.getWidth() + " " + bitmap.getHeight()));
}
}
