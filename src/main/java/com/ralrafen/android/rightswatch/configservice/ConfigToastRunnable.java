package com.ralrafen.android.rightswatch.configservice;

import android.widget.Toast;

import com.ralrafen.android.rightswatch.R;

/**
 * Just here so there can be a toast notification when the configuration
 * is updated.
 */
final class ConfigToastRunnable implements Runnable
{
	final MlsConfigService service;
	ConfigToastRunnable(final MlsConfigService service) {
		this.service = service;
	}
	@Override
	public final void run() {
    	// Runs on the thread that created the service's Handler and uses the application context.
    	Toast.makeText(this.service.context, R.string.notify_new_configuration, Toast.LENGTH_LONG).show();
	}
}
