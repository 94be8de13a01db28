package com.ralrafen.android.rightswatch.lib.app;

import android.app.Activity;
import android.app.Application;

public class RightsApplication extends Application {

	/** the only instance of this class **/
	public static RightsApplication instance = null;
	public Activity activity = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set when Android creates the application object; before onCreate runs, getInstance()
		// returns null.
		instance = this;
	}

	/**
	 * get the instance of this class that should be alive throughout all the
	 * application
	 * 
	 * @return the one and only instance of this class
	 */
	public static RightsApplication getInstance() {
		return instance;
	}
}
