package com.lanrobex.drawing;

import android.os.AsyncTask;

/**
 * A task of the editor that works off the UI thread and reports back on it.
 */
public abstract class EditSupport extends AsyncTask<Object, Void, Object> {

	/** The work, on a background thread. */
	protected abstract Object runInBackground(Object... params);

	/** The result, on the UI thread. */
	protected abstract void onRenderFinished(Object result);

	@Override
	protected final Object doInBackground(Object... params) {
		return runInBackground(params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		onRenderFinished(result);
	}
}
