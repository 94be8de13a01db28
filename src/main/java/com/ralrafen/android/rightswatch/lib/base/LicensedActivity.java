/*
 * Tracks the foreground activity in the shared RightsApplication: onStart and onResume store this
 * activity in its activity field, and onPause and onDestroy clear the field if it still holds this
 * one.
 */
package com.ralrafen.android.rightswatch.lib.base;

import android.app.Activity;
import android.os.Bundle;

import com.ralrafen.android.rightswatch.lib.app.RightsApplication;

/**
 * Activity that registers itself as the manager's current activity while active
 */
public class LicensedActivity extends Activity {

	/**
	 * Application-level manager holding the current activity
	 */
	protected RightsApplication manager = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = RightsApplication.getInstance();
	}	
	

	@Override
	protected void onStart() {
		super.onStart();
		manager.activity = this;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Needed besides onStart because resuming after a pause skips onStart, and that pause
		// cleared the field.
		manager.activity = this;
	}
	
	
	@Override
	protected void onPause() {
		unregisterActivity();
		super.onPause();
	}
	
	
	@Override
	protected void onDestroy() {			
		unregisterActivity();
		super.onDestroy();
	}
	
	
	private void unregisterActivity() {
		if (this.equals(manager.activity)) {
			manager.activity = null;		
		}
	}
	
}
