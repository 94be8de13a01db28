/*
 * Registers this PreferenceActivity as the shared RightsApplication's current activity while it is
 * started or resumed, and clears the entry on pause or destroy when it still refers to this one.
 */
package com.ralrafen.android.rightswatch.lib.base;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.ralrafen.android.rightswatch.lib.app.RightsApplication;

/**
 * Drop-in replacement for PreferenceActivity that registers itself as the manager's current activity while active
 */
public class LicensedPreferenceActivity extends PreferenceActivity {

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
    public void onResume() {
        super.onResume();
		// onResume also assigns because onPause cleared the field, and a resume from pause does
		// not pass through onStart.
		manager.activity = this;  
    }
    
	
	@Override
	protected void onStart() {
		super.onStart();
		manager.activity = this;
	}
	

	@Override
	public void onPause() {
		unregisterActivity();
        super.onPause();
	}
	

    @Override
    public void onDestroy() {			
		unregisterActivity();
		super.onDestroy();
	}
	
	
	private void unregisterActivity() {
		// A null field, or one set by another activity, stays unchanged.
		if (this.equals(manager.activity)) {
			manager.activity = null;		
		}
	}
	

}
