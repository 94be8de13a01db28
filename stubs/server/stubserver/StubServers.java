/*
 * Starts two servers on free loopback ports and wires them together: an HTTPS server for the EWS
 * and Autodiscover replacements, and an HTTP gateway for the config, rights and web services. Both
 * servers share one cached pool of daemon threads, so they never keep the JVM alive. Every URL is
 * built from the port each server actually bound. writeSettings then points the app at those URLs,
 * and close stops both servers at once and ends the pool.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.SSLContext;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import rightsserver.RightsProtector;
import rightsserver.RightsService;

import stubserver.config.Classification;
import stubserver.config.ConfigService;
import stubserver.ews.AutodiscoverService;
import stubserver.ews.EwsService;
import stubserver.ews.Mailbox;
import stubserver.web.WebService;

/**
 * Launcher of the server replacements on free ports of 127.0.0.1: Exchange EWS and Autodiscover
 * over HTTPS (with a certificate made at start and trusted by this JVM), and the gateway (config
 * service, the rights helper's rights service, web service) over HTTP. The mailbox's protected
 * messages are made at start by the rights helper's protector. It writes the app's settings so that the app
 * points at them. Used by the tests and by the start command.
 */
public final class StubServers implements AutoCloseable {

    private static final String TAG = "StubServers";

    private final File dir;
    private final Accounts accounts;
    private final Accounts.Account user;
    private final Classification classification;
    private final TestCertificate tls;
    private final HttpsServer ews;
    private final HttpServer gateway;
    private final ExecutorService executor;
    private final Mailbox mailbox;
    private final WebService webService;
    private final boolean forceExchangeAddress;

    /** Starts all servers; the mail domain is the data's own, and the settings force the EWS address. */
    public static StubServers start() throws IOException {
        return new StubServers(false);
    }

    /**
     * Starts all servers with the user's e-mail in the domain localhost:&lt;EWS port&gt;, so that
     * the app's autodiscover from the e-mail domain reaches the Autodiscover replacement; the
     * settings then don't force the EWS address.
     */
    public static StubServers startWithAutodiscoverDomain() throws IOException {
        return new StubServers(true);
    }

    private StubServers(boolean autodiscoverDomain) throws IOException {
        dir = dataDir();
        accounts = new Accounts(new File(dir, "accounts.properties"));
        user = accounts.all().get(0);
        String dataEmail = user.email;
        classification = new Classification(new File(dir, "config/classification.xml"),
                new File(dir.getParentFile(), "rightsserver/rights.properties"));
        try {
            tls = TestCertificate.get();
        } catch (Exception e) {
            throw new IOException("could not make the TLS certificate", e);
        }
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        ews = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        ews.setHttpsConfigurator(new HttpsConfigurator(tls.serverContext));
        gateway = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        forceExchangeAddress = !autodiscoverDomain;
        // The e-mail depends on the EWS port, so ews must be bound before this line and the
        // mailbox built after it; dataEmail keeps the data's own address. For example, user "jo"
        // with port 50123 gives "jo@localhost:50123".
        if (autodiscoverDomain)
            user.email = user.userName + "@localhost:" + ews.getAddress().getPort();

        mailbox = new Mailbox(new File(dir, "ews/mailbox"), user, dataEmail, classification, protector());
        webService = new WebService(accounts, mailbox, classification, new File(dir, "web/addressbook.txt"));

        HttpHandler ewsHandler = new HttpAuth(accounts, new EwsService(mailbox), true);
        HttpHandler autodiscover = new HttpAuth(accounts, new AutodiscoverService(mailbox), true);
        ews.createContext("/EWS/Exchange.asmx", ewsHandler);
        ews.createContext("/autodiscover/autodiscover.xml", autodiscover);
        gateway.createContext("/webservice/mlsservice.asmx", new HttpAuth(accounts, new ConfigService(classification), false));
        gateway.createContext("/rightswatch-bb-webservice/CSBlackBerryWebService.asmx", webService);
        RightsService rights = new RightsService(accounts, new File(dir.getParentFile(), "rightsserver/rights.properties"));
        gateway.createContext(RightsService.SERVICE_PATH, new HttpAuth(accounts, rights, false));
        gateway.createContext(RightsService.LICENSING_PATH, rights);
        ews.setExecutor(executor);
        gateway.setExecutor(executor);
        ews.start();
        gateway.start();
    }

    /** The rights service's protector, protecting with the level's template for the message's sender. */
    private Mailbox.Protector protector() {
        return new Mailbox.Protector() {
            @Override
            public byte[] protectMessage(Mailbox.Message message, Classification.Level level,
                                         List<Mailbox.Attachment> attachments) throws IOException {
                Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
                Map<String, String> contentIds = new LinkedHashMap<String, String>();
                for (Mailbox.Attachment a : attachments) {
                    files.put(a.name, a.content);
                    if (a.inline)
                        contentIds.put(a.name, a.contentId);
                }
                try {
                    return RightsProtector.protectMessage(gatewayUrl(), message.from.email, templateId(level), message.html,
                            files, contentIds);
                } catch (GeneralSecurityException e) {
                    throw new IOException(e);
                }
            }

            @Override
            public byte[] protectDocument(String fileName, byte[] document, Classification.Level level,
                                          Mailbox.Message message) throws IOException {
                try {
                    return RightsProtector.protectDocument(gatewayUrl(), message.from.email, templateId(level), document);
                } catch (GeneralSecurityException e) {
                    throw new IOException(e);
                }
            }
        };
    }

    private static String templateId(Classification.Level level) {
        // Drops the first and last characters, so "{1234}" gives "1234". Only protected levels,
        // whose template starts with '{', reach this through the protector.
        return level.template.substring(1, level.template.length() - 1);
    }

    /** stubs/server: the system property stubs.server.dir, or found from the working directory up. */
    private static File dataDir() throws IOException {
        String prop = System.getProperty("stubs.server.dir");
        if (prop != null)
            return new File(prop, "stubserver");
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File candidate = new File(d, "stubs/server/stubserver");
            if (new File(candidate, "accounts.properties").isFile())
                return candidate;
        }
        throw new IOException("stubs/server not found from " + System.getProperty("user.dir"));
    }

    // ------------------------------------------------------------------------------- addresses

    public String ewsUrl() {
        return "https://127.0.0.1:" + ews.getAddress().getPort() + "/EWS/Exchange.asmx";
    }

    public String autodiscoverUrl() {
        return "https://127.0.0.1:" + ews.getAddress().getPort() + "/autodiscover/autodiscover.xml";
    }

    /** Base address of the config, rights and web services, ending in '/'. */
    public String gatewayUrl() {
        return "http://127.0.0.1:" + gateway.getAddress().getPort() + "/";
    }

    public String userName() {
        return user.userName;
    }

    public String domain() {
        return user.domain;
    }

    public String password() {
        return user.password;
    }

    public String userEmail() {
        return user.email;
    }

    /** A new OAuth bearer token for the user. */
    public String issueToken() {
        return accounts.issueToken(user);
    }

    public X509Certificate certificate() {
        return tls.certificate;
    }

    /** A client context that trusts the servers (the JVM default already does). */
    public SSLContext sslContext() {
        return tls.clientContext;
    }

    public Mailbox mailbox() {
        return mailbox;
    }

    public Classification classification() {
        return classification;
    }

    public WebService webService() {
        return webService;
    }

    // -------------------------------------------------------------------------------- settings

    /** Writes the app's settings (default SharedPreferences) so that the app uses these servers. */
    public void writeSettings(Context context) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
        put(context, e, "key_pref_user_domain", user.domain);
        put(context, e, "key_pref_user_username", user.userName);
        put(context, e, "key_pref_user_password", user.password);
        put(context, e, "key_pref_mobile_gateway_address", gatewayUrl());
        put(context, e, "key_pref_multiple_servers", false);
        put(context, e, "key_pref_mls_service_address", gatewayUrl() + "webservice");
        put(context, e, "key_pref_bb_service_address", gatewayUrl() + "rightswatch-bb-webservice");
        put(context, e, "key_pref_exchange_address", ewsUrl());
        put(context, e, "key_pref_force_exchange_address", forceExchangeAddress);
        put(context, e, "key_pref_full_features", true);
        put(context, e, "key_pref_different_exchange_username", false);
        put(context, e, "key_pref_different_exchange_password", false);
        put(context, e, "key_pref_use_oauth", false);
        put(context, e, "key_pref_use_vpn", false);
        e.commit();
    }

    private static void put(Context context, SharedPreferences.Editor e, String name, Object value) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // When the app has no string resource with this name, the setting is skipped with a
        // warning instead of failing the whole write.
        if (id == 0) {
            Log.w(TAG, "no string resource " + name + "; setting not written");
            return;
        }
        String key = context.getString(id);
        if (value instanceof Boolean)
            e.putBoolean(key, (Boolean) value);
        else
            e.putString(key, (String) value);
    }

    @Override
    public void close() {
        ews.stop(0);
        gateway.stop(0);
        executor.shutdownNow();
    }
}
