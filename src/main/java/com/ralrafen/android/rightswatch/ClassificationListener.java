package com.ralrafen.android.rightswatch;

import com.ralrafen.android.rightswatch.configservice.MlsConfig;

/*
 * Interface to collect Classification Selection from the dialogs and update the view
 * 
 */

public interface ClassificationListener {
	public void onClassificationSelected(int classificationSelected);
	/**
	 * May return null; the dialog then loads MlsConfig itself.
	 */
	public MlsConfig getClassificationData();
}
