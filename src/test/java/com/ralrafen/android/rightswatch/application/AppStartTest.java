package com.ralrafen.android.rightswatch.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.ralrafen.android.rightswatch.R;

import com.ralrafen.android.rightswatch.configservice.LicensedConfig;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rightsserver.NativeLibraries;

/**
 * The app starts (crash reporting, native crypto library), and a password saved in the settings is stored
 * encrypted for this device and read back plain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppStartTest {

    private Context context;

    @Before
    public void setUp() {
        NativeLibraries.load();
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3e1d2c4b6a7988");
    }

    /** App.onCreate started MlsConfigService, whose singleton would keep this test's Application. */
    @After
    public void tearDown() throws Exception {
        LicensedConfig.stopService();
    }

    @Test
    public void startsWithCrashReporting() {
        assertTrue(ACRA.isInitialised());
    }

    @Test
    public void savedPasswordIsStoredEncryptedAndReadBackPlain() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getString(R.string.key_pref_user_password);
        prefs.edit().putString(key, "Rw-Secret-1").commit();

        assertEquals("Rw-Secret-1", App.decryptPassword(prefs.getString(key, ""), context));
        String stored = prefs.getString(key, "");
        assertTrue(stored.startsWith("a65eb1f_RW_AES256CBC_a65eb1f:"));
        assertFalse(stored.contains("Rw-Secret-1"));
        assertEquals("Rw-Secret-1", App.decryptPassword(stored, context));

        // the stored value is bound to the device: on another one it does not decrypt
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000001");
        assertEquals("", App.decryptPassword(stored, context));
    }
}
