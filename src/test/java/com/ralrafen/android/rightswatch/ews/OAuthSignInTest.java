/*
 * Walks OAuthHandler through a cancelled prompt and a completed one. It then switches the OAuth
 * preference on and checks that an EWS autodiscover probe of the stub's address succeeds with the
 * resulting token. Setup resets the process state, loads the native libraries and installs a
 * licensed configuration after writing the stub's settings. The test drives the prompt dialog by
 * clicking its buttons and idling the main looper, so queued UI work and broadcasts run on the
 * test thread.
 */
package com.ralrafen.android.rightswatch.ews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.ralrafen.android.rightswatch.R;
import com.ralrafen.android.rightswatch.configservice.LicensedConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import rightsserver.NativeLibraries;
import stubserver.StubServers;

/**
 * OAuth sign-in through OAuthHandler and the sign-in stand-in, behind the licence check: a cancel
 * leaves no token, a sign-in gives one, and with OAuth on the EWS requests carry it (they send no
 * other credentials, so the Exchange replacement lets them in by the token alone).
 */
@RunWith(RobolectricTestRunner.class)
public class OAuthSignInTest {

    private StubServers servers;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // ACRA.init made System.exit the answer to any uncaught exception of a background thread
        Thread.setDefaultUncaughtExceptionHandler(null);
        com.ralrafen.android.rightswatch.ActivityFixture.freshProcess();
        NativeLibraries.load();
        app = RuntimeEnvironment.getApplication();
        servers = StubServers.start();
        // The settings come first because LicensedConfig.install fetches through the config
        // service, which needs them.
        servers.writeSettings(app);
        LicensedConfig.install(app, servers.userEmail());
    }

    @After
    public void tearDown() throws Exception {
        com.ralrafen.android.rightswatch.ActivityFixture.freshProcess();
        servers.close();
    }

    @Test
    public void signInGivesTheTokenThatEwsRequestsCarry() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OAuthHandler handler = OAuthHandler.getInstance(activity);

        OAuthHandler.resetPromptTime();
        // authenticate answers false here and leaves a prompt dialog to be answered, which
        // prompt() picks up.
        assertFalse(handler.authenticate(activity));
        // The negative button cancels: the handler records the cancel and keeps no token, so
        // getTokenOrEmpty gives the empty string.
        prompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(handler.cancelled);
        assertEquals("", handler.getTokenOrEmpty());

        // Reset again before the second authenticate so that a new prompt is shown straight after
        // the first.
        OAuthHandler.resetPromptTime();
        assertFalse(handler.authenticate(activity));
        AlertDialog prompt = prompt();
        ((EditText) prompt.findViewById(R.id.editUserName)).setText(servers.userEmail());
        // Signs in with the stub user's e-mail; once the looper idles, the handler is no longer in
        // progress and holds a token for that address.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(handler.authInProgress);
        assertEquals(servers.userEmail(), handler.userEmail);
        assertTrue(handler.getTokenOrEmpty().length() > 0);

        // autodiscover's probe of the forced address is an EWS request
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.key_pref_use_oauth), true).commit();
        // Filled from onReceive, which runs on the test thread when the main looper idles in the
        // loop below.
        final List<Integer> answers = new ArrayList<Integer>();
        EwsConnection.registerEwsReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent.getIntExtra("type", 0));
            }
        }, "OAuthSignInTest");
        EwsConnection ews = EwsConnection.getInstance(app);
        // Reads the preference committed above; commit writes synchronously, so the value is there
        // when it is read.
        assertTrue(ews.updateOAuthPreference());
        ews.requestAutodiscover(servers.ewsUrl());
        // Polls for up to 1200 × 50 ms = 60 s, and stops early on 33 (address found) or 32
        // (failure), the two results autodiscover ends with in EwsConnectionTest.
        for (int i = 0; i < 1200 && !answers.contains(33) && !answers.contains(32); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(answers.toString(), answers.contains(33));
    }

    private static AlertDialog prompt() {
        // Idles first so that the dialog posted by authenticate is shown before it is taken as the
        // latest one.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
