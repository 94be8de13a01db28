/*
 * Starts the stub servers, installs the licensed configuration for their user, opens compose and
 * its classification picker, then checks the labels on the company, scope and level wheels and the
 * border's stroke colour against what the config stub serves.
 */
package com.ralrafen.android.rightswatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;

import com.ralrafen.android.rightswatch.configservice.LicensedConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServers;

/** The configuration from the config service fills compose's classification wheels. */
@RunWith(RobolectricTestRunner.class)
public class ClassificationWheelsTest {

    private StubServers servers;

    @Before
    public void startServers() throws Exception {
        // Clears any process-wide default uncaught-exception handler left by code run earlier in
        // the same JVM before the servers start.
        Thread.setDefaultUncaughtExceptionHandler(null);
        servers = StubServers.start();
    }

    @After
    public void stop() throws Exception {
        // Stops the config service before closing the servers it talks to.
        LicensedConfig.stopService();
        servers.close();
    }

    /**
     * Reads each wheel entry's label; every item must be a ClassificationItem or the cast throws.
     */
    private static List<String> labels(List items) {
        List<String> labels = new ArrayList<>();
        for (Object item : items) {
            labels.add(((ClassificationItem) item).label);
        }
        return labels;
    }

    @Test
    public void wheelsShowTheServedCompaniesDepartmentsAndActiveLevels() {
        Application app = RuntimeEnvironment.getApplication();
        servers.writeSettings(app);
        LicensedConfig.install(app, servers.userEmail());
        Intent compose = new Intent(app, ComposeMessageActivity.class).putExtra(ComposeMessageActivity.getEmailTypeKey(), 0);
        ComposeMessageActivity activity = Robolectric.buildActivity(ComposeMessageActivity.class, compose).setup().get();

        // Calls the click handler directly; idling the main looper afterwards lets the dialog
        // fragment's pending transaction run, so the tag lookup below finds it.
        activity.selectClassification(activity.findViewById(R.id.selectMarkClassificationName));
        shadowOf(Looper.getMainLooper()).idle();

        ClassificationDialogFragment picker = (ClassificationDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("mark_selection_dialog");
        // stubserver/config/classification.xml: the partner's company has only a do-not-forward
        // marker class, and Engineering's marker and retired levels are left off.
        assertEquals(Arrays.asList("Rightswatch Test Corporation"), labels(picker.companies));
        assertEquals(Arrays.asList("Finance", "Engineering"), labels(picker.scopes));
        assertEquals(Arrays.asList("Internal", "Confidential", "Restricted"), labels(picker.levels));
        // borderDrawable is private to the picker, so it is read by reflection.
        GradientDrawable border = ReflectionHelpers.getField(picker, "borderDrawable");
        assertEquals(Color.rgb(0x00, 0xA0, 0x00), shadowOf(border).getStrokeColor());
    }
}
