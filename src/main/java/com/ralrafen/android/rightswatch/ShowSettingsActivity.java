/*
 * Shows the app's preference screen, keeps each summary in step with its value, and decides when
 * an edit must wipe cached mail and connection state. onCreate reads the locked-item list, fills
 * summaries and stores a baseline hash of the preference values. onPause recomputes that hash and,
 * through applySettings, clears caches and resets the connection when it differs. Passwords are
 * stored encrypted: onResume decrypts them into the edit fields and onPause encrypts them back
 * while the change listener is still registered, with passwordsDecrypted keeping those writes from
 * counting as user edits. Flags set by onSharedPreferenceChanged and applySettings are consumed
 * later by onPause and onStop.
 */
package com.ralrafen.android.rightswatch;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.ralrafen.android.rightswatch.application.App;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.data.MailHeaderDatabase;
import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.ews.OAuthHandler;
import com.ralrafen.android.rightswatch.lib.MailCacheHelper;
import com.ralrafen.android.rightswatch.lib.base.LicensedPreferenceActivity;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;
import com.ralrafen.android.rightswatch.lib.openssl.OpenSSLWrapper;
import com.ralrafen.android.rightswatch.lib.vpn.VpnConnectionHelper;
import com.ralrafen.android.rightswatch.mobile.MobileServiceWrapper;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class ShowSettingsActivity extends LicensedPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener 
{
	/**
	 * Baseline from computeSettingsHash, taken in onCreate and replaced by applySettings whenever
	 * it sees a difference; a mismatch is what makes onPause wipe caches.
	 */
	private long settingsHash = 0;
	/**
	 * Set by applySettings when it wipes state; onStop consumes it and asks MlsConfigService to
	 * check the configuration again.
	 */
	private boolean cacheDirty = false;
	/**
	 * Set when a domain, username, server or gateway key changes; onStop consumes it to clear the
	 * mail cache and reset any existing connection.
	 */
	private boolean connectionSettingsChanged = false;
	/**
	 * Set by connection or password edits; onPause consumes it to decide whether MlsConfigService
	 * updates are enabled and paused.
	 */
	private boolean passwordChanged = false;
	/**
	 * Resolved keys of the three password fields, used to skip trimming, to mask summaries and to
	 * find the fields to decrypt and encrypt.
	 */
	private String userPasswordKey;
	private String vpnPasswordKey;
	private String exchangePasswordKey;
	/**
	 * True while the password fields hold plaintext; it is cleared before programmatic encrypt or
	 * decrypt writes so the listener does not count such a write as a user password change.
	 */
	private boolean passwordsDecrypted = false;
    /**
     * Keys parsed from the pipe-separated locked-items preference; refreshSummary makes these
     * preferences unselectable.
     */
    ArrayList lockedItems;
	/**
	 * Keys whose values are left out of the settings hash, so changing them never wipes caches.
	 */
	ArrayList excludedKeys;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_show_settings);
        // Config updates stay off while the screen is shown; onPause turns them on only when
        // passwordChanged is set.
        MlsConfigService.setUpdatesEnabled(false);
		
		addPreferencesFromResource(R.xml.preferences);
		
    	//
		// Init excluded keys
    	//
		excludedKeys = new ArrayList();
		excludedKeys.add(getString(R.string.key_pref_detailed_ws_dbg));

        //
        // Locked items
        //
        lockedItems = new ArrayList();

        // Must run before the summary loop below, because refreshSummary reads lockedItems.
        unregisterActivity();
	   			
		// apply changes and refresh summaries to all preferences that are edittext 
		
		int prefixCount = getPreferenceScreen().getPreferenceCount();
		
        userPasswordKey = getResources().getString(R.string.key_pref_user_password);
        vpnPasswordKey = getResources().getString(R.string.key_pref_vpn_password);
        exchangePasswordKey = getResources().getString(R.string.key_pref_exchange_password);

        // Only children of top-level categories are refreshed here; refreshSummary itself descends
        // into nested PreferenceScreens.
        for (int k = 0; k < prefixCount; k++)
		{
			Preference	pref = getPreferenceScreen().getPreference(k);
			
			if (pref instanceof PreferenceCategory)
			{	
				PreferenceCategory pc = (PreferenceCategory)pref;
				int childCount = pc.getPreferenceCount();
				
				for (int i = 0; i < childCount; i++)
				{
					Preference p = pc.getPreference(i);
					
					String key = p.getKey();
					
					refreshSummary(key);
				}
			}
		}
		
		// compute file settings hash
		this.settingsHash = computeSettingsHash();
        PreferenceCategory targetCategory = null;

        // Debug-only entries are taken out of the advanced category when that category exists;
        // each is removed only if it is found.
        targetCategory = (PreferenceCategory) findPreference(this.getString(R.string.key_pref_advanced_settings_title));
        if (targetCategory != null)
        {
            Preference p = findPreference(this.getString(R.string.key_debug_total_cache));

            if (p != null)
            {
                targetCategory.removePreference(p);
            }

            p = findPreference(this.getString(R.string.key_pref_detailed_ws_dbg));

            if (p != null)
            {
                targetCategory.removePreference(p);
            }

        }

        // The VPN password field is removed when either flavor string equals "prod" ignoring case;
        // this is why onResume and onPause null-check the VPN password preference.
        String flavor = "intelProductionDontAllowSavingPassword";
        if ((flavor != null && "prod".equalsIgnoreCase(flavor)) ||
              ("intelPreProductionDontAllowSavingPassword" != null && "prod".equalsIgnoreCase("intelPreProductionDontAllowSavingPassword")))
        {
            // if this is a production build, then we don't allow the user
            // to save the password.
            targetCategory = null;

            targetCategory = (PreferenceCategory) findPreference(this.getString(R.string.key_pref_vpn_anyconnect_settings_category));

            Preference p = findPreference(this.getString(R.string.key_pref_vpn_password));

            if (p != null && targetCategory != null )
            {
                targetCategory.removePreference(p);
            }
        }

        Preference clearCacheNextLaunch = findPreference(getString(R.string.key_pref_clear_cache_next_launch));
        // There is no null check, so the clear-cache preference must exist in the preferences XML.
        clearCacheNextLaunch.setOnPreferenceClickListener(new ClearCachePreferenceListener(this));

        //
        // Handle the is any connect installed option
        //
        targetCategory = null;
        CheckBoxPreference anyConnectInstalledPref = null;

        targetCategory = (PreferenceCategory) findPreference(this.getString(R.string.key_pref_vpn_anyconnect_settings_category));

        anyConnectInstalledPref = (CheckBoxPreference)findPreference(this.getString(R.string.key_pref_vpn_is_anyconnect_installed));

        // The checkbox mirrors whether PackageManager resolves the VPN client package, overwriting
        // any stored value each time the screen is created.
        if (anyConnectInstalledPref != null && targetCategory != null)
        {
            if (isPackageInstalled("com.cisco.anyconnect.vpn.android.avf"))
            {
                Log.d("ShowSettingsActivity", "AnyConnect app appears to be installed in device.");

                anyConnectInstalledPref.setSummary(R.string.pref_vpn_is_any_connect_installed_yes);
                anyConnectInstalledPref.setChecked(true);
            }
            else
            {
                Log.w("ShowSettingsActivity", "AnyConnect app *doesn't* appear to be installed in device.");

                anyConnectInstalledPref.setSummary(R.string.pref_vpn_is_any_connect_installed_no);
                anyConnectInstalledPref.setChecked(false);
            }
        }

        // OAuth related settings
        SwitchPreference useOAuth = (SwitchPreference)findPreference(getResources().getString(R.string.key_pref_use_oauth));
        // The four OAuth fields and the reset entry are enabled only while the OAuth switch is on;
        // onSharedPreferenceChanged repeats this whenever the switch flips.
        if (useOAuth != null) {
            EditTextPreference clientIdValue = (EditTextPreference)findPreference(
                    getResources().getString(R.string.key_pref_configure_oauth_client_id_value));
            EditTextPreference redirectValue = (EditTextPreference)findPreference(
                    getResources().getString(R.string.key_pref_configure_oauth_redirect_value));
            EditTextPreference authorityValue = (EditTextPreference)findPreference(
                    getResources().getString(R.string.key_pref_configure_oauth_authority_value));
            EditTextPreference resourceValue = (EditTextPreference)findPreference(
                    getResources().getString(R.string.key_pref_configure_oauth_resource_value));
            Preference resetValues = findPreference(
                    getResources().getString(R.string.key_pref_configure_oauth_reset_settings));

            if (clientIdValue != null) {
                clientIdValue.setEnabled(useOAuth.isChecked());
            }
            if (redirectValue != null) {
                redirectValue.setEnabled(useOAuth.isChecked());
            }
            if (authorityValue != null) {
                authorityValue.setEnabled(useOAuth.isChecked());
            }
            if (resourceValue != null) {
                resourceValue.setEnabled(useOAuth.isChecked());
            }
            if (resetValues != null) {
                resetValues.setEnabled(useOAuth.isChecked());

                // The reset listener gets the field references found here, and any of them may be
                // null if it is absent from the screen.
                resetValues.setOnPreferenceClickListener(new RestoreDefaultsClickListener(this, clientIdValue, redirectValue, authorityValue, resourceValue));
            }
        }
	}

    /**
     * Returns true when getPackageInfo resolves the given package name. A missing package throws
     * NameNotFoundException, and a null PackageManager skips the lookup; both give false.
     */
    private boolean isPackageInstalled(String uri) 
    {
        PackageManager pm = this.getPackageManager();
        boolean installed = false;
        
        if (pm != null)
        {
	        try {
	               pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	               installed = true;
	        } 
	        catch (PackageManager.NameNotFoundException e) { }
        }
        
        return installed;      }
    
	@Override
 	public void onDestroy()
	{
	    super.onDestroy();
	}

	@Override 
	protected void onStop() 
	{
		super.onStop();
		
		// onStop follows onPause, so flags set during onPause are acted on here; each flag is
		// cleared first, so a second stop does nothing.
		if (connectionSettingsChanged == true)
		{
			connectionSettingsChanged = false;
			
			MailCacheHelper cache = MailCacheHelper.getInstance(this);
			cache.clearCache(true);
			
			// The instance is null-checked, so reset only touches a connection that already
			// exists.
			EwsConnection	theConnection = EwsConnection.getExistingInstance();
			if (theConnection != null)
				theConnection.reset();

			// If Azure RMS is enabled, reset the OAuth values
			if (getPreferenceScreen().getSharedPreferences().getBoolean(getResources().getString(R.string.key_pref_azure_rms_mde), false)){
				App app = App.getApp();
				app.clearSession();
				OAuthHandler handler = OAuthHandler.getInstance(this);
				OAuthHandler.resetAcquireTime();
				SwitchPreference useOAuth = (SwitchPreference)findPreference(getResources().getString(R.string.key_pref_use_oauth));
				if (useOAuth != null) {
					handler.updateUserEmail(true);
				}
			}
		}		
		
		// cacheDirty is set by applySettings, which onPause calls just before this.
		if (cacheDirty == true)
		{
			cacheDirty = false;
			
			MlsConfigService.checkConfig(getApplicationContext());
		}
	}

 	/**
 	 * Rebuilds lockedItems by splitting the locked-items preference on "|". For example "a|b"
 	 * gives [a, b], and an empty or missing value gives an empty list, because StringTokenizer
 	 * yields no empty tokens.
 	 */
 	private void unregisterActivity()
    {
        String lockedItemsString = PreferenceManager.getDefaultSharedPreferences(this).getString(this.getString(R.string.key_pref_locked_items), "");
        StringTokenizer st = new StringTokenizer(lockedItemsString, "|");

        lockedItems.clear();
        while (st.hasMoreTokens())
            lockedItems.add(st.nextToken());
    }

    /**
     * When the settings hash differs from the baseline, or force is true, it wipes the mail cache,
     * the connection, the config, the stored headers, the contacts and the mobile service
     * instance, then marks cacheDirty for onStop. With force it also clears the OAuth handler's
     * token, session, expiry, refresh time, user e-mail and cancelled flag, even if the hash is
     * unchanged.
     */
    final void applySettings(boolean force)
    {
        long newHash = computeSettingsHash();

        if (settingsHash != newHash || force)
        {	
            // Storing the new hash first means a later call with unchanged values does nothing.
            settingsHash = newHash;

            MailCacheHelper cache = MailCacheHelper.getInstance(this);
            cache.clearCache(true);

            EwsConnection theConnection =
                    EwsConnection.getInstance(this);
            theConnection.reset();
            MlsConfigService.invalidateConfig(this);

            MailHeaderDatabase mailDB =
                    MailHeaderDatabase.getInstance(this);
            mailDB.clearHeaders();

            ContactsCacheHelper contactsCache = ContactsCacheHelper.getInstance(this);
            contactsCache.clearContacts();

            MobileServiceWrapper.destroyInstance();

            cacheDirty = true;
        }

        if (force)
        {
            // reset the stored OAuth state
            OAuthHandler handler = OAuthHandler.getInstance(this);
            OAuthHandler.resetPromptTime();
            OAuthHandler.resetAcquireTime();

            handler.accessToken = null;
            handler.sessionState = null;
            handler.expiresOn = null;
            handler.lastRefresh = null;
            handler.userEmail = null;
            handler.cancelled = false;
        }
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.show_settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int itemId = item.getItemId();
		
		return super.onOptionsItemSelected(item);
	}

	

	@SuppressWarnings("deprecation")
	@Override
	public void onResume() 
	{
		// Registering here means the decrypt writes below also reach onSharedPreferenceChanged.
		super.onResume();
		
		// Set up a listener whenever a key changes
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		// The user and Exchange password preferences are cast without null checks, so both must
		// exist; the VPN one may be absent after its removal in onCreate.
		Preference password = findPreference(userPasswordKey);
		Preference vpnPassword = findPreference(vpnPasswordKey);
        Preference exchangePassword = findPreference(exchangePasswordKey);
		// A stored value is decrypted into the field so the user edits plaintext; onPause encrypts
		// it again.
		if(((EditTextPreference)password).getText() != null && !((EditTextPreference)password).getText().isEmpty())
		{
			((EditTextPreference)password).setText(App.decryptPassword(((EditTextPreference)password).getText(), getApplicationContext()));
			passwordsDecrypted = true;
		}
		
		if(vpnPassword != null && ((EditTextPreference)vpnPassword).getText() != null && !((EditTextPreference)vpnPassword).getText().isEmpty())
			((EditTextPreference)vpnPassword).setText(App.decryptPassword(((EditTextPreference)vpnPassword).getText(), getApplicationContext()));

        if (((EditTextPreference)exchangePassword).getText() != null && !((EditTextPreference)exchangePassword).getText().isEmpty())
        {
            // Cleared before the write so the already-registered listener does not count the
            // decryption as a password change, then set once the plaintext is in place.
            passwordsDecrypted = false;
            ((EditTextPreference)exchangePassword).setText(App.decryptPassword(((EditTextPreference)exchangePassword).getText(), getApplicationContext()));
            passwordsDecrypted = true;
        }
	}



	@SuppressWarnings("deprecation")
	@Override
	public void onPause() 
	{
		super.onPause();	
		
		Preference password = findPreference(userPasswordKey);
		Preference vpnPassword = findPreference(vpnPasswordKey);
        Preference exchangePassword = findPreference(exchangePasswordKey);

        // Each non-empty password is encrypted in place while the listener is still registered;
        // clearing passwordsDecrypted first keeps these writes from setting passwordChanged.
        if (((EditTextPreference)exchangePassword).getText() != null && !((EditTextPreference)exchangePassword).getText().isEmpty())
        {
            passwordsDecrypted = false;
            encryptPassword(exchangePassword);
        }

		if(((EditTextPreference)password).getText() != null && !((EditTextPreference)password).getText().isEmpty())
		{
			passwordsDecrypted = false;
			encryptPassword(password);
		}
		
		// The VPN password is encrypted without touching passwordsDecrypted, since its key never
		// sets passwordChanged.
		if(vpnPassword != null && ((EditTextPreference)vpnPassword).getText() != null && !((EditTextPreference)vpnPassword).getText().isEmpty())
		{
			encryptPassword(vpnPassword);
		}
        // Unregister the listener whenever a key changes
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

        // With no password or connection change, config updates stay disabled and unpaused;
        // otherwise the flag is consumed and updates are enabled in the paused state.
        if (passwordChanged == false)
        {
            MlsConfigService.setUpdatesEnabled(false);
            MlsConfigService.setPaused(false);
        }
        else
        {
            passwordChanged = false;
            MlsConfigService.setUpdatesEnabled(true);
            MlsConfigService.setPaused(true);
        }

        // Compares current values with the baseline and wipes caches on any difference, which also
        // sets cacheDirty for onStop.
        applySettings(false);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
	{		
		if (key != null)
		{
			Preference pref = findPreference(key);
			
			if (pref != null)
			{
				if (pref instanceof EditTextPreference)
				{	
					EditTextPreference editTextPref = (EditTextPreference)pref;
					String value = editTextPref.getText();
					
					// Text other than passwords is trimmed, so " host " is stored as "host";
					// setText re-enters this listener with the trimmed value, where trimming
					// changes nothing more.
					if (value != null && !value.isEmpty())
					{
						// trim white spaces around all strings, except passwords
						if (!key.equals(userPasswordKey) && !key.equals(vpnPasswordKey) && !key.equals(exchangePasswordKey))
						{
							editTextPref.setText(value.trim());
						}
					}
					
                    MailCacheHelper cacheHelper = MailCacheHelper.getInstance(this);

                    //
					// setting up the max num of folders to cache
					//
                    if (key.equals(getResources().getString(R.string.key_debug_total_cache)))
                    {
                    	// Update the entry
                        SQLiteDatabase db = null;
                        // The new total is written to the maxCachedFolders row of
                        // configurationTable while holding dbLock, which finally releases even on
                        // failure; an update that touches no rows is only logged.
                        try
                        {
                            cacheHelper.dbLock.acquire();

                            ContentValues values  = new ContentValues();
                            values.put("configurationValue", value);
                            db = cacheHelper.getWritableDatabase();

                            if (db.update("configurationTable", values, "configurationKey = 'maxCachedFolders'", null) <= 0)
                            {
                                Log.e("DBHelper", "Failed to Update configuration table value");
                            }
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        finally
                        {
                            cacheHelper.dbLock.release();
                        }
                    }

                    //
                    // Setting up the exchange address
                    //
                    if (key.equals(getResources().getString(R.string.key_pref_exchange_address)))
                    {
                        // Validate the exchange address
                        try
                        {
                            URI uri = new URI("https://" + value);
                        }
                        catch (Exception ex)
                        {
                            Log.e("ShowSettingsActivity", "Invalid address: " + value);

                            new AlertDialog.Builder(this)
                                    .setTitle(R.string.error)
                                    .setMessage(R.string.exchange_address_prompt)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setPositiveButton(R.string.ok_text, null)
                                    .show();
                        }
                    }

                    //
                    // checks for scenarios for mailCache reset
                    //
	            	if (key.equals(getResources().getString(R.string.key_pref_user_domain)) ||
	            		key.equals(getResources().getString(R.string.key_pref_user_username)) ||
                        key.equals(getResources().getString(R.string.key_pref_exchange_address)) ||
                        key.equals(getResources().getString(R.string.key_pref_mobile_gateway_address)) ||
                            key.equals(getResources().getString(R.string.key_pref_exchange_username)))
	            	{
                        // Changing any of these identity or address keys sets both flags, so
                        // onStop clears the mail cache and onPause enables config updates.
                        connectionSettingsChanged = true;
                        passwordChanged = true;

                        // If the Exchange username changes, refresh the OAuth user e-mail
                        if (key.equals(getResources().getString(R.string.key_pref_exchange_username))) {
                            SwitchPreference useOAuth = (SwitchPreference) findPreference(getResources().getString(R.string.key_pref_use_oauth));
                            if (useOAuth != null) {
                                OAuthHandler handler = OAuthHandler.getInstance(this);
                                handler.updateUserEmail(false);
                            }
                        }
	            	}

                    // Password edits count only while the fields hold plaintext, so the encrypt
                    // and decrypt writes made in onPause and onResume are not counted.
                    if (key.equals(getResources().getString(R.string.key_pref_user_password)) ||
                            key.equals(getResources().getString(R.string.key_pref_exchange_password)))
                    {
                        if (passwordsDecrypted == true)
                        {
                            passwordChanged = true;
                        }
                    }

	            	// The timeout handler takes the new value at once, read back through
	            	// VpnConnectionHelper.
	            	if (key.equals(getResources().getString(R.string.key_pref_vpn_timeout_minutes)))
	            	{
	            		VpnConnectionHelper vpn = VpnConnectionHelper.getInstance();
	            		vpn.timeoutHandler.setTimeoutMillis(vpn.getTimeoutMillis());
	            	}

                    if (key.equals(getResources().getString(R.string.key_pref_configure_oauth_client_id_value))){
                        // Accepts five hyphen-separated hex groups of 8, 4, 4, 4 and 12 digits,
                        // such as 01234567-89ab-cdef-0123-456789abcdef; any other text gets an
                        // error dialog but is still saved.
                        String pattern = "[0-9a-fA-F]{8}[-]([0-9a-fA-F]{4}[-]){3}[0-9a-fA-F]{12}";

                        if (!Pattern.matches(pattern, value)){
                            new AlertDialog.Builder(this)
                                    .setTitle(R.string.error)
                                    .setMessage(R.string.client_id_prompt)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setPositiveButton(R.string.ok_text, null)
                                    .show();
                        }
                    }
				}
				
				// This check sits outside the edit-text branch. Turning the option off pushes
				// false to MailCacheHelper right away, and turning it on does nothing here.
				if (key.equals(getResources().getString(R.string.key_pref_show_protected_emails_only)))
				{
					if (sharedPreferences.getBoolean(key, false) == false)
					{
						MailCacheHelper cacheHelper = MailCacheHelper.getInstance(this);
						cacheHelper.setOnlyProtectedOption(false);
					}
				}

                // Mirrors the onCreate logic, so the OAuth fields follow the switch live.
                if (key.equals(getResources().getString(R.string.key_pref_use_oauth)))
                {
                    // if OAuth is enabled, enable extra configuration fields
                    SwitchPreference useOAuth = (SwitchPreference)findPreference(key);
                    if (useOAuth != null) {
                        EditTextPreference clientIdValue = (EditTextPreference)findPreference(
                                getResources().getString(R.string.key_pref_configure_oauth_client_id_value));
                        EditTextPreference redirectValue = (EditTextPreference)findPreference(
                                getResources().getString(R.string.key_pref_configure_oauth_redirect_value));
                        EditTextPreference authorityValue = (EditTextPreference)findPreference(
                                getResources().getString(R.string.key_pref_configure_oauth_authority_value));
                        EditTextPreference resourceValue = (EditTextPreference)findPreference(
                                getResources().getString(R.string.key_pref_configure_oauth_resource_value));
                        Preference resetValues = findPreference(
                                getResources().getString(R.string.key_pref_configure_oauth_reset_settings));

                        if (clientIdValue != null) {
                            clientIdValue.setEnabled(useOAuth.isChecked());
                        }
                        if (redirectValue != null) {
                            redirectValue.setEnabled(useOAuth.isChecked());
                        }
                        if (authorityValue != null) {
                            authorityValue.setEnabled(useOAuth.isChecked());
                        }
                        if (resourceValue != null) {
                            resourceValue.setEnabled(useOAuth.isChecked());
                        }
                        if (resetValues != null) {
                            resetValues.setEnabled(useOAuth.isChecked());
                        }
                    }
                }
			}
 		}
		
		// Runs for every key, including keys with no preference on screen; refreshSummary ignores
		// null keys and absent preferences.
		refreshSummary(key);
	}

	/**
	 * Filled lazily by getFieldTypes and shared by every caller.
	 */
	private static Map fieldTypes = null;
	
	
    /**
     * Maps preference keys to a ValueType, strings for addresses, names and titles and booleans
     * for feature switches. The map is built on the first call from that caller's Resources; later
     * calls return the same map and ignore the argument.
     */
    public static final Map getFieldTypes(Resources resources)
    {
        if (fieldTypes == null)
        {
            fieldTypes = new HashMap();
            
            fieldTypes.put(resources.getString(R.string.key_pref_mandatory_account_settings_title), ValueType.VTString);
            fieldTypes.put(resources.getString(R.string.key_pref_user_domain), ValueType.VTString);
            fieldTypes.put(resources.getString(R.string.key_pref_user_username), ValueType.VTString);          
            fieldTypes.put(resources.getString(R.string.key_pref_user_password), ValueType.VTString);
            fieldTypes.put(resources.getString(R.string.key_pref_mobile_gateway_address), ValueType.VTString);
            fieldTypes.put(resources.getString(R.string.key_pref_advanced_settings_title), ValueType.VTString);
            fieldTypes.put(resources.getString(R.string.key_pref_full_features), ValueType.VTBoolean);
            fieldTypes.put(resources.getString(R.string.key_pref_azure_rms_mde), ValueType.VTBoolean);
            fieldTypes.put(resources.getString(R.string.key_pref_multiple_servers), ValueType.VTBoolean);
            fieldTypes.put(resources.getString(R.string.key_pref_mls_service_address), ValueType.VTString);
            fieldTypes.put(resources.getString(R.string.key_pref_bb_service_address), ValueType.VTString);

        }
            
        return fieldTypes;
    }
    
    /**
     * Sums String.hashCode of key plus value over each keyed, non-excluded child of targetGroup.
     * Checkboxes and switches add key plus "2" when on or "1" when off, for example
     * "k2".hashCode() for a checked "k". Edit texts add key plus text, and add nothing when their
     * text is null. With searchNested, a child group's own child groups are hashed with
     * searchNested false, but leaves sitting directly in that child group are not visited.
     */
    private long hashGroup(PreferenceGroup targetGroup, boolean searchNested)
    {
    	long hash = 0;
    	int childCount = targetGroup.getPreferenceCount();
    	
    	for (int i = 0; i < childCount; i++)
    	{
    		Preference p = targetGroup.getPreference(i);
    		
    		if (p != null)
    		{
    			String key = p.getKey();
    			
    			if (key != null)
    			{
	    			if (excludedKeys.contains(key) == false)
	    			{
	    		    	String value = null;
	    			   	    			   	
	    		       	// A CheckBoxPreference matches none of the branches that follow, so the
	    		       	// value set here is kept.
	    		       	if (p instanceof CheckBoxPreference)
		    		    {    
	    		       		CheckBoxPreference	cbp = (CheckBoxPreference)p;
	    		    		value = key + ((cbp.isChecked() == true) ? "2" : "1");
		    		    }    
	    		            
	    		       	if (p instanceof SwitchPreference)
		    		    {    
	    		       		SwitchPreference	cbp = (SwitchPreference)p;
	    		    		value = key + ((cbp.isChecked() == true) ? "2" : "1");
		    		    }    
	    		       	else if (p instanceof EditTextPreference)
		    		    {    
		    		    	value = ((EditTextPreference)p).getText();
		    		    	if (value != null)
		    		    		value = key + value;
		    		    }
	    		       	else if (p instanceof PreferenceGroup)
		    		    {    
	    		       		if (searchNested == true)
	    		       		{
		    		        	PreferenceGroup	pg = (PreferenceGroup)p;
		    		        	int	prefixCount = pg.getPreferenceCount();
		    		        	
		    		        	for (int k = 0; k < prefixCount; k++)
		    		        	{
		    		        		Preference	innerPref = pg.getPreference(k);
		    		        	
		    		        		if (innerPref != null && innerPref instanceof PreferenceGroup)
		    		        			hash += hashGroup(((PreferenceGroup)innerPref), false);
		    		        	}
	    		       		}
		    		    }    
			    	
	    		       	// Because values are summed, the result does not depend on the order of
	    		       	// the children.
	    		       	if (value != null)
	    		       		hash += value.hashCode();
	    		 	}
    			}
    		}
    	}
    	
    	return hash;
    }
    
    /**
     * Adds a nested hashGroup for each top-level group on the screen; leaf preferences placed
     * directly on the screen are not counted.
     */
    private long computeSettingsHash()
    {
    	long hash = 0;
    	
    	int prefixCount = getPreferenceScreen().getPreferenceCount();
		
		for (int k = 0; k < prefixCount; k++)
		{
			Preference	pref = getPreferenceScreen().getPreference(k);
			
			if (pref != null && pref instanceof PreferenceGroup)
			{	
				hash += hashGroup((PreferenceGroup)pref, true);
			}
		}
		
		return hash;
    }
    
    /**
     * Locked keys become unselectable, with a read-only icon on Honeycomb or later. Edit texts
     * show "<" plus the empty label plus ">" when empty, or asterisks as long as the value for the
     * three password keys ("abc" shows "***"), or else the value itself. A PreferenceScreen is not
     * summarised; instead each child of its direct categories is refreshed recursively.
     */
    @SuppressLint("NewApi")
	private void refreshSummary(String key)
    {   
		if (key != null)
		{
			Preference pref = findPreference(key);
			
			if (pref != null)
			{
		        if (lockedItems.contains(key))
		        {
		            pref.setSelectable(false);

		            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    pref.setIcon(R.drawable.config_read_only);
		        }
		        
		        if (pref instanceof EditTextPreference)
		    	{
			       	EditTextPreference	etp = (EditTextPreference)pref;
			       	String				value = etp.getText();
			       	String				asterisks = "";
			       	
			       	if (value == null || value.isEmpty())
			       		asterisks = "<" + getResources().getString(R.string.pref_label_empty) + ">";
			       	else if (key.equals(userPasswordKey) || key.equals(vpnPasswordKey) || key.equals(exchangePasswordKey))
			       	{
			       		int	len = value.length();
			       		
			       		for (int k = 0; k < len; k++)
			       			asterisks += "*"; 
			       	}
			       	else
			        	asterisks = value;
			       	
			       	pref.setSummary(asterisks);
		    	}  
		        else if (pref instanceof PreferenceScreen == true)
		        {
		        	PreferenceScreen	ps = (PreferenceScreen)pref;
		        	int					prefixCount = ps.getPreferenceCount();
		        	
		        	for (int k = 0; k < prefixCount; k++)
		        	{
		        		Preference	innerPref = ps.getPreference(k);
		        		
		        		if (innerPref instanceof PreferenceCategory == true)
		        		{
		    	    		PreferenceGroup pc = (PreferenceGroup)innerPref;
		    	    		int childCount = pc.getPreferenceCount();
		    	    		
		    	    		for (int i = 0; i < childCount; i++)
		    	    		{
		    	    			Preference p = pc.getPreference(i);
		    	    			
		    	    			String innerKey = p.getKey();
		    	    			
		    	    			refreshSummary(innerKey);
		    	    		}   
		        		}
		        	}
		        }
			}
		}		
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Encrypts the field's text in place with OpenSSLWrapper.EncryptPassword, passing first a
	 * device string made of the Android ID, manufacturer and model with all whitespace removed
	 * ("id1" + "Maker" + "Model 2" becomes "id1MakerModel2"). On success it stores a fixed marker
	 * prefix followed by the result and returns true; on failure it stores a fixed marker-prefixed
	 * constant and returns false.
	 */
	private boolean encryptPassword(Preference passwordPref)
	{	
		StringContainer finalPass = new StringContainer();
		
		String user = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + Build.MANUFACTURER + Build.MODEL;
	
		user = user.replaceAll("\\s+","");
		
        Log.i("ShowSettingsActivity", "Starting password encryption");

        if (OpenSSLWrapper.EncryptPassword(user, ((EditTextPreference)passwordPref).getText(), finalPass) == true)
		{
			String prefix = "a65eb1f_RW_AES256CBC_a65eb1f:";

			((EditTextPreference)passwordPref).setText(prefix + finalPass.m_String);

            Log.i("ShowSettingsActivity", "Finished password encryption");

            return true;
		}
		else
		{
			((EditTextPreference)passwordPref).setText("a65eb1f_RW_AES256CBC_a65eb1f:rq2zaUSlUhIdQ6dTn/x+kA==");
		}
		
		return false;
	}
}
