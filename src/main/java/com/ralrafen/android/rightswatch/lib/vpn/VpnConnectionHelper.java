/*
 * Keeps the device VPN in line with the use-VPN preference by sending view intents with the
 * client's connect and disconnect URIs. checkVpnStatus decides what to do from the network state,
 * the preference and whether tun0 is up. connect reads the stored credentials and either launches
 * the client at once or first shows a dialog, whose listener feeds resolvePassword and
 * launchAnyConnect. The single instance shares connectionState, the started-by-us flag and two
 * static timestamps. These limit launches to one per 60 seconds and relaunches to 15 seconds after
 * a disconnect. Its VpnTimeoutHandler thread calls disconnect after an idle timeout.
 */
package com.ralrafen.android.rightswatch.lib.vpn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrafen.android.rightswatch.lib.StringResourceIds;
import com.ralrafen.android.rightswatch.lib.app.RightsApplication;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;
import com.ralrafen.android.rightswatch.lib.openssl.OpenSSLWrapper;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Iterator;

public final class VpnConnectionHelper {

	private final static String TAG                                     = "VpnConnectionHelper";
	private static VpnConnectionHelper vpnHelper                        = null;
	/**
	 * Both values come from System.nanoTime and are only compared by subtraction, so they hold
	 * meaning only as differences from a later reading.
	 */
	private static long sLastAnyConnectLaunchTimeNanos                  = 0;
	private static long sLastDisconnectTimeNanos                        = 0;
	
	RightsApplication app = null;

	
	/**
	 * The timeout thread reads this while the main thread sets it, so it is volatile and reached
	 * through synchronized accessors.
	 */
	private volatile boolean mVpnStartedByUs                            = false;
	private Thread timeoutHandlerThread                                 = null;

	public final VpnTimeoutHandler timeoutHandler;
	private VpnConnectionHelper() {
		app = RightsApplication.getInstance();
		// Back-dating by 60 and 15 seconds lets the first connect and the first relaunch check in
		// checkVpnStatus pass at once.
		sLastAnyConnectLaunchTimeNanos = System.nanoTime() - 60000000000L;
		sLastDisconnectTimeNanos = System.nanoTime() - 15000000000L;
		long timeoutMillis = getTimeoutMillis();
		timeoutHandler = new VpnTimeoutHandler(this, timeoutMillis);
		// The thread runs until interrupted, and nothing in this class interrupts it.
		timeoutHandlerThread = new Thread(timeoutHandler, "handlerThread");
		timeoutHandlerThread.start();
	}
	
	/**
	 * Holds a VpnState value. connect moves IDLE to CONNECTING, and disconnect and resetState move
	 * it back to IDLE. CONNECTED is tested in checkVpnStatus but never assigned in this class.
	 */
	public int connectionState                                          = VpnState.IDLE;
	
	public static VpnConnectionHelper getInstance() {
		if (vpnHelper == null)
			vpnHelper = new VpnConnectionHelper();
		return vpnHelper;
	}

	public final long getTimeoutMillis() {
		// An empty, unparsable or negative preference gives 0, which VpnTimeoutHandler treats as
		// no timeout. For example, "15" gives 15 * 1000 * 60 = 900000 ms.
		long timeout = 0;
		String timeoutText = "";
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		timeoutText = prefs.getString(app.getString(StringResourceIds.key_pref_vpn_timeout_minutes), "");
		try {
			timeout = Long.parseLong(timeoutText);
			timeout = (timeout < 0) ? 0 : timeout;
		} catch (NumberFormatException e) {
			Log.d(TAG, "VpnConnectionHelper: error getting timeout from preferences, will use default");
		}
		return timeout * 1000 * 60;
	}
	
	/** 
	 * Check if VPN is up or down, and launch AnyConnect client as appropriate 
	 **/
	public final void checkVpnStatus(boolean allowConnectOnlyOncePerNSeconds) {

		// Check if we have a network connection until we can reliably check VPN.
		ConnectivityManager cxnMgr = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cxnMgr.getActiveNetworkInfo();
		boolean isNetworkConnected = (activeNetwork != null) && activeNetwork.isConnectedOrConnecting();
		// Without an active network the method does nothing, even when the preference is off and a
		// tunnel of ours may be up.
		if (isNetworkConnected) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
			boolean shouldUseVpn = preferences.getBoolean(app.getString(StringResourceIds.key_pref_use_vpn), false);
			boolean currVpnMode = isTunnelUp(); 
			if (shouldUseVpn) { // VPN preference set to true.
				if (currVpnMode == false) { // VPN Disconnected: launch AnyConnect Client
					// A CONNECTED state left over while no tunnel is up is cleared back to IDLE.
					if (connectionState == VpnState.CONNECTED) {
						resetState();
					}
					// When throttling is requested, a relaunch waits until more than 15 seconds
					// have passed since the last disconnect intent. For example, a check 10 s
					// after disconnect does nothing.
					if (!allowConnectOnlyOncePerNSeconds 
							|| (System.nanoTime() - sLastDisconnectTimeNanos) > 15000000000L) {
						Log.d(TAG, "VPN is disconnected. Launching AnyConnect.");
						connect();
					} 
				}
			} else { // VPN preference set to false.
				// Only a tunnel this class launched is torn down, so a VPN started some other way
				// stays up when the preference is off.
				if (currVpnMode == true && isVpnStartedByUs()) {
					// VPN Connected and enabled by us before; user preference changed... disconnect VPN.
					Log.d(TAG, "VPN is connected by us, but Preference changed. Launching AnyConnect to disable.");
					disconnect();
				}
			}
		} else {
			Log.d(TAG, "Network not available, will not check VPN status");
		}
	}

	/**
	 * The VPN counts as up only when an interface named exactly tun0 is up and has at least one
	 * address. A tunnel on any other name reads as down, and a SocketException while listing
	 * interfaces also gives false.
	 */
	public static boolean isTunnelUp() {
		boolean vpnUp = false;
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (intf.isUp() && intf.getInterfaceAddresses().size() > 0) {
					if (intf.getName().equals("tun0")) {
						vpnUp = true;
						Log.d(TAG, "VPN is up.");
						break;
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		if (!vpnUp)
			Log.d(TAG, "VPN is disconnected.");
		return vpnUp;
	}

	public final void connect() {
		// reset timer
		timeoutHandler.resetActivityTimer();
		// After 60 seconds without a launch, the state is forced back to IDLE, so an attempt stuck
		// in CONNECTING stops blocking new ones.
		if (System.nanoTime() - sLastAnyConnectLaunchTimeNanos > 60000000000L) {
			resetState();
		}
		// Launches happen at most once per 60 seconds. For example, a call 30 s after the previous
		// launch falls through and does nothing.
		if ((System.nanoTime() - sLastAnyConnectLaunchTimeNanos) > 60000000000L
				&& connectionState == VpnState.IDLE) {
			sLastAnyConnectLaunchTimeNanos = System.nanoTime();
			// The tunnel is marked as ours before anything is launched, so checkVpnStatus and the
			// timeout thread treat it as started here.
			setVpnStartedByUs(true);
			connectionState = VpnState.CONNECTING;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
			String hostName       = prefs.getString(app.getString(StringResourceIds.key_pref_vpn_host_name), "");
			String userName       = prefs.getString(app.getString(StringResourceIds.key_pref_vpn_username), "");
			String userPassword   = prefs.getString(app.getString(StringResourceIds.key_pref_vpn_password), "");
			if ("".equalsIgnoreCase("customerProductionDontAllowSavingPassword")
					|| "".equalsIgnoreCase("customerPreProductionDontAllowSavingPassword")) {
				launchAnyConnect(userName, hostName, userPassword);
			} else {
				final Activity activity = app.activity;
				// Host and user must be stored. A stored password is also required, unless there
				// is no activity to show a dialog on; in that case launchAnyConnect sends nothing.
				boolean isValid = !hostName.isEmpty() && !userName.isEmpty() && ((!userPassword.isEmpty()) || (null == activity));

				if (! isValid && null != activity) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(StringResourceIds.vpn_valid_credentials_dialog_title);
					builder.setMessage(StringResourceIds.vpn_valid_credentials_dialog_message);
					LinearLayout dialogLayout = new LinearLayout(activity);
					dialogLayout.setOrientation(LinearLayout.VERTICAL);
					TextView hostLabel = new TextView(activity);
					hostLabel.setText(StringResourceIds.pref_vpn_name);
					dialogLayout.addView(hostLabel);
					EditText hostInput = new EditText(activity);
					hostInput.setInputType(InputType.TYPE_CLASS_TEXT);
					hostInput.setText(hostName);
					dialogLayout.addView(hostInput);
					TextView userLabel = new TextView(activity);
					userLabel.setText(StringResourceIds.pref_user_username);
					dialogLayout.addView(userLabel);
					EditText usernameInput = new EditText(activity);
					usernameInput.setInputType(InputType.TYPE_CLASS_TEXT);
					usernameInput.setText(userName);
					dialogLayout.addView(usernameInput);
					TextView passwordLabel = new TextView(activity);
					passwordLabel.setText(StringResourceIds.pref_user_password);
					dialogLayout.addView(passwordLabel);
					EditText passwordInput = new EditText(activity);
					// The field hides typed characters and starts empty, so the stored password is
					// never shown in the dialog.
					passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					dialogLayout.addView(passwordInput);
					CheckBox savePasswordCheckbox = new CheckBox(activity);
					savePasswordCheckbox.setText(StringResourceIds.pref_vpn_save_password);
					dialogLayout.addView(savePasswordCheckbox);
					builder.setPositiveButton(StringResourceIds.ok_text, new CredentialsDialogListener(this, hostInput, usernameInput, passwordInput, prefs,
							hostName, userName, savePasswordCheckbox));
					// Cancel has no listener, so nothing is launched. The state stays CONNECTING,
					// and the tunnel stays marked as ours, until a connect more than 60 seconds
					// after this launch resets it.
					builder.setNegativeButton(StringResourceIds.cancel_text, null);
					builder.setView(dialogLayout);
					builder.show();
				}
				else
				{
					// A stored password without the marker prefix is encrypted and saved again by
					// resolvePassword before its plain text is returned.
					launchAnyConnect(userName, hostName, resolvePassword(userPassword, true));
				}
			}
		}
	}

	/**
	 * Input that lacks the marker prefix is encrypted with a device string built from the Android
	 * ID, manufacturer and model, then saved if doSavePassword is set. Input that has the prefix
	 * is only decrypted. Both paths end in DecryptPassword, so the result is plain text, or an
	 * empty string if decryption fails.
	 */
	public final String resolvePassword(String password, boolean doSavePassword) {
		StringContainer decryptedPass = new StringContainer();
		String or = ":";
		String androidId = android.provider.Settings.Secure.getString(app.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		String bizStr = Build.MANUFACTURER;
		String prodStr = Build.MODEL;
		String newPassword = "";
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Whitespace is removed, so a model "AB 12" contributes "AB12". The string stays the same
		// on one device, and decrypting a saved value depends on that.
		String uniq = (androidId + bizStr + prodStr).replaceAll("\\s+", "");
		// The check uses contains rather than startsWith, so the marker anywhere in the input
		// counts as already encrypted.
		if (!password.contains("a65eb1f_RW_AES256CBC_a65eb1f"+or)) {
			Log.i(TAG, "Starting password encryption");
			if (OpenSSLWrapper.EncryptPassword(uniq, password, decryptedPass)) {
				// EncryptPassword writes into decryptedPass, and the same container is reused
				// below for the decrypted output.
				newPassword = "a65eb1f_RW_AES256CBC_a65eb1f"+or + decryptedPass.m_String;
				password = newPassword;
				Log.i(TAG, "Finished password encryption");
				if (doSavePassword) {
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
					editor.putString(app.getString(StringResourceIds.key_pref_vpn_password), password);
					editor.apply();
				}
			} else {
				// When encryption fails, the input is replaced by a fixed prefixed value and
				// nothing is saved.
				final String kDefaultString = "a65eb1f_RW_AES256CBC_a65eb1f" +or+ "rq2zaUSlUhIdQ6dTn/x+kA==";
				password = kDefaultString;
			}
		}
		// Decrypting right after encrypting returns the text that was passed in. A failure yields
		// an empty string, which keeps prefill_password out of the launch URI.
		if (!OpenSSLWrapper.DecryptPassword(uniq, password, decryptedPass)) {
			Log.e(TAG, "Password decryption failed, password will not be prefilled");
			decryptedPass.m_String = "";
		}
		return decryptedPass.m_String;
	}
	/**
	 * This function sends a Uri intent to trigger AnyConnect Activity.
	 * URI: [start]
	 * anyconnect://connect/?name=[vpnname]&prefill_username=[username]&onsuccess=rightswatch://success&onerror=rightswatch://failure&prefill_password=[password]
	 */
	final void launchAnyConnect(String userName, String hostName, String password) {
		// With no activity, nothing is sent and the idle timer is not reset.
		Activity activity = this.app.activity;
		if (activity != null) {
			String launchUri = "";
			// If host or user is missing, no intent is sent, but the idle timer below is still
			// reset.
			if (hostName.isEmpty() || userName.isEmpty()) {
				Log.e(TAG, "Missing settings when trying to launch AnyConnect activity - either Host name, username or password missing.");
			} else {
				// Host and user are encoded with Uri.encode, so characters such as & or = cannot
				// split the query. The success and failure callback URIs are appended as given.
				launchUri = "anyconnect://connect/" + "?" + "name=" +
						Uri.encode(hostName) + "&" + "prefill_username=" + Uri.encode(userName) + 
						"&" + "onsuccess=" + "rightswatch://success" + 
						"&" + "onerror=" + "rightswatch://failure";
				boolean isPasswordSafeOnPhone = ! ("".equalsIgnoreCase("customerProductionDontAllowSavingPassword")
						|| "".equalsIgnoreCase("customerPreProductionDontAllowSavingPassword"));
				// The password is appended last and only when non-empty. For example, an empty
				// string from resolvePassword leaves the parameter out.
				if (password != null && !password.isEmpty() && isPasswordSafeOnPhone) {
					launchUri = launchUri + "&" + "prefill_password=" + Uri.encode(password);
				}
			
				Log.w(TAG, "VPNTest: send anyConnect Intent");
				Intent anyConnectIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(launchUri));
				try {
					Log.i(TAG, "Going to start activity: AnyConnect");
					activity.startActivity(anyConnectIntent);
					Log.i(TAG, "Sent intent to start activity: AnyConnect");
				} catch (ActivityNotFoundException e) {
					Log.e(TAG, "Tried to start activity AnyConnect, but caught ActivityNotFoundException!");
				}
			}
			
			// Sending a launch restarts the idle countdown in VpnTimeoutHandler.
			timeoutHandler.resetActivityTimer();
		}
	}
	
	/**
	 * This function sends a Uri intent to trigger AnyConnect to disconnect.
	 * URI: [start]
	 * anyconnect://disconnect/
	 */
	public final void disconnect() {
		final Activity activity = app.activity;
		// Nothing is sent unless an activity exists and tun0 is up. The started-by-us flag is not
		// checked here; checkVpnStatus and VpnTimeoutHandler check it before calling.
		if (activity != null && isTunnelUp()) {
			Log.d(TAG, "VPN is up and was started by us, going to send VpnDisconnectIntent:");
			Intent anyConnectIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("anyconnect://disconnect/"));
			anyConnectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Log.i(TAG, "Going to start activity: " + "anyconnect://disconnect/");
			// Recording the time before sending the intent makes checkVpnStatus wait 15 seconds
			// before it relaunches.
			sLastDisconnectTimeNanos = System.nanoTime();
			activity.startActivity(anyConnectIntent);
			Log.i(TAG, "Sent intent to start activity: " + "anyconnect://disconnect/");
			connectionState = VpnState.IDLE;
			setVpnStartedByUs(false);
		} else {
			// On this path connectionState and the started-by-us flag are left unchanged.
			Log.d(TAG, "VPN is already down, no need to send VpnDisconnectIntent:");
		}
	}
	
	/**
	 * Synchronized together with isVpnStartedByUs, so the timeout thread and the main thread see
	 * the same value.
	 */
	public final synchronized void setVpnStartedByUs(boolean startedByUs) {
		mVpnStartedByUs = startedByUs;
	}
	
	public final synchronized boolean isVpnStartedByUs() {
		return mVpnStartedByUs;
	}

	/**
	 * Returns to IDLE and gives up ownership of the tunnel without sending any intent.
	 */
	public final void resetState() {
		connectionState = VpnState.IDLE;
		setVpnStartedByUs(false);
	}
	/**
	 * Returns null when app.activity is null, so callers must check before calling show(). The
	 * builder is returned unshown.
	 */
	public final AlertDialog.Builder createErrorDialog() {
		AlertDialog.Builder builder = null;
		Activity activity = app.activity;
		if (activity != null) {
			String errorMessage = activity.getString(StringResourceIds.vpn_connection_failure);
			builder = (new AlertDialog.Builder(activity))
			.setTitle(StringResourceIds.err_warning_title_error)
			.setMessage(errorMessage)
			.setIcon(android.R.drawable.ic_dialog_alert);
		}
		return builder;
	}
}
