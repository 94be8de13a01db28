package com.ralrafen.android.rightswatch.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralrafen.android.rightswatch.configservice.LicensedConfig;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.acra.ACRA;
import org.acra.sender.SenderService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServers;
import stubserver.web.WebService;

/** A crash that ACRA reports is saved by the app's sender, and the config service uploads it to the web service. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    private StubServers servers;

    @Before
    public void startServers() throws Exception {
        // ACRA is set up once per process: when an earlier test's App did it, set it up for this App as App does.
        Application app = RuntimeEnvironment.getApplication();
        if (ReflectionHelpers.getStaticField(ACRA.class, "mApplication") != app) {
            ReflectionHelpers.setStaticField(ACRA.class, "mApplication", null);
            ACRA.init(app);
        }
        // ACRA.init took the JVM's handler: a background thread's exception must not end the test run.
        Thread.setDefaultUncaughtExceptionHandler(null);
        servers = StubServers.start();
    }

    @After
    public void stop() throws Exception {
        LicensedConfig.stopService();
        servers.close();
    }

    @Test
    public void reportOfACrashReachesTheWebService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("boom"));
        // ACRA's sender service (its own process on a device) hands the report to the senders App names.
        Intent send = shadowOf(app).getNextStartedService();
        assertEquals(SenderService.class.getName(), send.getComponent().getClassName());
        Robolectric.buildService(SenderService.class, send).create().startCommand(0, 1);
        for (int i = 0; i < 200 && reportFiles(app).length == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, reportFiles(app).length);

        // The config service's first pass after a start uploads the saved reports.
        servers.writeSettings(app);
        LicensedConfig.stopService();
        MlsConfigService.start(app);

        List<WebService.CrashReport> received = uploaded(app);
        assertEquals(1, received.size());
        assertEquals(servers.userName(), received.get(0).userName);
        String stackTrace = received.get(0).fields.get("m_strStackTrace");
        assertTrue(stackTrace, stackTrace.startsWith("java.lang.IllegalStateException: boom"));
        assertEquals(0, reportFiles(app).length);
    }

    @Test
    public void aSavedReportKeepsItsLastFieldWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // only this test uploads: the config service of App's start is ended first
        LicensedConfig.stopService();
        servers.writeSettings(app);
        FileWriter report = new FileWriter(new File(app.getFilesDir(), "rw_log_saved.txt"));
        report.write("rw_log_STACK_TRACE=java.lang.IllegalStateException: size=0\n\r");
        report.close();

        CrashReportSender.sendSavedReports(app);

        List<WebService.CrashReport> received = uploaded(app);
        assertEquals(1, received.size());
        assertEquals("java.lang.IllegalStateException: size=0", received.get(0).fields.get("m_strStackTrace"));
    }

    /** The reports received once one came and no saved report is left, or after 20 seconds. */
    private List<WebService.CrashReport> uploaded(Application app) throws InterruptedException {
        List<WebService.CrashReport> received = servers.webService().crashReports();
        for (int i = 0; i < 400 && (received.isEmpty() || reportFiles(app).length > 0); i++) {
            Thread.sleep(50);
            received = servers.webService().crashReports();
        }
        return received;
    }

    private static File[] reportFiles(Application app) {
        return app.getFilesDir().listFiles((dir, name) -> name.contains("rw_log_"));
    }
}
