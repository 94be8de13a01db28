/*
 * Callbacks for a task's completion, progress, errors with cause, and cancellation.
 */
package com.lanrobex.drawing;

public  interface TaskListener{

	void onDone();

	void onProgress(int progress);

	void onError(String message, Throwable throwable);

	void onCancelled();
}
