/*
 * Registers this FragmentActivity as the shared RightsApplication's current activity in onStart
 * and onResume; onPause and onDestroy call onDocumentReady, which clears the entry only while it
 * still points here.
 */
package com.ralrafen.android.rightswatch.lib.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ralrafen.android.rightswatch.lib.app.RightsApplication;

public class LicensedFragmentActivity extends FragmentActivity {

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
    protected void onPause() {
    	onDocumentReady();
        super.onPause();
    }
	
	
    @Override
    public void onDestroy() {			
		onDocumentReady();
		super.onDestroy();
	}
	
	
    private void onDocumentReady() {
		// equals compares against whichever activity registered last, so pausing this one never
		// erases another's newer entry.
		if (this.equals(manager.activity)) {
			manager.activity = null;		
		}
	}
    
}
