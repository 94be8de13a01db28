package com.ralrafen.android.rightswatch.configservice;

import android.content.Context;

import com.ralrafen.android.rightswatch.lib.records.ProductRecord;

import java.util.Arrays;

/**
 * Test code that starts a job behind the licence check: the config service fetches the
 * configuration from the config-service replacement (which never licenses the plug-in), and the
 * test hands the service that configuration with the licensed plug-in added. The server's
 * settings must be written first (StubServers.writeSettings).
 */
public final class LicensedConfig {

    private LicensedConfig() {
    }

    /**
     * Fetches the configuration through MlsConfigService, adds the licensed plug-in and the user's
     * e-mail, and keeps it as the service's current configuration (fresh for the service's cache
     * time, so its thread doesn't fetch the server's unlicensed one meanwhile).
     */
    public static MlsConfig install(Context context, String userEmail) {
        MlsConfig config = fetch(context);
        ProductRecord plugin = new ProductRecord();
        plugin.name = "Mobile";
        plugin.type = 31;
        plugin.enabled = true;
        ProductRecord[] properties = Arrays.copyOf(config.licenseProperties, config.licenseProperties.length + 1);
        properties[properties.length - 1] = plugin;
        config.licenseProperties = properties;
        config.userEmail = userEmail;
        MlsConfigService service = MlsConfigService.instance;
        service.lastFetchTime = System.currentTimeMillis();
        service.config = config;
        return config;
    }

    /** Waits until the config service holds the configuration it fetched from the server. */
    public static MlsConfig fetch(Context context) {
        takeService(context);
        MlsConfig config = MlsConfigService.getConfig(context, true);
        // A pass that began before the settings were written ends without a configuration: wait for the next.
        for (int i = 0; i < 2 && config == null; i++) {
            config = MlsConfigService.getConfig(context, true);
        }
        if (config == null) {
            throw new AssertionError("no configuration from the config service: " + MlsConfigService.getLastError());
        }
        return config;
    }

    /**
     * The service is one per process: when an earlier test's Application started it, ends it and
     * starts it for this test's, as this App's start would have.
     */
    public static void takeService(Context context) {
        MlsConfigService service = MlsConfigService.instance;
        if (service != null && service.context != context.getApplicationContext()) {
            try {
                stopService();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            MlsConfigService.start(context);
        }
    }

    /** Ends the service's thread, so that the next test starts a new service with its own context. */
    public static void stopService() throws InterruptedException {
        MlsConfigService service = MlsConfigService.instance;
        if (service != null) {
            service.running = false;
            service.wakeup.open();
            for (int i = 0; i < 100 && MlsConfigService.instance != null; i++) {
                Thread.sleep(50);
            }
            MlsConfigService.instance = null;
        }
        MlsConfigService.updatesEnabled = true;
        MlsConfigService.lastMessageType = 0;
    }
}
