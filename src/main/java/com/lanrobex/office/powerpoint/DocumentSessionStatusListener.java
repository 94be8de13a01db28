package com.lanrobex.office.powerpoint;

/**
 * Told how a DocumentSession goes. Apart from onSessionStarted and onSessionEnded, the calls come
 * from the thread that reads the document.
 */
public interface DocumentSessionStatusListener {

	void onSessionStarted();

	/**
	 * Progress of reading, from 0 to 10000.
	 */
	void onDocumentProgressChanged(int progress);

	void onDocumentReady();

	void onDocumentException(Exception e);

	void onSessionEnded();
}
