/*
 * Exercises ShowSettingsActivity against the stub servers. setUp writes settings pointing at those
 * servers and nulls the EwsConnection and MailCacheHelper singletons by reflection, so each test
 * builds them on its own Application. The tests change values through the screen's preferences or
 * its dialogs. They then check the stored preferences, and whether MlsConfigService and
 * EwsConnection use the new values. EWS results arrive as broadcasts: a receiver collects them
 * into received, and await polls that list.
 */
package com.ralrafen.android.rightswatch;

import static com.ralrafen.android.rightswatch.ActivityFixture.freshProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.ralrafen.android.rightswatch.application.App;
import com.ralrafen.android.rightswatch.configservice.LicensedConfig;
import com.ralrafen.android.rightswatch.configservice.MlsConfig;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.ews.QueuedOperation;
import com.ralrafen.android.rightswatch.lib.MailCacheHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServers;

/** The settings screen: what it shows, and what changing the servers' settings does to the next requests. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ShowSettingsActivityTest {

    /**
     * Prefix the stored user password must start with once the screen has saved it; only the
     * prefix is checked.
     */
    private static final String ENCRYPTED = "a65eb1f_RW_AES256CBC_a65eb1f:";

    private StubServers servers;
    private Application app;
    private SharedPreferences prefs;
    /**
     * Filled by the receiver registered in the first test and scanned by await; each test instance
     * gets a new list.
     */
    private final List<Intent> received = new ArrayList<>();

    @Before
    public void startServers() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(null);
        servers = StubServers.start();
        app = RuntimeEnvironment.getApplication();
        servers.writeSettings(app);
        LicensedConfig.takeService(app);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Without this, getInstance could return an instance built on an earlier test's
        // Application.
        ReflectionHelpers.setStaticField(EwsConnection.class, "m_Instance", null);
        ReflectionHelpers.setStaticField(MailCacheHelper.class, "instance", null);
    }

    @After
    public void stop() throws Exception {
        // the next test's Application gets its own connection, mail cache and OAuth handler
        freshProcess();
        servers.close();
    }

    /**
     * Preference keys are string resources, so they are looked up through the Application.
     */
    private String key(int id) {
        return app.getString(id);
    }

    @Test
    public void newServerAddressAndPasswordReachTheNextRequests() throws Exception {
        // A wrong path under the gateway plus a wrong password, so the null at 326 proves the
        // stale settings fail before the screen corrects them.
        prefs.edit().putString(key(R.string.key_pref_mobile_gateway_address), servers.gatewayUrl() + "moved/")
                .putString(key(R.string.key_pref_user_password), "Old-Secret").commit();
        assertNull(MlsConfigService.getConfig(app, true));

        ActivityController<ShowSettingsActivity> controller = Robolectric.buildActivity(ShowSettingsActivity.class).setup();
        ShowSettingsActivity settings = controller.get();
        EditTextPreference gateway = (EditTextPreference) settings.findPreference(key(R.string.key_pref_mobile_gateway_address));
        EditTextPreference password = (EditTextPreference) settings.findPreference(key(R.string.key_pref_user_password));
        assertEquals("Old-Secret", password.getText());
        gateway.setText(servers.gatewayUrl());
        password.setText(servers.password());
        assertEquals(servers.gatewayUrl(), gateway.getSummary());
        // Every character is masked, e.g. "abc" gives "***".
        assertEquals(servers.password().replaceAll(".", "*"), password.getSummary());
        // Before pause the text is still plain; pausing is what stores it encrypted.
        controller.pause();
        assertTrue(password.getText(), password.getText().startsWith(ENCRYPTED));
        controller.stop().destroy();

        String stored = prefs.getString(key(R.string.key_pref_user_password), "");
        assertTrue(stored, stored.startsWith(ENCRYPTED));
        assertFalse(stored.contains(servers.password()));
        // Decrypting the stored value on the same device gives back the password typed in.
        assertEquals(servers.password(), App.decryptPassword(stored, app));

        // The config service fetches from the new address with the new password.
        MlsConfig config = MlsConfigService.getConfig(app, true);
        // The service's last error is the failure message, so a failed fetch says why.
        assertNotNull(MlsConfigService.getLastError(), config);
        assertEquals(servers.userEmail(), config.userEmail);
        // Runs main-looper work the fetch posted before the EWS steps.
        shadowOf(Looper.getMainLooper()).idle();

        // So does the reset EWS connection: the forced Exchange address is probed with the new password.
        EwsConnection ews = EwsConnection.getInstance(app);
        EwsConnection.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, "ShowSettingsActivityTest");
        // The result does not come back from this call; it arrives as a broadcast that await picks
        // up.
        ews.requestAutodiscover(MailCacheHelper.getInstance(app).getExchangeUrl());
        // The first item of the matching operation must be the stub EWS address.
        assertEquals(servers.ewsUrl(), await(33, 32).items.get(0));
    }

    @Test
    public void clearCacheAndRestoreDefaultsDoWhatTheirDialogsConfirm() throws Exception {
        // the first visit stores the password encrypted
        Robolectric.buildActivity(ShowSettingsActivity.class).setup().pause().stop().destroy();
        MailCacheHelper cache = MailCacheHelper.getInstance(app);
        // Seeds the cache with an autodiscover address and one queued operation, so clearing it
        // can be observed.
        assertTrue(cache.setAutodiscoverAddress("mail.rightswatch.test"));
        assertTrue(cache.queueOperation("item-1", "", "inbox", 1, 0, 0));
        // A client id other than the default, so the restore step can be seen to change it.
        prefs.edit().putBoolean(key(R.string.key_pref_use_oauth), true)
                .putString(key(R.string.key_pref_configure_oauth_client_id_value), "11111111-2222-3333-4444-555555555555").commit();
        ActivityController<ShowSettingsActivity> controller = Robolectric.buildActivity(ShowSettingsActivity.class).setup();
        ShowSettingsActivity settings = controller.get();
        // leaving without a change keeps the pending operations
        controller.pause().resume();
        assertEquals(1, cache.getAllPendingOperations().size());

        Preference clear = settings.findPreference(key(R.string.key_pref_clear_cache_next_launch));
        // Calls the click listener directly; it opens a confirmation dialog, and its positive
        // button performs the clear.
        clear.getOnPreferenceClickListener().onPreferenceClick(clear);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cache.getAllPendingOperations().isEmpty());
        // Clearing empties both the pending operations and the autodiscover address.
        assertEquals("", cache.getAutodiscoverAddress());

        Preference restore = settings.findPreference(key(R.string.key_pref_configure_oauth_reset_settings));
        // Confirming this dialog sets the OAuth client id and authority back to their resource
        // defaults.
        restore.getOnPreferenceClickListener().onPreferenceClick(restore);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(key(R.string.defaultOAuthClientId),
                prefs.getString(key(R.string.key_pref_configure_oauth_client_id_value), null));
        assertEquals(key(R.string.defaultOAuthAuthority),
                prefs.getString(key(R.string.key_pref_configure_oauth_authority_value), null));
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingWithAStoredExchangePasswordUnchangedDoesNotPauseTheConfigService() throws Exception {
        // The result is discarded, so only the call's side effects count; the next statement
        // copies whatever the user password preference then holds into the Exchange password
        // preference.
        App.decryptPassword(prefs.getString(key(R.string.key_pref_user_password), ""), app);
        prefs.edit().putString(key(R.string.key_pref_exchange_password),
                prefs.getString(key(R.string.key_pref_user_password), "")).commit();
        // One full visit with no change on the screen.
        Robolectric.buildActivity(ShowSettingsActivity.class).setup().pause().stop().destroy();
        assertFalse(MlsConfigService.isPaused());
    }

    /** The next broadcast of one of these types. */
    private QueuedOperation await(int... types) throws InterruptedException {
        // At most 3000 rounds with 10 ms sleeps, so roughly 30 seconds plus the time spent idling.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Rescans the whole list each round and returns the first intent in arrival order
            // whose sub-operation is one of the types.
            for (Intent intent : received) {
                QueuedOperation operation = EwsConnection.parseBroadcastIntent(intent);
                for (int type : types) {
                    if (operation.subOperation == type) {
                        // A match must be on the first type given; a match on any other type fails
                        // the test instead of being returned.
                        assertEquals(types[0], type);
                        return operation;
                    }
                }
            }
            Thread.sleep(10);
        }
        // Reached only when no matching broadcast arrived within all the rounds.
        throw new AssertionError("no EWS broadcast");
    }
}
