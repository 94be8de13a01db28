/*
 * Render options whose isCancelled reads the BitmapFactory options' mCancel flag, so a renderer
 * given them sees a cancelled decode.
 */
package com.lanrobex.drawing;

final class CancellableDecoder extends RenderOptions{

	final ImageLoader loader;

	android.graphics.BitmapFactory.Options options;

	@Override
	public final boolean isCancelled()
	{
		return options.mCancel;
	}

	CancellableDecoder(ImageLoader imageloader, android.graphics.BitmapFactory.Options options)
	{
		super(imageloader.yDpi);
		loader = imageloader;
		this.options = options;
	}
}
