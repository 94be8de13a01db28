/*
 * Holds this AppCompatActivity in the shared RightsApplication's activity field from onStart or
 * onResume until onPause or onDestroy.
 */
package com.ralrafen.android.rightswatch.lib.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralrafen.android.rightswatch.lib.app.RightsApplication;

/**
 * Drop-in replacement for AppCompatActivity that registers itself as the manager's current activity while active
 */
public class LicensedAppCompatActivity extends AppCompatActivity {

	/**
	 * Application-level manager holding the current activity
	 */
	protected RightsApplication manager = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched here because onCreate always runs before the onStart that dereferences the
		// manager.
		manager = RightsApplication.getInstance();
	}	
	

	@Override
	public void onStart() {
		super.onStart();
		manager.activity = this;
	}
	
	
	@Override
	public void onResume() {
        super.onResume();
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
		// Clears only its own entry: when A opens B, A's onPause clears the field, B registers in
		// onStart, and A's later onDestroy leaves B in place.
		if (this.equals(manager.activity)) {
			manager.activity = null;		
		}
	}
	
}
