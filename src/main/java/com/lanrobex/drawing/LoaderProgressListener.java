/*
 * Forwards parser progress to the loader's current LoaderCallback, and returns the loader's title
 * as the status text.
 */
package com.lanrobex.drawing;

final class LoaderProgressListener extends NullProgressCallback {

	final DocumentLoader loader;
	private int lastPercent;

	LoaderProgressListener(DocumentLoader loader) {
		this.loader = loader;
		this.lastPercent = -1;
	}

	@Override
	public final String getStatus() {
		return loader.title;
	}

	@Override
	public final void setProgress(int value) {
		// Progress is scaled by ten before reporting, so 57 becomes 570; lastPercent starts at -1,
		// so the first value is always sent.
		int percent = value * 10;
		if (loader.listener != null && percent != lastPercent) {
			if (value < 1000) {
				percent = Math.min(9999, percent);
			}
			loader.listener.onProgress(percent);
		}
		// Updated even without a listener, so a listener attached later is not sent a value
		// already seen.
		lastPercent = percent;
	}
}
