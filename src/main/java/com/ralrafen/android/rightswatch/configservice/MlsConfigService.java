package com.ralrafen.android.rightswatch.configservice;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.ConditionVariable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ralrafen.android.rightswatch.R;
import com.ralrafen.android.rightswatch.application.App;
import com.ralrafen.android.rightswatch.lib.records.UsageCounts;
import com.ralrafen.android.rightswatch.lib.vpn.VpnConnectionHelper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * A service that will periodically check the server for configuration
 * information and keep a local copy cached for use by other code. This code
 * is designed to provide the backend configuration.
 *
 */
@SuppressLint("Instantiatable")
public class MlsConfigService
{
	/**
	 * Tag used for every log line from the service, the thread and the receivers.
	 */
	static final String tag = MlsConfigService.class.getSimpleName(); 
	static MlsConfigService instance = null;
	static volatile boolean updatesEnabled = true;
	/**
	 * A loaded configuration younger than this (1,800,000 ms) is used without asking the server
	 * for its version.
	 */
	static long cacheValidMillis = 1000 * 60 * 30; // 30 minutes

	// Don't try to update the configuration
	// too often, especially after errors. These
	// deal with that.
	private final long retryMinMillis = 1000 * 60 * 1; // 1 minute minimum
	/**
	 * The service thread caps its wait at one hour (3,600,000 ms) using its own literal values.
	 */
	private final long retryMaxMillis = 1000 * 60 * 60 * 1; // 1 hour maximum
	/**
	 * Wait between loop passes. It starts at 1 minute, doubles after passes that fetch nothing, is
	 * set to 1 hour after a successful fetch, and is halved (down to 1 minute) after an unexpected
	 * exception.
	 */
	long retryDelay = 0;

	BroadcastReceiver connectivityReceiver = null; 
	volatile boolean running = false; // is the thread running
	/**
	 * Holds describeNetwork strings for connected networks only. It is rebuilt by the thread at
	 * startup and by NetworkChangeReceiver.
	 */
	List connectedNetworks = null;
	/**
	 * Set by markConfigStale. On the next pass the thread deletes the saved file and drops the
	 * config before fetching again.
	 */
	volatile boolean refreshRequested = false; // if set the configuration MUST be reloaded
	volatile long lastFetchTime = 0; // when the config was last fetched
	volatile MlsConfig config = null; // the cached configuration
	/**
	 * Set by runService. It only cuts the wait short, and the loop skips its next wait while it is
	 * still set.
	 */
	volatile boolean fetchRequested = false;
	private Handler handler = null;
	private MlsServiceThread thread = null;

	/**
	 * Private and read only through isPaused. The service loop never consults it.
	 */
	private static volatile boolean paused = false;

	// The last type of message actually sent out
	public static int lastMessageType = 0; 

	volatile String lastErrorMessage = null;

	Context context = null;

	/**
	 * Incremented once per pass, even when the pass throws. runService(true) polls this to tell
	 * when a pass has finished.
	 */
	volatile long loopCount;

	// Saved crash reports are sent once, on the first pass of the loop.
	boolean crashReportsPending = true;
	
	/**
	 * Closed before each wait. runService and markConfigStale open it to end the wait early.
	 */
	ConditionVariable wakeup;

	/**
	 * Creates the singleton of the MlsConfigService if needed
	 * and makes sure its thread is running.
	 */
	public static void start(final Context context) {
		// The constructor already stores the instance and starts the thread, so the call below is
		// then a no-op while the thread is alive.
		if (MlsConfigService.instance == null) {
				MlsConfigService.instance = new MlsConfigService(context);
		}
		MlsConfigService.instance.ensureThreadRunning();
	}


	/**
	 * If set to false it prevents the downloading of a
	 * configuration from the server. If it was not downloaded
	 * already no configuration information will be available.
	 * 
	 * @param enabled whether to enable or disable updates
	 */
	public static void setUpdatesEnabled(final boolean enabled) {
		MlsConfigService.updatesEnabled = enabled;
	}



	/**
	 * Tell the service if it may be paused.
	 * 
	 * @param enabled whether the service is paused
	 */
	public static void setPaused(final boolean enabled) {
		MlsConfigService.paused = enabled;
	}


	/**
	 * Returns whether the service is paused.
	 * 
	 * @return whether the service is paused
	 */
	public static boolean isPaused() {
		return paused;
	}


	public static void notifyCredentialsNotChanged(final Context context) {
		// Sends type 9. Afterwards lastMessageType is 9, and the previous type goes out as
		// last_type.
		MlsConfigService.broadcastMessage(9, context, MlsConfigService.lastMessageType); // BCMSG_CREDENTIALS_NOT_CHANGED
	}

	// Called from the constructor and from start().
	private synchronized void ensureThreadRunning() {
		// A Thread object can be started only once, so start is called only when the thread is not
		// alive.
		if (! thread.isAlive()) {
			Log.d(tag, "Will start MLS Thread");
			thread.start();
		}
	}


	/**
	 * Returns a textual message about the latest
	 * issue encountered when retrieving a configuration.
	 * Only affects what was retrieved from the webservice.
	 */
	public static String getLastError() {
		// Null when no instance exists, or when the last successful fetch cleared the message.
		return ((MlsConfigService.instance == null) ? null : MlsConfigService.instance.lastErrorMessage);
	}


	/**
	 * Describes the network. The results are stored
	 * in connectedNetworks.
	 * 
	 * @param netInfo NetworkInfo object describing the network
	 * @return String describing the network
	 */
	static String describeNetwork(final NetworkInfo netInfo) {
		// Produces a string such as "MOBILE|LTE". These strings are compared with contains, so the
		// format must stay stable.
		return (netInfo.getTypeName() + "|" + netInfo.getSubtypeName());
	}
	
	
	/**
	 * Unblocks any waiting threads and checks for any configuration changes.
	 */
	public static void checkConfig(final Context context) {
		if (MlsConfigService.instance == null) {
			MlsConfigService.instance = new MlsConfigService(context);
		}
		// Does not block. It only asks the loop to run a pass now.
		MlsConfigService.instance.runService(false);
	}
	


	/**
	 * Unblocks any waiting threads and checks for any configuration changes.
	 * 
	 * @param force whether to wait until the service loop has run again
	 */
	private void runService(boolean force)
	{
		// This also lifts the stop that a failed authentication places on updates.
		MlsConfigService.updatesEnabled = true;
		if (! thread.isAlive()) {
			// don't try to do anything...the thread is not running
			// and I shouldn't launch it here
			Log.w(tag, "The MLS service is not running");
			return;
		}
		try {
			long origLoopCount = 0;
			// The loop count is read before the request. A pass already in progress when the
			// request is made will therefore also end a forced wait.
			synchronized (this) {
				origLoopCount = this.loopCount;
				fetchRequested = true;
				wakeup.open();
			}
			if (force) {
				// Polls every 500 ms. It gives up only when the thread dies; there is no timeout.
				while ((origLoopCount == this.loopCount) && thread.isAlive()) {
					// loop until somehow we get out, likely through MLS service hit
					Log.d(tag, "Waiting for service run again, getting configuration");
					try {
						Thread.sleep(500);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Log.d(tag, "Done calling for service to run.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Invalidates the current configuration
	 */
	public static void invalidateConfig(final Context context) {
		if (MlsConfigService.instance == null) 
			MlsConfigService.instance = new MlsConfigService(context);


		MlsConfigService.instance.markConfigStale();
		
	}
	
	/**
	 * Drops the in-memory config immediately. The saved file is deleted later, by the thread on
	 * its next pass.
	 */
	private synchronized void markConfigStale()
	{
		try {
			lastMessageType = 0; // BCMSG_NONE
			config = null;
			refreshRequested = true;
			wakeup.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	


	/**
	 * Asks the webservice for the current configuration version
	 * using the credentials stored in the preferences.
	 */
	
	final UsageCounts fetchConfigVersion()
	{
		final DateTime startTime = DateTime.now();
		UsageCounts counts = new UsageCounts();
		// -1 means "no answer". The loop compares versions only when total is 0, so missing
		// settings, no network, or a VPN that is required but down all leave this at -1.
		counts.total = -1;
		
		try {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.context);
			final Resources resources = this.context.getResources();
			String domain = pref.getString(resources.getString(R.string.key_pref_user_domain), "");
			String username = pref.getString(resources.getString(R.string.key_pref_user_username), "");
			final String password = App.decryptPassword(pref.getString(resources.getString(R.string.key_pref_user_password), ""), this.context);
			String url = "";
			// The multiple-servers setting chooses which address is used. The URL is built only
			// from a non-empty address, so the empty check below still catches a missing one.
			if (pref.getBoolean(resources.getString(R.string.key_pref_multiple_servers), false)) {
				url = pref.getString(resources.getString(R.string.key_pref_mls_service_address), "");
				if (!url.isEmpty())
					url = ConfigWebServiceClient.buildMlsServiceUrl(url);
			}
			else {
				url = pref.getString(resources.getString(R.string.key_pref_mobile_gateway_address), "");
				if (!url.isEmpty())
					url = ConfigWebServiceClient.buildWebServiceUrl(url);
			}

			if ((domain.trim().length() == 0) ||
				(username.trim().length() == 0) ||
				(password.trim().length() == 0) ||
				(url.trim().length() == 0)) {
				Log.e(tag, "(WrapperMlsServiceGetConfigVersionResponse) parameters missing");
				this.lastErrorMessage = this.context.getString(R.string.missing_preferences_alert_dialog_message);

				// An empty address is reported as type 6. Any other missing field is reported as
				// type 7.
				if (url.trim().isEmpty()) {
					MlsConfigService.broadcastMessage(6, context, lastMessageType); // BCMSG_PARAMETERS_MISSING
				}
				else {
					MlsConfigService.broadcastMessage(7, context, lastMessageType); // BCMSG_CREDENTIALS_MISSING
				}
			}
			else {
				final ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
				final NetworkInfo ni = cm.getActiveNetworkInfo();

				final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);

				/**
				 * There might be a situation that the connection is not 
				 * available but we still can attempt the connection e.g. 
				 * the tunnel interface.
				 */
				final boolean useVpn = preferences.getBoolean(context.getResources().getString(R.string.key_pref_use_vpn), false);
				final boolean isTunnelUp = VpnConnectionHelper.isTunnelUp();

				// When the VPN setting is on, the server is contacted only while the tunnel is up.
				// In every case the active network must also be connected or connecting.
				if (!useVpn || isTunnelUp) {
					if ((ni != null) && (ni.isConnectedOrConnecting())) {
						ConfigWebServiceClient client = new ConfigWebServiceClient();
						client.setUrl(url);
						client.domain = domain;
						client.userName = username;
						client.password = password;
						counts = client.getConfigVersion();
					}
				}
			}
		} catch (Exception e) {
			// Guarantees a failed call never returns total 0, which the loop would read as a valid
			// version answer.
			if (counts.total == 0)
				counts.total = -1;
			e.printStackTrace();
		}

		// done w/ webservice
		Log.d(tag, "getConfigVersionFromWebservice took " + elapsedSeconds(startTime) + " seconds.");

		return counts;
	}



	/**
	 * Reads the preference values and fetches a new configuration
	 * from the webservice, caching it in a local file.
	 */
	final boolean updateConfiguration()
	{
		// True only when a new configuration was stored. The loop then waits a full hour.
		boolean immediateRestart = false;
		final DateTime startTime = DateTime.now();

		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.context);
		final Resources resources = this.context.getResources();
		String domain = pref.getString(resources.getString(R.string.key_pref_user_domain), "");
		String username = pref.getString(resources.getString(R.string.key_pref_user_username), "");
		final String password = App.decryptPassword(pref.getString(resources.getString(R.string.key_pref_user_password), ""), this.context);
		String url = "";
		if (pref.getBoolean(resources.getString(R.string.key_pref_multiple_servers), false)) {
			url = pref.getString(resources.getString(R.string.key_pref_mls_service_address), "");
			if (!url.isEmpty())
				url = ConfigWebServiceClient.buildMlsServiceUrl(url);
		}
		else {
			url = pref.getString(resources.getString(R.string.key_pref_mobile_gateway_address), "");
			if (!url.isEmpty())
				url = ConfigWebServiceClient.buildWebServiceUrl(url);
		}

		if ((domain.trim().length() == 0) ||
			(username.trim().length() == 0) ||
			(password.trim().length() == 0) ||
			(url.trim().length() == 0)) {
			Log.e(tag, "(WrapperMlsServiceGetConfigVersionResponse) parameters missing");
			this.lastErrorMessage = this.context.getString(R.string.missing_preferences_alert_dialog_message);

			if (url.trim().isEmpty()) {
				MlsConfigService.broadcastMessage(6, this.context, lastMessageType); // BCMSG_PARAMETERS_MISSING
			}
			else {
				MlsConfigService.broadcastMessage(7, this.context, lastMessageType); // BCMSG_CREDENTIALS_MISSING
			}
		}
		else {
			final ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo ni = cm.getActiveNetworkInfo();

			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);

			/**
			 * There might be a situation that the connection is not 
			 * available but we still can attempt the connection e.g. 
			 * the tunnel interface.
			 */
			final boolean useVpn = preferences.getBoolean(context.getResources().getString(R.string.key_pref_use_vpn), false);
			final boolean isTunnelUp = VpnConnectionHelper.isTunnelUp();

			if ((!useVpn || isTunnelUp) && (ni != null) && (ni.isConnectedOrConnecting())) {
				// proceed w/ a webservice call
				ConfigWebServiceClient client = new ConfigWebServiceClient();
				client.setUrl(url);
				client.domain = domain;
				client.userName = username;
				client.password = password;
				// Type 8 is sent only when nothing is cached, so a background refresh does not
				// announce a reload.
				if (this.config == null) {
					MlsConfigService.broadcastMessage(8, this.context, lastMessageType); // BCMSG_RELOADING_CONFIG
				}
				ConfigResult result = client.getConfigVersioned();
				if (result.status == 0) {
					this.lastFetchTime = System.currentTimeMillis();
					this.config = result.config;
					String xml = this.config.toXml();
					// This file name must match the one MlsServiceThread checks for and deletes.
					final String filename = username + "_rightswatch_config.xml";
					FileOutputStream fos = null;

					// A write failure is only logged. The new config is still kept in memory and
					// still reported as valid.
					try {
						fos = this.context.openFileOutput(filename, Context.MODE_PRIVATE);
						fos.write(xml.getBytes());
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					this.lastErrorMessage = null; 

					// success!
					if (this.handler != null) {
						this.handler.post(new ConfigToastRunnable(this));
					}
					MlsConfigService.broadcastMessage(1, this.context, lastMessageType); // BCMSG_VALID_CONFIG
					immediateRestart = true; // configuration updated
				}
				else if (result.status == -4) {
					// authentication failed
					MlsConfigService.updatesEnabled = false;
					this.lastErrorMessage = this.context.getString(R.string.access_webservice_error_authentication_message);
					MlsConfigService.broadcastMessage(3, this.context, lastMessageType); // BCMSG_FAILED_AUTHENTICATION
				}
				else if (result.status == -6) {
					// connection timed out
					this.lastErrorMessage = this.context.getString(R.string.access_webservice_error_connect_timeout_message);
					MlsConfigService.broadcastMessage(4, this.context, lastMessageType); // BCMSG_CONNECTION_TIMEOUT
				}
				else {
					this.lastErrorMessage = this.context.getString(R.string.access_webservice_error_alert_dialog_message);
					MlsConfigService.broadcastMessage(2, this.context, lastMessageType); // BCMSG_NULL_CONFIG
				}
			}
			else {
				this.lastErrorMessage = this.context.getString(R.string.connectivity_problems_alert_dialog_message);
				MlsConfigService.broadcastMessage(5, this.context, lastMessageType); // BCMSG_NO_CONNECTION: some kind of error, maybe already connected or no service
			}
		}
		// done w/ webservice
		Log.d(tag, "updateConfigurationFromWebservice took " + elapsedSeconds(startTime) + " seconds.");
		return immediateRestart;
	}


	/**
	 * Returns the cached configuration, optionally waiting for
	 * the service to fetch one if none is cached yet.
	 * 
	 * @param request whether to wait for a configuration if none is cached
	 * @return MlsConfig or null if not downloaded already
	 */
	public static MlsConfig getConfig(final Context context, boolean request) {
		// The first call, which creates the instance, always waits for a pass, whatever request
		// says.
		boolean result = request;
		if (MlsConfigService.instance == null) {
			MlsConfigService.instance = new MlsConfigService(context);
			result = true;
		}
		MlsConfigService service = MlsConfigService.instance;
		MlsConfig config = service.config;
		if (result && (config == null)) {
			// Blocks the caller until a pass completes. The result can still be null if that pass
			// produced no config.
			service.runService(true);
			config = service.config;	// better to block here and get fresh config
		}
		return config;
	}

	@SuppressLint("Instantiatable")
	private MlsConfigService(final Context context)
	{
		// The singleton lives for the whole process, so it keeps the application context rather
		// than an Activity.
		this.context = context.getApplicationContext(); // protect against leaks
		this.retryDelay = 0;
		// no configuration yet, so try right away to load the config
		this.retryDelay = this.retryMinMillis;
		this.lastFetchTime = 0;
		this.config = null;
		this.connectivityReceiver = null;
		this.connectedNetworks = new ArrayList();
		MlsConfigService.instance = null;
		this.lastErrorMessage = null;
		this.refreshRequested = false;
		this.fetchRequested = false;
		// The instance is published before the thread exists because code run by the thread and
		// its receiver reaches the service through the static methods.
		MlsConfigService.instance = this; // set instance early since it may be used in the thread startup
		this.thread = new MlsServiceThread(this);
		// the condition variables are initially blocked
		this.wakeup = new ConditionVariable(false);
		try {
			// A Handler binds to the calling thread's Looper and throws on a thread without one.
			// Toasts are posted to that thread.
			this.handler = new Handler();
		} catch (Exception e) {
			e.printStackTrace();
			this.handler = null;
		}
		// don't load values from shared preferences here
		ensureThreadRunning();
	}

	/**
	 * Sends a configuration message to the local receivers.
	 * 
	 * @param type the message type
	 * @param context the context used to send the broadcast
	 * @param lastType the type of the previously sent message
	 * @return whether the call succeeded
	 */

	
	static boolean broadcastMessage(final int type, final Context context, final int lastType)
	{
		boolean result = false;
		try {
			// This action must match the one used in registerConfigReceiver and parseMessage.
			// LocalBroadcastManager delivers only within this process.
			Intent intent = new Intent("rw-configuration-notification-v1-0");
			intent.putExtra("type", type);
			intent.putExtra("last_type", lastType);
			// Set before sending, so lastType as passed in by callers is the type that preceded
			// this one.
			MlsConfigService.lastMessageType = type;
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			// Used only for the log line. Unknown values log as, for example, UNKNOWN(12).
			String desc = "UNKNOWN(" + type + ")";
			switch (type) {
			case 0:
				desc = "BCMSG_NONE";
				break;
			case 1:
				desc = "BCMSG_VALID_CONFIG";
				break;
			case 2:
				desc = "BCMSG_NULL_CONFIG";
				break;
			case 3:
				desc = "BCMSG_FAILED_AUTHENTICATION";
				break;
			case 4:
				desc = "BCMSG_CONNECTION_TIMEOUT";
				break;
			case 5:
				desc = "BCMSG_NO_CONNECTION";
				break;
			case 6:
				desc = "BCMSG_PARAMETERS_MISSING";
				break;
			case 7:
				desc = "BCMSG_CREDENTIALS_MISSING";
				break;
			case 8:
				desc = "BCMSG_RELOADING_CONFIG";
				break;
			case 9:
				desc = "BCMSG_CREDENTIALS_NOT_CHANGED";
				break;
			}
			Log.d(tag, "Broadcast MLS message type " + desc);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}


	/**
	 * Registers the receiver to get MLS configuration messages.
	 * @param context the context in which the receiver will be registered
	 * @param receiver the BroadcastReceiver object
	 * @param msg context string that's appended to log messages
	 * @return whether the call succeeded
	 */

	public static boolean registerConfigReceiver(final Context context, final BroadcastReceiver receiver, final String msg)
	{
		boolean result = false;
		try {
			Log.d(tag, "Registering broadcast MLS messages for " + msg);
			IntentFilter filter = new IntentFilter("rw-configuration-notification-v1-0");
			LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}


	/**
	 * Unregisters the receiver of MLS configuration messages.
	 * @param context the context in which the receiver will be unregistered
	 * @param receiver the BroadcastReceiver object
	 * @return whether the call succeeded
	 */
	public static boolean unregisterConfigReceiver(final Context context, final BroadcastReceiver receiver) {
		boolean result = false;
		try {
			Log.d(tag, "Unregistering broadcast MLS messages");
			LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}


	/**
	 * Create a message object from a received intent.
	 */
	public static ConfigMessage parseMessage(final Intent intent) {
		ConfigMessage message = new ConfigMessage();
		try {
			// A null intent or a foreign action yields a message whose type is 0.
			if ((intent == null) || (!"rw-configuration-notification-v1-0".equals(intent.getAction()))) {
				Log.e(tag, "Invalid intent action");
			}
			else {
				message.type = intent.getIntExtra("type", 0);
				// last_type is read only for nonzero types; otherwise lastType stays 0.
				if (message.type != 0)
					message.lastType = intent.getIntExtra("last_type", 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}
	

	/**
	 * Helpers that examine the most recent message.
	 */
	public static int getLastMessageType() {
		return MlsConfigService.lastMessageType;
	}


	/**
	 * Returns whether the cached configuration
	 * has a licensed plugin.
	 * 
	 * @return true if there is a valid current configuration in cache
	 */
	public static boolean hasValidConfig() {
		MlsConfig config = ((MlsConfigService.instance == null) ? null : MlsConfigService.instance.config);
		// Unlike isConfigLoaded, a loaded config without a licensed plugin counts as not valid.
		return (config != null) && config.hasLicensedPlugin();
	}


	/**
	 * Returns whether configuration information is
	 * currently in memory.
	 * 
	 * @return true if there is a current configuration in cache
	 */
	public static boolean isConfigLoaded() {
		MlsConfig config = ((MlsConfigService.instance == null) ? null : MlsConfigService.instance.config);
		return (config != null);
	}


	/**
	 * The configuration name, not all configurations will have this
	 * value set, it's for administrator display.
	 * 
	 * @return the configuration name or empty string
	 */
	public static String getConfigName() {
		String s = null;
		MlsConfig config = ((MlsConfigService.instance == null) ? null : MlsConfigService.instance.config);
		if (config != null)
			s = config.userEmail;
		// Returns the config's userEmail, trimmed, or "" when no config or no value exists.
		return (s == null) ? "" : s.trim();
	}


	private static double elapsedSeconds(final DateTime startTime) {
		long startMillis = startTime.getMillis();
		long endMillis = DateTime.now().getMillis();
		long diff = endMillis - startMillis;
		// Rounds to hundredths of a second. For example, 1234 ms becomes round(123.4) = 123, then
		// 123 × 0.01 = 1.23 s.
		return Math.round(diff * 0.1d)  * 0.01d;
	}
}
