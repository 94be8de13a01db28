/*
 * Receives an int progress value and reports a status string.
 */
package com.lanrobex.drawing;

public interface ProgressCallback {

	public String getStatus();

	public void setProgress(int percent);

}
