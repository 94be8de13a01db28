/*
 * Checks how the VPN helper launches the external VPN client and how it handles the client's
 * callback. Setup stores the VPN preferences and clears the helper's singleton by reflection, so
 * the helper binds to this test's application and foreground activity. It then asks for a status
 * check, which must start an activity whose URI carries the host, the user name and the success
 * and failure callback URIs, and must leave the state CONNECTING. Each test then delivers one
 * callback URI through the activity the manifest resolves for it and checks the resulting state
 * and toast.
 */
package com.ralrafen.android.rightswatch.lib.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.ralrafen.android.rightswatch.R;
import com.ralrafen.android.rightswatch.VpnHelperActivity;
import com.ralrafen.android.rightswatch.lib.app.RightsApplication;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The AnyConnect launch, and AnyConnect's rightswatch:// callback changing the tunnel's state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RightsApplication.class)
public class VpnCallbackTest {

    private RightsApplication app;
    private Activity foreground;
    private VpnConnectionHelper vpn;

    @Before
    public void launchAnyConnect() throws Exception {
        app = (RightsApplication) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.key_pref_use_vpn), true)
                .putString(app.getString(R.string.key_pref_vpn_host_name), "vpn.rightswatch.test")
                .putString(app.getString(R.string.key_pref_vpn_username), "alice")
                .putString(app.getString(R.string.key_pref_vpn_password), "Vpn-Secret")
                .commit();
        // The helper is a process-wide singleton: a new one for this test's application.
        Field single = VpnConnectionHelper.class.getDeclaredField("vpnHelper");
        single.setAccessible(true);
        single.set(null, null);
        foreground = Robolectric.buildActivity(Activity.class).setup().get();
        // The launch is read back from this activity's shadow, so the helper has to see it as the
        // current activity before checkVpnStatus runs.
        app.activity = foreground;
        vpn = VpnConnectionHelper.getInstance();

        vpn.checkVpnStatus(false);

        Intent launch = shadowOf(foreground).getNextStartedActivity();
        String uri = launch.getData().toString();
        // Only the prefix is checked, so extra parameters after onerror don't fail the test.
        assertTrue(uri, uri.startsWith("anyconnect://connect/?name=vpn.rightswatch.test&prefill_username=alice"
                + "&onsuccess=rightswatch://success&onerror=rightswatch://failure"));
        assertEquals(VpnState.CONNECTING, vpn.connectionState);
    }

    /**
     * Resolves the callback URI first, so the test fails if the manifest stops routing the scheme
     * to VpnHelperActivity. It then runs that activity through setup and expects the activity to
     * finish itself once it has handled the intent.
     */
    private void callBack(String result) {
        Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse("rightswatch://" + result));
        ResolveInfo target = app.getPackageManager().resolveActivity(callback, 0);
        assertEquals(VpnHelperActivity.class.getName(), target.activityInfo.name);
        ActivityController<VpnHelperActivity> controller = Robolectric.buildActivity(VpnHelperActivity.class, callback).setup();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void successMarksTheTunnelUp() {
        callBack("success");

        assertEquals(VpnState.CONNECTED, vpn.connectionState);
        assertTrue(vpn.isVpnStartedByUs());
        assertEquals(app.getString(R.string.vpn_connection_toast_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failureShowsTheError() {
        callBack("failure");

        assertEquals(app.getString(R.string.vpn_connection_toast_failure), ShadowToast.getTextOfLatestToast());
        // The state the message and document screens check before they show the error dialog.
        assertEquals(VpnState.FAILED, vpn.connectionState);
        // No second launch while AnyConnect's last attempt is recent.
        vpn.checkVpnStatus(false);
        // Null means nothing was started after the launch that setup already took from the queue.
        assertNull(shadowOf(foreground).getNextStartedActivity());
    }
}
