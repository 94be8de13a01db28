/*
 * Receives one call per element start, and byte counts as the input is read.
 */
package com.lanrobex.drawing;

public interface ProgressListener {

	void onElementStart();

	void onProgress(long completed, long total);
}
