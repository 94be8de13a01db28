package com.lanrobex.drawing;

/**
 * Every method is a no-op, so subclasses override only what they use. The outcome callbacks run on
 * the loader thread.
 */
abstract class LoaderCallback {
	/**
	 * Loading progress, the parser's progress value multiplied by ten.
	 */
	public void onProgress(int progress) {
	}

	public void onLoaded() {
	}

	public void onInterrupted() {
	}

	public void onLoadRejected() {
	}

	public void onError(String message, Throwable cause) {
	}

	protected void onPageStart(int pos) {
		// to be overridden
	}

	protected void onPageEnd(int pos) {
		// to be overridden
	}

}
