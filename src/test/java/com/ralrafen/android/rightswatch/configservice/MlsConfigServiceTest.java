/*
 * Runs the config service against the stub servers and checks what it produces. One test compares
 * a fetched configuration with the stub's classification field by field, then reads the per-user
 * cache file back. The other test truncates that file and expects loading to fail. Each test
 * starts its own servers and writes their settings into the application before any fetch. The
 * teardown ends the service's thread, so the next test gets a service bound to its own context.
 */
package com.ralrafen.android.rightswatch.configservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralrafen.android.rightswatch.lib.records.RightsRecord;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServers;
import stubserver.config.Classification;

/** The config service's thread loads the classification configuration from the config service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MlsConfigServiceTest {

    private StubServers servers;
    private Context context;

    @Before
    public void startServers() throws Exception {
        servers = StubServers.start();
        context = RuntimeEnvironment.getApplication();
        // The settings must be in place before getConfig runs, because a fetch pass that starts
        // without them ends with no configuration.
        servers.writeSettings(context);
    }

    @After
    public void stop() throws Exception {
        // Stops the service, which also resets its static flags, before the servers close, so the
        // next test's service does not keep this test's context.
        LicensedConfig.stopService();
        servers.close();
    }

    /** Over NTLM, the thread fetches the configuration, caches it in the user's file, and the licence stays refused. */
    @Test
    public void serviceFetchesAndCachesTheConfiguration() {
        MlsConfig config = MlsConfigService.getConfig(context, true);

        assertNotNull(config);
        Classification expected = servers.classification();
        assertEquals(servers.userEmail(), config.userEmail);
        assertEquals(expected.configVersion, config.configVersion);
        assertEquals(expected.companies.size(), config.companies.length);
        // Company names land in title, and below that a level's name, id and color land in owner,
        // expiry and link, so these asserts pin that mapping.
        assertEquals(expected.companies.get(0).name, config.companies[0].title);
        assertEquals(expected.departments.size(), config.departments.length);
        assertEquals(expected.levels.size(), config.levels.length);
        Classification.Level level = expected.levels.get(0);
        RightsRecord record = config.levels[0];
        assertEquals(level.name, record.owner);
        assertEquals(level.id, record.expiry);
        assertEquals(level.color, record.link);
        assertTrue(config.hasActiveCompany());
        // The stub never licenses the plug-in, so even a complete fetched configuration leaves
        // hasValidConfig false.
        assertFalse(MlsConfigService.hasValidConfig());

        // The cache file is named after the user: a user name u gives u_rightswatch_config.xml in
        // the app's files directory.
        assertTrue(new File(context.getFilesDir(), servers.userName() + "_rightswatch_config.xml").exists());
        MlsConfig cached = MlsConfig.load(context);
        assertEquals(config.levels.length, cached.levels.length);
        assertEquals(record.link, cached.levels[0].link);
        assertEquals(record.owner, cached.levels[0].owner);
        assertEquals(config.departments[0].id, cached.departments[0].id);
        assertFalse(cached.hasLicensedPlugin());
    }

    /** A cached configuration cut short loads as none, so the thread fetches it again. */
    @Test
    public void aCachedConfigurationCutShortDoesNotLoad() throws Exception {
        String xml = MlsConfigService.getConfig(context, true).toXml();
        FileOutputStream out = context.openFileOutput(servers.userName() + "_rightswatch_config.xml", Context.MODE_PRIVATE);
        // Keeps the first half of the characters, e.g. 800 of 1600, so the stored XML stops well
        // before its end.
        out.write(xml.substring(0, xml.length() / 2).getBytes());
        out.close();
        assertNull(MlsConfig.load(context));
    }
}
