package com.lanrobex.drawing;

import android.graphics.BitmapFactory;

/**
 * How the picture cache draws a metafile: at the resolution of the render context, stopping once
 * the bitmap options are cancelled.
 */
final class DecodeSettings extends RenderOptions {

	private final BitmapFactory.Options options;

	DecodeSettings(BitmapFactory.Options options, RenderOptions context) {
		super(context.getYDpi());
		this.options = options;
	}

	@Override
	public boolean isCancelled() {
		return options.mCancel;
	}
}
