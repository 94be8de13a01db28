/*
 * Drives ConfigService with a handle-config intent and checks the preferences and the settings
 * screen. Setup marks the process as wrapped through a system property; teardown clears it and
 * stops the licensed config service. One test pushes a config and expects the known key to be
 * stored and listed as locked, with its preference no longer selectable. The other clears the
 * property first and expects both the locks and the pushed value to be dropped.
 */
package com.ralrafen.android.rightswatch.mobileiron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.ralrafen.android.rightswatch.R;
import com.ralrafen.android.rightswatch.ShowSettingsActivity;
import com.ralrafen.android.rightswatch.configservice.LicensedConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MobileIron pushes settings to the wrapped app, and the settings screen locks them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigServiceTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void wrap() {
        // Clears any default handler set earlier, so an exception on a background thread can't end
        // the run.
        Thread.setDefaultUncaughtExceptionHandler(null);
        System.setProperty("com.mobileiron.wrapped", "true");
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void unwrap() throws Exception {
        System.clearProperty("com.mobileiron.wrapped");
        LicensedConfig.stopService();
    }

    @Test
    public void handleConfigSetsAndLocksASetting() {
        String gatewayKey = app.getString(R.string.key_pref_mobile_gateway_address);
        Bundle config = new Bundle();
        // The key is sent upper-cased yet is expected under its preference key, so matching
        // ignores case; the unknown key is there to show it is dropped.
        config.putString(gatewayKey.toUpperCase(), "http://gateway.rightswatch.test/");
        config.putString("key_pref_not_a_setting", "ignored");
        Intent intent = new Intent("com.mobileiron.HANDLE_CONFIG");
        intent.putExtra("packageName", "com.mobileiron");
        intent.putExtra("config", config);
        // Checks that the manifest routes this action to ConfigService.
        ResolveInfo target = app.getPackageManager().resolveService(intent, 0);
        assertEquals(ConfigService.class.getName(), target.serviceInfo.name);

        // onHandleIntent is called directly, so the work runs on the test thread and is done
        // before the asserts.
        Robolectric.buildService(ConfigService.class, intent).create().get().onHandleIntent(intent);

        assertEquals("http://gateway.rightswatch.test/", prefs.getString(gatewayKey, ""));
        assertFalse(prefs.contains("key_pref_not_a_setting"));
        // The locked list holds only the one key that was set.
        assertEquals(gatewayKey, prefs.getString(app.getString(R.string.key_pref_locked_items), ""));
        ShowSettingsActivity settings = Robolectric.buildActivity(ShowSettingsActivity.class).setup().get();
        assertFalse(settings.findPreference(gatewayKey).isSelectable());
        assertTrue(settings.findPreference(app.getString(R.string.key_pref_user_username)).isSelectable());
    }

    @Test
    public void unwrappedAppDropsTheLocksAndRefusesConfig() {
        // A lock left over as if from an earlier wrapped run.
        prefs.edit().putString(app.getString(R.string.key_pref_locked_items), "key_pref_user_domain").commit();
        System.clearProperty("com.mobileiron.wrapped");

        // With the property cleared, requestConfig reports false.
        assertFalse(ConfigService.requestConfig(app));
        Bundle config = new Bundle();
        config.putString(app.getString(R.string.key_pref_user_domain), "OTHER");
        Intent intent = new Intent("com.mobileiron.HANDLE_CONFIG").putExtra("config", config);
        Robolectric.buildService(ConfigService.class, intent).create().get().onHandleIntent(intent);

        assertFalse(prefs.contains(app.getString(R.string.key_pref_locked_items)));
        assertFalse(prefs.contains(app.getString(R.string.key_pref_user_domain)));
    }
}
