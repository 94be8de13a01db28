/*
 * Runs the configuration service's background loop until the service's running flag turns false.
 * Each pass handles a pending stale-config request, loads the per-user XML cache or checks the
 * server's config version, downloads a new configuration when needed, and adjusts retryDelay.
 * Between passes it waits on the shared wakeup condition, which runService and markConfigStale
 * open early. loopCount tells waiting callers that a pass has ended.
 */
package com.ralrafen.android.rightswatch.configservice;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralrafen.android.rightswatch.R;
import com.ralrafen.android.rightswatch.report.CrashReportSender;
import com.ralrafen.android.rightswatch.lib.records.UsageCounts;

import java.io.File;

/**
 * Encapsulates the main cache-config loop from the MlsConfigService class.
 *
 */
final class MlsServiceThread extends Thread
{
	final MlsConfigService service;
	MlsServiceThread(final MlsConfigService service) {
		super();
		this.service = service;
	}
	@Override
	public final void run() {

		// Takes an initial list of connected networks, as "type|subtype" strings, under the
		// service's lock, so NetworkChangeReceiver has a baseline to compare later broadcasts
		// against.
		final ConnectivityManager cm = (ConnectivityManager) this.service.context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networks = cm.getAllNetworkInfo();
		
		synchronized (this.service) {
			this.service.connectedNetworks.clear();
			if (networks != null) {
				for (int i = 0; i < networks.length; i ++) {
					if ((networks[i] != null) && networks[i].isConnected()) {
						this.service.connectedNetworks.add(MlsConfigService.describeNetwork(networks[i]));
					}
				}
			}
		}

		// prepare to be notified of any connectivity status changes
		this.service.connectivityReceiver = new NetworkChangeReceiver(this.service);
		IntentFilter filter = new IntentFilter();
		filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		this.service.context.registerReceiver(this.service.connectivityReceiver, filter);
		this.service.running = true;
		while (this.service.running) {
			try {
				// A refresh comes from markConfigStale. The user's cached XML file is deleted, and
				// lastFetchTime 0 with config null sends the code below down the reload path.
				// retryDelay restarts from one minute.
				if (this.service.refreshRequested) {
					// delete any saved configuration
					final Context context = this.service.context;
					final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
					final Resources resources = context.getResources();
					String username = pref.getString(resources.getString(R.string.key_pref_user_username), "");
					if (username.trim().length() > 0) {
						final File f = new File(context.getFilesDir(), username + "_rightswatch_config.xml");
						if (f.exists()) {
							f.delete();
						}
					}
					this.service.retryDelay = 60000L; // 1 minute minimum
					this.service.lastFetchTime = 0; // this forces an update next pass
					this.service.config = null; // throw away any old configs
					MlsConfigService.lastMessageType = 0; // BCMSG_NONE
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Both requests are cleared on every pass; one set after this point stays set, so the
			// wait at the end of the pass is skipped.
			this.service.refreshRequested = false; // the refresh request has been serviced
			this.service.fetchRequested = false;
			
			try {
				if (MlsConfigService.updatesEnabled) {
					boolean needsUpdate = false;
					boolean cacheFresh = false;
					// With nothing in memory, the cached file for the current username is loaded.
					// On success a valid config is broadcast and the download is skipped; because
					// lastFetchTime stays 0, the version check below still runs in this same pass.
					if (this.service.config == null) {
						needsUpdate = true;
						// try loading from cache
						final Context context = this.service.context;
						final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
						final Resources resources = context.getResources();
						final String username = pref.getString(resources.getString(R.string.key_pref_user_username), "");
						final boolean hasCredentials = (username.trim().length() != 0);
						if (hasCredentials) {
							final File configFile = new File(context.getFilesDir(), username + "_rightswatch_config.xml");
							if (configFile.exists()) {
								// found cache so try loading from cache
								this.service.lastFetchTime = 0; // initializer
								this.service.config = MlsConfig.load(this.service.context);
								if (this.service.config != null) {
									MlsConfigService.broadcastMessage(1, this.service.context, MlsConfigService.lastMessageType); // BCMSG_VALID_CONFIG
									needsUpdate = false;
								}
							}
						}
					}
					else {
						// a config already is loaded
						long delta = (System.currentTimeMillis() - this.service.lastFetchTime);
						// A fetch under 30 minutes ago counts as fresh, e.g. 10 minutes gives
						// delta 600000 < 1800000. A negative delta, from the clock moving back,
						// counts as stale.
						if ((delta >= 0) && (delta < MlsConfigService.cacheValidMillis))
							cacheFresh = true; // only check the server if actually enough time has passed
					}
				
					// A stale in-memory config is checked against the server. Negative versions
					// force a full download; otherwise fetchConfigVersion reports success with
					// total 0, and its used and remaining are compared with configVersion and
					// productVersion.
					if (!needsUpdate && !cacheFresh) {
						// Compare the configuration version on the server with the cached one.
						if ((this.service.config == null) ||
							(this.service.config.configVersion < 0) ||
							(this.service.config.productVersion < 0)) {
							needsUpdate = true;
						}
						else {
							UsageCounts counts = this.service.fetchConfigVersion(); 
							if ((counts != null) && (counts.total == 0)) {
								if ((counts.used == this.service.config.configVersion) &&
										(counts.remaining == this.service.config.productVersion)) {
									// Matching versions renew lastFetchTime, so the server is not
									// asked again for 30 minutes. A failed check (total not 0)
									// changes nothing and is retried on the next pass.
									this.service.lastFetchTime = System.currentTimeMillis();
								}
								else {
									needsUpdate = true;
								}
							}
						}
					}
					
					if (needsUpdate) {
						Log.d(MlsConfigService.tag, "Configuration is going to be updated");
						if (MlsConfigService.updatesEnabled) {
							// After a successful download the loop waits the full hour. A failure
							// doubles the delay up to one hour, e.g. 60000, 120000, ... 1920000,
							// then 3600000 instead of 3840000.
							if (this.service.updateConfiguration()) {
								this.service.retryDelay = 3600000L; // 1 hour maximum
							}
							else {
								this.service.retryDelay = this.service.retryDelay * 2; // increase retry delay
								if (this.service.retryDelay > 3600000L)
									this.service.retryDelay = 3600000L;
							}
						}
					}
					else {
						this.service.retryDelay = this.service.retryDelay * 2; // increase retry delay
						if (this.service.retryDelay > 3600000L)
							this.service.retryDelay = 3600000L;
					}
				}
				// Possibly call the ACRA code to send previously saved crash reports.
				// This is only done once, attempts are not repeated.
				if (this.service.crashReportsPending) {
					this.service.crashReportsPending = false;
					Log.d(MlsConfigService.tag, "ACRA CrashReportSender.sendReportsToWebservice running...");
					try {
						CrashReportSender.sendSavedReports(this.service.context);
					} catch (Exception e) {
						e.printStackTrace();
					} 
					Log.d(MlsConfigService.tag, "ACRA CrashReportSender.sendReportsToWebservice finished!");
				}
			} catch (Exception e) {
				// An exception with exactly this message is treated as failed authentication: it
				// broadcasts type 3 and waits an hour.
				if ("Failed Authentication".equals(e.getMessage())) {
					this.service.lastErrorMessage = this.service.context.getString(R.string.access_webservice_error_authentication_message);
					MlsConfigService.broadcastMessage(3, this.service.context, MlsConfigService.lastMessageType); // BCMSG_FAILED_AUTHENTICATION
					Log.e(MlsConfigService.tag, "Exception: " + e.getMessage());
					this.service.retryDelay = 3600000L;
				}
				else {
					e.printStackTrace();
					// Other exceptions halve the delay so the loop retries sooner, never below one
					// minute, e.g. 3600000 becomes 1800000 and 90000 becomes 60000.
					this.service.retryDelay = this.service.retryDelay / 2; // reduce retry delay
					if (this.service.retryDelay < 60000L)
						this.service.retryDelay = 60000L;
				}
			} finally {
				Log.d(MlsConfigService.tag, "Mls nLoopCount changed");
				// Incremented in finally so every pass counts, even one that threw;
				// runService(true) polls this value to learn that a pass completed.
				this.service.loopCount += 1;
				if (this.service.running && (!this.service.fetchRequested) && (!this.service.refreshRequested)) {
					try {
						// close() resets the condition, so block waits retryDelay milliseconds or
						// until runService or markConfigStale opens it.
						this.service.wakeup.close();
						this.service.wakeup.block(this.service.retryDelay);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} // end of while (this.running) loop

		// If here, then running has been set to false and it means
		// the service will be stopping.
		MlsConfigService.instance = null;
		this.service.retryDelay = 60000L;
		this.service.lastFetchTime = 0;
		this.service.config = null;
		this.service.running = false;
		this.service.context.unregisterReceiver(this.service.connectivityReceiver);
	}
}
