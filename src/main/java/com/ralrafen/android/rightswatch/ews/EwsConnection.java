/*
 * Keeps one shared connection to an EWS server and drives every mail operation through it. Public
 * methods build SOAP bodies, wrap them in QueuedRequest objects and put them on one of two bounded
 * queues, each drained by its own worker thread (course and fine). The package-private parse
 * methods send a body through Apache HttpClient with retries, parse the XML reply with one shared
 * SAX parser, write results to MailCacheHelper and report each outcome as a local broadcast. When
 * no service URL is known, autodiscover finds one by trying the given address, derived
 * autodiscover URLs, a redirect probe and DNS SRV records in turn. A fault in any reply queues a
 * new autodiscover. getInstance(Context) must run first, because the static getters and the
 * broadcast helpers rely on the instance and application context it sets.
 */
package com.ralrafen.android.rightswatch.ews;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ralrafen.android.rightswatch.ConnectivityChangeReceiver;
import com.ralrafen.android.rightswatch.CookieSyncFilter;
import com.ralrafen.android.rightswatch.R;
import com.ralrafen.android.rightswatch.application.App;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.lib.Attachment;
import com.ralrafen.android.rightswatch.lib.FolderSummary;
import com.ralrafen.android.rightswatch.lib.MailCacheHelper;
import com.ralrafen.android.rightswatch.lib.MailFolder;
import com.ralrafen.android.rightswatch.lib.MailMessage;
import com.ralrafen.android.rightswatch.lib.containers.BooleanContainer;
import com.ralrafen.android.rightswatch.lib.vpn.VpnConnectionHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NoHttpResponseException;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.joda.time.DateTime;
import org.xbill.DNS.TextParseException;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class EwsConnection {

    // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
    //
    // Private variables
    //
    // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *

    static Context m_App;
    /**
     * Activity handed to OAuthHandler.authenticate when a request gets 401 under OAuth; while it
     * is null, executeWithRetries skips interactive sign-in and just counts the attempt.
     */
    private static Activity m_CurrentActivity;
    /**
     * Set by isNetworkReady when no network is active and cleared once a network is seen again.
     * Because it is static and checked for null first, at most one ConnectivityChangeReceiver is
     * registered at a time.
     */
    private static ConnectivityChangeReceiver m_NetworkReceiver;

    /**
     * Created on the first getInstance(Context) call; getExistingInstance and getInstance() return
     * null until then.
     */
    static EwsConnection m_Instance = null;

    /**
     * Set once autodiscover falls back to a UPN pass or gets a 401 on a probe. When set,
     * executeWithRetries may walk the username candidates and raise its attempt limit to the
     * candidate count. Only reset() clears it.
     */
    public boolean m_bUpnTried;

    /**
     * Username picked by prepareRequest for NTLM or Basic credentials. After autodiscover succeeds
     * it is saved to the cache with setAutodiscoverUsername, so later requests reuse it through
     * getAutodiscoverUsername.
     */
    public String exchangeUsername;

    /**
     * Usernames tried in turn when the alternate username is in use
     */
    ArrayList m_UsernameCandidates;
    /**
     * Position in m_UsernameCandidates. buildUsernameCandidates and reset() set it to 0, and
     * executeWithRetries advances it by one per auth failure while more candidates remain.
     */
    int m_UsernameIndex;

    /**
     * URLs already attempted in the current autodiscover run; autodiscover skips any URL found
     * here. restartAutodiscover(..., true) creates it and setExchangeUrl sets it to null, so a new
     * run after a successful one must start with bRestartTriedUrlsSet true.
     */
    HashSet m_TriedUrls;

    /**
     * Exchange-related SRV records, populated at autodiscover with DNS.
     */
    ArrayList m_SrvRecords;

    /**
     * Limits the DNS SRV query to one per restartAutodiscover, even though step 4 can be reached
     * again from the UPN rerun.
     */
    boolean m_bSRVLookupDone;

    /**
     * Used for every request built by newSyncRequest, including autodiscover probes.
     * initHttpClients replaces it, so a reference held across a retry may point to an old client.
     */
    CloseableHttpClient m_SyncClient;
    /**
     * Counterpart of m_SyncClient for executeAsyncRequest. A separate client with its own pool
     * lets the two worker threads send requests without waiting on each other's connections.
     */
    CloseableHttpClient m_AsyncClient;

    /**
     * Each context carries its own BasicCookieStore, so cookies gathered by sync requests are
     * never sent with async ones. prepareRequest also stores the credentials provider here, so the
     * last prepared request decides the credentials for every request on this context.
     */
    HttpClientContext m_SyncContext;
    /**
     * Replaced together with m_AsyncClient in initHttpClients, which drops its cookies and
     * credentials.
     */
    HttpClientContext m_AsyncContext;

    /**
     * Number of emails to request per batch
     */
    int m_BatchSize = 64;

    /**
     * Set when executeWithRetries gives up on repeated auth errors, or when an autodiscover probe
     * could reach no EWS address and the autodiscover reply itself was 401. It changes the
     * folder-sync failure broadcast from 83 to 32 and lets autodiscover try its UPN rerun. Only
     * reset() clears it.
     */
    boolean m_Unauthorized = false;

    /**
     * Held by enqueueCourse for the whole check-put-start sequence, so two callers cannot both
     * find the course worker dead and both start it.
     */
    private final ReentrantLock m_CoarseLock = new ReentrantLock();
    /**
     * Same role as m_CoarseLock for addRequestToFineQueue and the fine worker.
     */
    private final ReentrantLock m_FineLock = new ReentrantLock();
    private SoapRequests m_SoapBuilder = new SoapRequests();

    /**
     * Worker that drains courseQueue. createThreads must run before startThreads, enqueueCourse or
     * isCourseReady, because each of them calls methods on this field.
     */
    public Thread courseThread = null;
    /**
     * Worker that drains fineQueue, paired with m_FineLock the way courseThread is paired with
     * m_CoarseLock.
     */
    public Thread fineThread = null;

    /**
     * Given this instance and registered with MlsConfigService in the constructor, so config
     * broadcasts can reach the connection.
     */
    private BroadcastReceiver m_BroadcastReceiver = new UserEmailChangeReceiver(this);

    /**
     * Shared cache that every parse method writes to before it broadcasts; receivers are expected
     * to read the changed items back from it by id.
     */
    MailCacheHelper m_CacheStore;

    /**
     * EWS service URL. It is null until setExchangeUrl runs, and restartAutodiscover and reset()
     * clear it again. While it is null or empty, isCourseReady and isFineQueueReady return false,
     * so most requests are dropped.
     */
    public String exchangeUrl;

    /**
     * Folder id that parseFindItemsResponse compares with the request's folderId. It must be set
     * before that method runs, because equals is called on it.
     */
    public String mailbox;

    /**
     * Id of the mail the UI is showing. The item-level methods broadcast per-mail progress only
     * when the handled mail equals it, and they call equals on it, so it must be non-null before
     * they run.
     */
    public String currentItemId;

    /**
     * When set, and no separate exchange username is configured, prepareRequest takes credentials
     * from m_UsernameCandidates, disables redirects and uses the timeout
     * SoapConnection.timeoutFor(true).
     */
    public boolean useAlternateUsername;

    /**
     * Set by the mail list while its Exchange address dialog is open.
     */
    public boolean addressDialogShown;

    /**
     * Refreshed by updateOAuthPreference. While set, prepareRequest sends a Bearer token and no
     * NTLM or Basic credentials, and buildUsernameCandidates leaves out the separate exchange
     * username.
     */
    boolean m_bUseOAuth;

    /**
     * Cached user email (it is also on the config object)
     */
    String m_UserEmailAddress;

    /**
     * Queues of requests to be executed on the server, one per worker thread.
     */
    public BlockingQueue courseQueue;
    /**
     * Both queues hold at most 5 requests; from any other thread put waits for room while the
     * queue's lock is held.
     */
    public BlockingQueue fineQueue;

    /**
     * One permit, so at most one thread is inside m_SaxParser.parse at a time.
     */
    private Semaphore m_ParseMutex;

    /**
     * Built once in the constructor and reused for every reply; SAXParser instances are not meant
     * for concurrent use, hence m_ParseMutex.
     */
    private SAXParser m_SaxParser;

    // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
    //
    // Responsible for building and executing requests, and parsing their results.
    //
    // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *

    private EwsConnection(Context context) {

        // getInstance passes the application context, so this static field does not keep an
        // Activity alive.
        m_App = context;

        m_NetworkReceiver = null;
        // Shared cache helper; m_BatchSize is read from it once the clients and threads exist.
        m_CacheStore = MailCacheHelper.getInstance(context);

        exchangeUrl = null;
        mailbox = null;
        currentItemId = null;
        useAlternateUsername = false;
        m_bUseOAuth = false;

        // Read once here; reset() reloads it from MlsConfigService.
        m_UserEmailAddress = MlsConfigService.getConfigName();

        // Capacity 5: a sixth request from a non-worker thread blocks in put until a worker takes
        // one.
        courseQueue = new ArrayBlockingQueue<>(5);
        fineQueue = new ArrayBlockingQueue<>(5);

        m_ParseMutex = new Semaphore(1);

        // If both parser creations fail, the exception is only printed and m_SaxParser is left
        // unset.
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            try {
                // Server responses are parsed without resolving external entities
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                m_SaxParser = factory.newSAXParser();
            } catch (Exception exception) {
                // Parsers without support for these features are created as before
                m_SaxParser = SAXParserFactory.newInstance().newSAXParser();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // register broadcast receiver
        MlsConfigService.registerConfigReceiver(
                m_App,
                m_BroadcastReceiver,
                "EwsConnection"
        );

        // Clients are built before the threads start, so a worker that begins at once finds
        // m_SyncClient and m_AsyncClient ready.
        initHttpClients();

        // Only builds the Thread objects. startThreads below requires them, since it calls isAlive
        // on both fields.
        createThreads();

        // Overrides the default of 64 with the cache's setting; parseRequestWithValidationResponse
        // uses it as the page size for restricted find requests.
        m_BatchSize = m_CacheStore.getMaxEmailsToFetch();

        // Started last, after every field the workers might read has been set.
        startThreads();
    }

    /**
     * Returns null when getInstance(Context) has not run yet.
     */
    public static EwsConnection getExistingInstance() {
        return m_Instance;
    }

    /**
     * The connection if one was made, else null; like getExistingInstance.
     */
    public static EwsConnection getInstance() {
        return m_Instance;
    }

    public static EwsConnection getInstance(Context context) {

        // The first call creates the instance; later calls ignore their context argument. There is
        // no locking, so the first call is expected on one thread.
        if (m_Instance == null)
            m_Instance = new EwsConnection(context.getApplicationContext());

        return m_Instance;
    }

    /************************************************************************************************
     * HTTP CLIENT SetUp */

    /**
     * Initialize both the synchronous and asynchronous HTTP clients, each with its own
     * connection manager and context with a cookie store.
     */
    final void initHttpClients() {

        // Each client gets its own registry and pooling manager, so the sync and async pools never
        // share sockets.
        final Registry<ConnectionSocketFactory> registry = createSocketFactoryRegistry();

        final PoolingHttpClientConnectionManager syncConnManager = new PoolingHttpClientConnectionManager(registry);

        final CookieSyncFilter syncCookieFilter = new CookieSyncFilter();
        final HttpClientBuilder syncBuilder = HttpClientBuilder.create();

        syncBuilder.setConnectionManager(syncConnManager);
        // CookieSyncFilter is installed as the target authentication strategy, so it takes part
        // whenever the server asks for authentication.
        syncBuilder.setTargetAuthenticationStrategy(syncCookieFilter);
        m_SyncClient = syncBuilder.build();

        final Registry<ConnectionSocketFactory> registry2 = createSocketFactoryRegistry();

        final PoolingHttpClientConnectionManager asyncConnManager = new PoolingHttpClientConnectionManager(registry2);

        final CookieSyncFilter asyncCookieFilter = new CookieSyncFilter();
        final HttpClientBuilder asyncBuilder = HttpClientBuilder.create();

        asyncBuilder.setConnectionManager(asyncConnManager);
        asyncBuilder.setTargetAuthenticationStrategy(asyncCookieFilter);
        m_AsyncClient = asyncBuilder.build();

        // New contexts replace the old ones each time this runs, which drops all cookies and any
        // credentials provider set by prepareRequest; prepareRequest must run again before the
        // next send.
        m_SyncContext = HttpClientContext.create();
        m_SyncContext.setAttribute("http.cookie-store", new BasicCookieStore());
        m_AsyncContext = HttpClientContext.create();
        m_AsyncContext.setAttribute("http.cookie-store", new BasicCookieStore());
    }

    /**
     * Plain sockets serve http and SslSocketFactories serves https. A GeneralSecurityException
     * becomes a RuntimeException, so initHttpClients, and with it the constructor, fails rather
     * than building a client without https.
     */
    private static Registry<ConnectionSocketFactory> createSocketFactoryRegistry() {
        try {
            return RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("http", new PlainConnectionSocketFactory())
                    .register("https", SslSocketFactories.createSocketFactory())
                    .build();
        } catch (GeneralSecurityException ex) {
            throw new RuntimeException(
                "Could not initialize ConnectionSocketFactory instances for HttpClientConnectionManager",
                ex
            );
        }
    }

    /************************************************************************************************/

    public static void registerActivity(Activity activity) {
        // Stored statically; executeWithRetries passes it to OAuthHandler.authenticate on a 401
        // under OAuth.
        m_CurrentActivity = activity;
    }

    /**
     * Same as registerActivity: interactive OAuth sign-in runs on this activity.
     */
    public static void initialize(Activity activity) {
        registerActivity(activity);
    }

    /**
     * Rebuilds both clients and contexts, dropping cookies and credentials; the next
     * prepareRequest sets credentials again.
     */
    public final void resetClients() {
        initHttpClients();
    }

    /**
     * Both the service URL and the user email must have text. The queue-ready checks test the same
     * two values with isEmpty.
     */
    public final boolean isConfigured() { return EwsUtils.hasText(exchangeUrl) && EwsUtils.hasText(m_UserEmailAddress); }

    /**
     * isAlive guards against starting a thread that is already running. A thread that has ended
     * returns false here too, and start is called on it again.
     */
    public final void startThreads() {
        if (!this.courseThread.isAlive())
            this.courseThread.start();

        if (!this.fineThread.isAlive())
            this.fineThread.start();
    }

    /**
     * Replaces both Thread fields with fresh, unstarted threads that share this instance.
     */
    public final void createThreads() {
        courseThread = new Thread(new CourseRunnable(this));
        fineThread = new Thread(new FineQueueWorker(this));
    }

    /**
     * Returns true when the request was placed. With the worker dead, the queue is cleared of
     * stale requests, the request is put and the worker started. From another thread, put waits
     * for room. From the worker itself, offer fails instead of waiting forever on its own full
     * queue. An interrupt during put returns false.
     */
    private boolean enqueueCourse(QueuedRequest request) {

        boolean bRet = false;

        try {

            // The lock is held while put waits for room, so other producers wait on the lock
            // rather than racing for the freed slot.
            m_CoarseLock.lock();

            // Only this branch starts the worker, so a request is never placed on the queue of a
            // thread that is not running.
            if (!courseThread.isAlive()) {
                courseQueue.clear();
                courseQueue.put(request);
                courseThread.start();
            }
            else if (Thread.currentThread() != courseThread)
                courseQueue.put(request);
            // The course worker cannot wait on its own queue, so it only adds when there is room.
            else if (!courseQueue.offer(request))
                return false;

            // Reached only when a put or offer succeeded; the early return false for a full
            // self-queue still unlocks in finally.
            bRet = true;

        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            m_CoarseLock.unlock();
        }

        return bRet;
    }

    /**
     * Mirror of enqueueCourse for the fine queue and fine worker, with the same three cases and
     * the same return values.
     */
    public final boolean addRequestToFineQueue(QueuedRequest request) {

        boolean bRet = false;

        try {

            m_FineLock.lock();

            // Clearing first means requests left over from a worker that ended are dropped, not
            // replayed.
            if (!fineThread.isAlive()) {
                fineQueue.clear();
                fineQueue.put(request);
                fineThread.start();
            }
            else if (Thread.currentThread() != fineThread)
                fineQueue.put(request);
            // The fine worker cannot wait on its own queue, so it only adds when there is room.
            else if (!fineQueue.offer(request))
                return false;

            // False is returned on interrupt or when the fine worker finds its own queue full.
            bRet = true;

        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            m_FineLock.unlock();
        }

        return bRet;
    }

    /**
     * Checks the worker, then the service URL, then the user email, and logs only the first
     * problem found. Callers drop their request when this returns false; they do not keep it for
     * later.
     */
    private boolean isCourseReady() {

        boolean bRet = false;

        // A thread not yet started also counts as not alive, so requests are refused until
        // startThreads or enqueueCourse starts it.
        if (!courseThread.isAlive())
            Log.e("EwsConnection", "Course thread is not alive");

        else if (courseThread.isInterrupted())
            Log.e("EwsConnection", "Course thread is interrupted");

        else if (exchangeUrl == null || exchangeUrl.isEmpty())
            Log.e("EwsConnection", "Cannot continue Course queue: invalid server URL");

        else if (m_UserEmailAddress == null || m_UserEmailAddress.isEmpty())
            Log.e("EwsConnection", "Cannot continue Course queue: invalid user email");

        else
            bRet = true;

        return bRet;
    }

    /**
     * Public twin of isCourseReady for the fine worker. It is checked again inside some parse
     * methods before they queue follow-up requests.
     */
    public final boolean isFineQueueReady() {

        boolean bRet = false;

        if (!fineThread.isAlive())
            Log.e("EwsConnection", "Fine thread is not alive");

        else if (fineThread.isInterrupted())
            Log.e("EwsConnection", "Fine thread is interrupted");

        else if (exchangeUrl == null || exchangeUrl.isEmpty())
            Log.e("EwsConnection", "Cannot continue Fine queue: invalid server URL");

        else if (m_UserEmailAddress == null || m_UserEmailAddress.isEmpty())
            Log.e("EwsConnection", "Cannot continue Fine queue: invalid user email");

        else
            bRet = true;

        return bRet;
    }

    /**
     * Returns true only with an active or connecting network and, when the VPN preference is on, a
     * tunnel that is up. Without a network it registers a ConnectivityChangeReceiver once and
     * returns false. Example: network up, VPN preference on, tunnel down and no stored VPN
     * password gives broadcast 201 and false.
     */
    public static boolean isNetworkReady() {

        // If the application context is null, the method falls through to false without
        // registering a receiver.
        Context context = App.getApp().getApplicationContext();

        if (context != null) {

            // The VPN activity timer is reset on every call, before the network is even checked.
            VpnConnectionHelper.getInstance().timeoutHandler.resetActivityTimer();

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // isConnectedOrConnecting also accepts a network that is still coming up, so a request
            // may go out before the link is fully ready.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {

                try {

                    // Once a network is seen, the receiver that was waiting for it is removed, so
                    // repeated calls do not keep it registered.
                    if (m_NetworkReceiver != null) {

                        context.unregisterReceiver(m_NetworkReceiver);

                        m_NetworkReceiver = null;
                    }

                } catch (Exception ex) {

                    Log.w(context.getClass().getName(), "Trying to unregister an unregistered receiver.");
                }

                // Both VPN values are read from default shared preferences on every call, so a
                // change in settings takes effect at once.
                boolean bVpnOn =
                    PreferenceManager.getDefaultSharedPreferences(context).
                    getBoolean(
                        context.getResources().getString(R.string.key_pref_use_vpn),
                        false
                    );

                String strVpnPassword =
                    PreferenceManager.getDefaultSharedPreferences(context).
                    getString(
                        context.getResources().getString(R.string.key_pref_vpn_password),
                        ""
                    );

                // Both branches return false: the caller must try again after the VPN helper or
                // the user brings the tunnel up.
                if (bVpnOn && !VpnConnectionHelper.isTunnelUp()) {

                    if (strVpnPassword.isEmpty()) {

                        // Type 201 has no name in broadcastMessage's switch, so it is logged as
                        // UNKNOWN (201); receivers still get the type.
                        broadcast(201, null, null, null);

                    } else {

                        VpnConnectionHelper.getInstance().checkVpnStatus(true);
                    }

                    return false;
                }

                // With the VPN off or its tunnel up, the status check still runs before returning
                // true.
                VpnConnectionHelper.getInstance().checkVpnStatus(true);

                return true;
            }

            if (m_NetworkReceiver == null) {

                m_NetworkReceiver = new ConnectivityChangeReceiver();
                context.registerReceiver(m_NetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }

        return false;
    }

    /*
     * * Business logic
     * */

    public final void sendRequestWithValidation(int nOperationCode, int nBatchSize, boolean bSilentFetch, MailMessage message, String strFolderName, String displayName) {

        // Requests go out in two stages: a ConvertId body is sent first as type 5, and the real
        // work is queued from parseRequestWithValidationResponse only after its reply is clean. If
        // the fine worker is not ready, the call does nothing.
        if (isFineQueueReady()) {

            // For operation 8 the message's own id is converted, so message must be non-null for
            // that code. Every other code converts the constant id written here, with the user's
            // email as mailbox.
            String strRequest = SoapRequests.convertId(
                    nOperationCode == 8 ?
                        message.uniqueId :
                        "AQAlAHJpY2FyZG8uY29zdGVpcmFAd2F0Y2hmdWxzb2Z0d2FyZS5jb20ARgAAA5RNzpn+4YRDoOaolt9gYngHAJ8d17vNsy5MvY2ZBs3R3FoAAAHaG44AAACfHde7zbMuTL2NmQbN0dxaAAAAssKQAQAAAAEGAAQAAAM=",
                    m_UserEmailAddress
                );

            // Type 5 is used for every operation; the actual operation travels as the
            // eSubOperation parameter set below.
            QueuedRequest request = new QueuedRequest(5, strRequest, displayName);

            request.setParam(
                    RequestParam.eSubOperation,
                    new Integer(nOperationCode)
            );

            // Only codes 6, 8, 11 and 21 are queued. Any other code is logged and dropped.
            switch (nOperationCode) {
                case 6:

                    // Operations 6 and 11 send the batch size and silent flag to the fine queue;
                    // only 11 also carries the folder name.
                    request.configure(nBatchSize, 0, bSilentFetch, false, null);
                    addRequestToFineQueue(request);
                    break;

                // Operation 8 carries the mail itself so that its GetItem can be built once
                // validation succeeds.
                case 8:

                    request.setMailItem(message);
                    addRequestToFineQueue(request);
                    break;

                case 11:

                    request.configure(nBatchSize, 0, bSilentFetch, true, strFolderName);
                    addRequestToFineQueue(request);
                    break;

                // Operation 21 goes to the course queue, not the fine queue, and only if the
                // course worker is also ready.
                case 21:

                    request.configure(0, 0, bSilentFetch, false, null);

                    // Pending offline operations are queued just before the sync request, so they
                    // reach the course queue ahead of it.
                    if (isCourseReady()) {
                        // Changes made while offline reach the server before the folders are read.
                        queuePendingOperations();
                        enqueueCourse(request);
                    }

                    break;

                // Unknown codes get no failure broadcast, so no receiver is told.
                default:
                    Log.e("EwsConnection", "serverRequestWithValidation Unhandled operation type: " + nOperationCode);
                    break;
            }
        }
    }

    /**
     * Same as sendRequestWithValidation.
     */
    public final void queueRequest(int nOperationCode, int nBatchSize, boolean bSilentFetch, MailMessage message, String strFolderName, String displayName) {
        sendRequestWithValidation(nOperationCode, nBatchSize, bSilentFetch, message, strFolderName, displayName);
    }

    /**
     * Passes the folder name as display name; message and restriction folder are null, which is
     * valid only for operation 6.
     */
    public final void requestFindItems(int nWindowSize, boolean bSilentFetch, String strFolderName) {
        sendRequestWithValidation(6, nWindowSize, bSilentFetch, null, null, strFolderName);
    }

    /**
     * Same as requestFindItems.
     */
    public final void fetchItems(int nWindowSize, boolean bSilentFetch, String strFolderName) {
        requestFindItems(nWindowSize, bSilentFetch, strFolderName);
    }

    /**
     * Operation 21 ends in syncFolders once the validation reply is clean; a full sync happens
     * when bSilentFetch is true or no folders are cached.
     */
    public final void requestFolderSync(boolean bSilentFetch) {
        sendRequestWithValidation(21, 0, bSilentFetch, null, null, null);
    }

    /**
     * The fourth argument is used as a restriction: callers here pass either an empty string or
     * SoapRequests.lessThanOrEqualTo output, and it must be non-null because isEmpty is called on
     * it.
     */
    public final void queueFindItems(int nBatchSize, int nWindowSize, boolean bSilentFetch, String strFolderId, String strFolderName) {

        if (isCourseReady()) {

            String strBody = SoapRequests.findItem(nBatchSize, nWindowSize, strFolderName, strFolderId);

            // A non-empty restriction sets the flag that configure receives; an empty one clears
            // it.
            boolean bUserTriggered = !strFolderId.isEmpty();

            QueuedRequest request = new QueuedRequest(6, strBody, strFolderName);

            request.configure(nBatchSize, nWindowSize, bSilentFetch, bUserTriggered, null);

            enqueueCourse(request);
        }
    }

    /**
     * Sends the list with no destination folder. A null or empty list sends nothing at all, so
     * receivers never get an empty 51, 52 or 53.
     */
    private static void broadcastFolderItems(int type, ArrayList ids, String folderId) {
        broadcastItems(type, ids, folderId, null);
    }

    /**
     * Estimates the intent size as the sum of each id's length plus 16. Example: three ids of 10
     * characters give 78, far under the 268435456 limit, so one broadcast carries them all.
     */
    private static void broadcastItems(int type, ArrayList ids, String folderId, String destFolderId) {

        int nChunkSize = 0;

        if (ids != null && ids.size() > 0) {

            int nTotalSize = 0;

            for (String id : (ArrayList<String>) ids) {
                // The fixed 16 per id is part of the estimate only; nothing is added to the ids
                // themselves.
                nTotalSize = id.length() + 16 + nTotalSize;
            }

            // Very large lists are sent in several broadcasts
            if (nTotalSize > 268435456) {

                ArrayList chunk = new ArrayList<>(ids.size());

                for (String id : (ArrayList<String>) ids) {

                    chunk.add(id);
                    nChunkSize += id.length() + 16;

                    if (nChunkSize > 268435456) {
                        broadcastMessage(type, folderId, destFolderId, null, chunk);
                        chunk.clear();
                    }
                }

                if (chunk.size() > 0) {
                    broadcastMessage(type, folderId, destFolderId, null, ids);
                }

            } else {

                // The usual path: the whole list goes in a single message.
                broadcastMessage(type, folderId, destFolderId, null, ids);
            }
        }
    }

    /**
     * Sends one FindItem request on the sync client, compares the returned page with the cache and
     * then either fetches the new items in bulk or reports the page as finished. Paging values go
     * back to receivers in broadcasts 23 and 61. Any failure, including a fault, an exception or a
     * reply for a folder other than mailbox, ends in broadcast 25.
     */
    void parseFindItemsResponse(String strBody, int nItems, int nOffset, boolean bRefresh, boolean bLoadMore, String folderId) {

        InputStream responseStream = null;
        // Starts as failed; only the two success branches below clear it.
        boolean bFailed = true;

        Log.d("EwsConnection", "SAX parseFindItemsResponse items=" + nItems + " offset=" + nOffset + " refresh=" + bRefresh + " load-more=" + bLoadMore);

        // Timeout type: load-more gives 11, otherwise refresh gives 12, else 6. It rides on
        // broadcast 41 if the request times out.
        int nTimeoutType = bLoadMore ? 11 : bRefresh ? 12 : 6;

        SoapConnection request = null;

        try {

            // executeSyncRequest returns null only after a timeout; other failures return the last
            // request, whose stream is then parsed.
            request = executeSyncRequest(strBody, exchangeUrl, folderId, nTimeoutType);

            if (request == null) {

                Log.e("EwsConnection", "parseFindItemsResponse response is null");

            } else {

                responseStream = getResponseStream(request);

                FindItemResponseHandler handler = new FindItemResponseHandler();

                // parseXml holds the shared parser mutex, so parallel replies are parsed one after
                // another.
                parseXml(responseStream, handler);

                // A SOAP fault queues a new autodiscover and leaves bFailed set, so the caller
                // still gets 25.
                if (handler.faultSeen) {

                    Log.e("EwsConnection", "SAX parseFindItemsResponse has fault error");
                    autodiscoverInternal();

                } else if (mailbox.equals(folderId)) {

                    // Results are applied only when folderId equals mailbox. A response for any
                    // other folder leaves bFailed set and ends in a 25 broadcast.
                    ArrayList items = handler.mailItems;

                    int size;

                    if (items != null) {
                        size = items.size();
                    } else {
                        size = 0;
                    }

                    // Paging values sent with broadcast 23, in the order requested count, offset,
                    // refresh, load-more and valid item count.
                    ArrayList params = new ArrayList<>();
                    params.add(String.valueOf(nItems));
                    params.add(String.valueOf(nOffset));
                    params.add(String.valueOf(bRefresh));
                    params.add(String.valueOf(bLoadMore));
                    params.add(String.valueOf(size));

                    Log.d("EwsConnection", "SAX parseFindItemsResponse parsed " + handler.itemCount + " items, which " + size + " are valid");

                    // With at least one valid item, the page's first and last dates bound the
                    // cache comparison below.
                    if (size > 0) {

                        // Dates are taken from the first and last items as the server ordered
                        // them; the cache lookups below depend on that order.
                        DateTime firstDate = ((MailMessage) handler.mailItems.get(0)).date;
                        DateTime lastDate = ((MailMessage) handler.mailItems.get(handler.mailItems.size() - 1)).date;

                        // Only a first page that is not a load-more can trim newer cached items,
                        // since nothing newer should exist beyond the page's first item.
                        boolean bTrimNewer = !bLoadMore && nOffset == 0;

                        boolean bTrimOlder;

                        // Fewer items than asked means the folder's end was reached, so cached
                        // items past the last date are stale. Example: 64 requested and 40
                        // returned sets bTrimOlder. Exactly 64, or more, does not.
                        if (handler.itemCount == nItems) {

                            bTrimOlder = false;

                        } else if (handler.itemCount > nItems) {

                            Log.e("EwsConnection", "Request for " + nItems + " elements returned " + handler.itemCount + " elements!!!");
                            bTrimOlder = false;

                        } else {

                            bTrimOlder = true;
                        }

                        ArrayList outsideItems = null;

                        // Only the bounds selected above are passed; the other is null, so that
                        // side is not trimmed.
                        if (bTrimNewer || bTrimOlder) {
                            outsideItems = m_CacheStore.findItemIdsOutsideDates(folderId, bTrimNewer ? firstDate : null, bTrimOlder ? lastDate : null);
                        }

                        // Cached ids inside the page's date span that the reply did not list are
                        // treated as deleted on the server.
                        ArrayList missingItems = m_CacheStore.findItemIdsMissing(folderId, EwsUtils.collectIds(items), firstDate, lastDate);

                        // Merges the outside and missing lists; either may be null, and a null
                        // result sends no broadcast.
                        ArrayList deletedItems;

                        if (outsideItems != null && outsideItems.size() > 0) {

                            if (missingItems != null && missingItems.size() > 0) {

                                deletedItems = new ArrayList<>(outsideItems.size() + missingItems.size());
                                deletedItems.addAll(outsideItems);
                                deletedItems.addAll(missingItems);

                            } else {

                                deletedItems = outsideItems;
                            }

                        } else {

                            deletedItems = missingItems;
                        }

                        // Deletions are reported before updates and additions, so receivers drop
                        // stale rows first.
                        broadcastFolderItems(51, deletedItems, folderId);

                        // Cached copies of the returned ids; indexOf below depends on
                        // MailMessage.equals to match a reply item to its cached copy.
                        ArrayList cachedItems = m_CacheStore.getEmailsById(EwsUtils.collectIds(handler.mailItems), folderId);

                        int nNewItems;

                        // With no cached copies every returned item counts as new, so nNewItems
                        // equals size.
                        if (cachedItems != null && cachedItems.size() > 0) {

                            ArrayList updatedIds = new ArrayList<>();

                            nNewItems = size;

                            // For each returned item with a cached copy: an unchanged ChangeKey
                            // replaces it with the cached copy and lowers the new count, while a
                            // changed ChangeKey keeps the reply item so it is fetched again.
                            for (int i = 0; i < size; i++) {

                                MailMessage mail = (MailMessage) items.get(i);

                                int index = cachedItems.indexOf(mail);

                                if (index != -1) {

                                    MailMessage cachedMail = (MailMessage) cachedItems.get(index);

                                    // A different ChangeKey leaves the item counted as new, so its
                                    // details are fetched again in bulk.
                                    if (!cachedMail.changeKey.equals(mail.changeKey)) {

                                        Log.d("EwsConnection", "Found modified email by ChangeKey");

                                    } else {

                                        // Same ChangeKey but a different read flag: the cache is
                                        // updated directly and the id is reported, without
                                        // fetching the item.
                                        if (cachedMail.isRead != mail.isRead) {

                                            cachedMail.isRead = mail.isRead;
                                            Log.d("EwsConnection", "Found modified email IsRead flag");
                                            m_CacheStore.setItemRead(folderId, cachedMail.uniqueId, cachedMail.isRead);
                                            updatedIds.add(cachedMail.uniqueId);
                                        }

                                        // Putting the cached copy in the list keeps its stored
                                        // details. Example: 10 returned, 7 unchanged in cache, so
                                        // nNewItems is 3.
                                        items.set(i, cachedMail);
                                        nNewItems--;
                                    }
                                }
                            }

                            // Read-flag changes found above are sent as one 52; an empty list
                            // sends nothing.
                            broadcastFolderItems(52, updatedIds, folderId);

                        } else {

                            nNewItems = size;
                        }

                        // 23 is sent, and bFailed cleared, before the bulk fetch, so a bulk
                        // failure shows up only as 62.
                        if (mailbox.equals(folderId)) {

                            broadcast(23, folderId, null, params);

                            bFailed = false;

                            String strBulkRequest;

                            // A bulk GetItem is built only if at least one item is new; whether
                            // the folder is of type 3 decides one argument of the body.
                            if (nNewItems > 0 && items.size() > 0) {
                                strBulkRequest = SoapRequests.getItemsInBulk(m_CacheStore.folders.isFolderOfType(mailbox, 3), items);
                            } else {
                                strBulkRequest = null;
                            }

                            // A body with text means a bulk fetch; otherwise the page is finished
                            // at once.
                            if (EwsUtils.hasText(strBulkRequest)) {

                                // Runs on this same thread and sends its own 61 on success or 62
                                // on failure.
                                parseGetItemsInBulkResponse(strBulkRequest, nItems, nOffset, bRefresh, bLoadMore, items, folderId);

                            } else {

                                // Finished values in order: refresh, load-more, offset, page size
                                // and the last item's date in milliseconds, which receivers can
                                // use as the next paging point.
                                ArrayList finished = new ArrayList<>(4);
                                finished.add(Boolean.toString(bRefresh));
                                finished.add(Boolean.toString(bLoadMore));
                                finished.add(Integer.toString(nOffset));
                                finished.add(Integer.toString(size));
                                finished.add(String.valueOf(lastDate.getMillis()));
                                broadcast(61, folderId, null, finished);
                            }
                        }

                    } else {

                        // An empty page still succeeds: 23 goes out with a size of 0.
                        broadcast(23, folderId, null, params);

                        // Only a refresh from offset 0 that comes back empty clears the cached
                        // folder, and the removed ids are reported as 51.
                        if (bRefresh && nOffset == 0) {

                            broadcastFolderItems(51, m_CacheStore.clearFolder(folderId), folderId);

                        } else {

                            // Other empty pages finish with a count of 0 and the date field set to
                            // "0".
                            ArrayList finished = new ArrayList<>(4);
                            finished.add(Boolean.toString(bRefresh));
                            finished.add(Boolean.toString(bLoadMore));
                            finished.add(Integer.toString(nOffset));
                            finished.add(Integer.toString(0));
                            finished.add("0");
                            broadcast(61, folderId, null, finished);
                        }

                        bFailed = false;
                    }
                }
            }

        } catch (NoHttpResponseException exception) {

            Log.e("EwsConnection", "NoHttpResponseException: " + exception.getMessage());

        } catch (Exception exception) {

            exception.printStackTrace();

        } finally {

            // The request and stream are closed whichever path was taken, before the failure
            // broadcast.
            closeRequest(request, responseStream);
        }

        // Covers a null request, a fault, a foreign folder and any exception.
        if (bFailed) {
            broadcast(25, folderId, null, null);
        }
    }

    /**
     * Handles the reply to the type-5 validation request from sendRequestWithValidation and, when
     * it is clean, starts the real operation. Operation 21 goes through the sync client and every
     * other operation through the async one, both with timeout type 5.
     */
    void parseRequestWithValidationResponse(String strBody, int nOperation, MailMessage message, int nItems, int nOffset, boolean bSilentFetch, String strRestriction, String folderId) {

        // Stays true for a null request, a null stream, an exception or a fault where autodiscover
        // could not be queued.
        boolean bFailed = true;

        SoapConnection request = null;
        InputStream responseStream = null;

        try {

            // Folder sync continues inline on the sync client through syncFolders, so it uses the
            // same client as the validation.
            if (nOperation == 21) {
                request = executeSyncRequest(strBody, exchangeUrl, folderId, 5);
            } else {
                request = executeAsyncRequest(strBody, exchangeUrl, folderId, message != null ? message.uniqueId : null, 5);
            }

            // A null request means a timeout was already reported as 41; the failure broadcast
            // below follows it.
            if (request != null) {

                responseStream = getResponseStream(request);

                if (responseStream != null) {

                    ConvertIdResponseParser handler = new ConvertIdResponseParser();

                    parseXml(responseStream, handler);

                    // inText marks a fault here. The failure broadcast is skipped only if a new
                    // autodiscover was queued.
                    if (handler.inText) {

                        Log.e("EwsConnection", "SAX parseRequestWithValidationResponse has fault error");

                        if (autodiscoverInternal()) {
                            bFailed = false;
                        }

                    } else {

                        // Each clean operation continues in a different way: 6 and 11 queue a find
                        // on the course queue, 8 queues a GetItem on the fine queue, and 21 syncs
                        // folders inline.
                        bFailed = false;

                        Log.d("EwsConnection", "SAX parseRequestWithValidationResponse successful");

                        if (nOperation == 6) {

                            // The paging values are passed on unchanged and the restriction is
                            // empty, so the find is not user-triggered.
                            queueFindItems(nItems, nOffset, bSilentFetch, "", folderId);

                        } else if (nOperation == 11) {

                            // A restricted find always asks for m_BatchSize items from offset 0
                            // and is not silent, whatever the caller gave.
                            String strFindRestriction = SoapRequests.lessThanOrEqualTo(strRestriction);
                            queueFindItems(m_BatchSize, 0, false, strFindRestriction, folderId);

                        } else if (nOperation == 8) {

                            // If the fine worker stopped meanwhile, the GetItem is silently not
                            // queued.
                            if (isFineQueueReady()) {

                                boolean bFolderType = m_CacheStore.folders.isFolderOfType(mailbox, 3);

                                // The body depends on whether headers were fetched already, on the
                                // mailbox folder being of type 3, and on the current ChangeKey.
                                String strPropertiesRequest = SoapRequests.getItem(message.headersFetched, bFolderType, message.uniqueId, message.changeKey);

                                QueuedRequest propertiesRequest = new QueuedRequest(8, strPropertiesRequest, folderId);
                                propertiesRequest.setMailItem(message);

                                addRequestToFineQueue(propertiesRequest);
                            }

                        } else if (nOperation == 21) {

                            // Runs the whole folder sync now, on this thread, and reports its own
                            // 81, 82 or 83.
                            syncFolders(bSilentFetch);
                        }
                    }
                }
            }

        } catch (NoHttpResponseException exception) {

            Log.e("EwsConnection", "NoHttpResponseException: " + exception.getMessage());

        } catch (Exception exception) {

            exception.printStackTrace();

        } finally {

            closeRequest(request, responseStream);
        }

        // Failure broadcast by operation: 6 and 11 send 25, 8 sends 10 with the mail id, and 21
        // sends 32 with "true" when unauthorized or else 83. Other codes send nothing.
        if (bFailed) {

            if (nOperation != 6 && nOperation != 11) {

                if (nOperation == 8) {

                    // Operation 8 can only reach this point with a message, since validation used
                    // its id.
                    broadcast(10, folderId, message.uniqueId, null);

                } else if (nOperation == 21) {

                    // Sends 32 with the flag as a string list, so receivers can tell an auth
                    // failure from a plain one.
                    if (m_Unauthorized) {
                        broadcast(32, folderId, null, new ArrayList(Collections.singletonList(String.valueOf(m_Unauthorized))));
                    } else {
                        broadcast(83, folderId, null, null);
                    }
                }

            } else {

                broadcast(25, folderId, null, null);
            }
        }
    }

    /**
     * Sends one UpdateItem for a single mail through the async client with timeout type 13. It
     * matches the reply to the mail by id before changing anything, and sends no broadcast on
     * failure.
     */
    void updateReadStatus(String strBody, MailMessage message, boolean bRead, String folderId) {

        SoapConnection request = null;
        InputStream responseStream = null;

        try {

            // message must be non-null, because its id is read both here and in the match below.
            request = executeAsyncRequest(strBody, exchangeUrl, folderId, message.uniqueId, 13);

            if (request != null) {

                responseStream = getResponseStream(request);

                UpdateItemResponseHandler handler = new UpdateItemResponseHandler();

                parseXml(responseStream, handler);

                // inBody marks a fault for this handler; a fault queues autodiscover and changes
                // nothing.
                if (handler.inBody) {

                    Log.e("EwsConnection", "SAX updateReadStatus has fault error");
                    autodiscoverInternal();

                } else {

                    // Only the reply entry with the mail's id is used; other entries are ignored.
                    UpdatedItemRef matchedItem = null;

                    for (UpdatedItemRef item : (ArrayList<UpdatedItemRef>) handler.collectedItems) {

                        if (item.id.equals(message.uniqueId)) {
                            matchedItem = item;
                            break;
                        }
                    }

                    if (matchedItem != null) {

                        Log.d("EwsConnection", "SAX updateReadStatus mail id matched on " + handler.collectedItems.size() + " items");

                        // The new ChangeKey from the server is kept, so the next update on this
                        // mail uses the current version.
                        message.changeKey = matchedItem.changeKey;
                        // The in-memory flag is flipped, while the cache below receives bRead;
                        // both agree only when bRead is the opposite of the old flag.
                        message.isRead = !message.isRead;

                        // 52 goes out only when the cache reports a change.
                        if (m_CacheStore.setItemRead(folderId, matchedItem.id, bRead)) {
                            broadcast(52, folderId, null, new ArrayList(Collections.singletonList(matchedItem.id)));
                        }

                    } else {

                        Log.e("EwsConnection", "SAX updateReadStatus mail id mismatch on " + handler.collectedItems.size() + " items");
                    }
                }
            }

        } catch (NoHttpResponseException exception) {

            Log.e("EwsConnection", "NoHttpResponseException: " + exception.getMessage());

        } catch (Exception exception) {

            exception.printStackTrace();

        } finally {

            closeRequest(request, responseStream);
        }
    }

    /**
     * Sends a MoveItem through the async client with timeout type 22. On success every given mail
     * id is reported, as 91 for a visible move or 93 for a silent one. Any failure, including an
     * exception, reports all ids as 92.
     */
    void parseMoveItemsResponse(String strBody, ArrayList mails, String folderId, String destFolderId, boolean bSilent) {

        SoapConnection request = null;
        InputStream responseStream = null;

        try {

            // Assigned on every path below, so the check after the branches never reads an unset
            // value.
            boolean bMoved;

            // folderId is not passed, so a timeout broadcast 41 for a move carries no folder.
            request = executeAsyncRequest(strBody, exchangeUrl, folderId, null, 22);

            if (request != null) {

                responseStream = getResponseStream(request);

                MoveItemResponseHandler handler = new MoveItemResponseHandler();

                parseXml(responseStream, handler);

                // inBody marks a fault for this handler; the move then counts as failed and
                // autodiscover is queued.
                if (handler.inBody) {

                    Log.e("EwsConnection", "SAX parseMoveItemsResponse has fault error");
                    autodiscoverInternal();
                    bMoved = false;

                } else if (handler.collectedItems.isEmpty()) {

                    // An empty reply counts as a failed move for every mail.
                    Log.e("EwsConnection", "SAX eMoveItems returned no items from given " + mails.size() + " emails");
                    bMoved = false;

                } else {

                    if (mails.size() != handler.collectedItems.size()) {
                        Log.e("EwsConnection", "SAX eMoveItems returned " + handler.collectedItems.size() + " items, but was given " + mails.size() + " emails");
                    }

                    if (handler.collectedItems.size() != mails.size()) {
                        Log.e("EwsConnection", "SAX eMoveItems processed only " + handler.collectedItems.size() + " of " + mails.size() + " emails");
                    } else {
                        Log.d("EwsConnection", "SAX eMoveItems processed successfully " + handler.collectedItems.size() + " emails");
                    }

                    // Any returned item makes the move succeed, and the ids sent are those of all
                    // given mails, not only the ones the server listed.
                    if (handler.collectedItems.size() > 0) {

                        Log.d("EwsConnection", "Updating email folders");

                        ArrayList movedIds = new ArrayList<>();

                        for (MailMessage mail : (ArrayList<MailMessage>) mails) {
                            movedIds.add(mail.uniqueId);
                        }

                        // The silent flag decides the broadcast type and whether stored pending
                        // moves are cleared.
                        if (!bSilent) {

                            broadcastItems(91, movedIds, folderId, destFolderId);
                            bMoved = true;

                        } else {

                            broadcastItems(93, movedIds, folderId, destFolderId);
                            // Silent moves come from queuePendingOperations, so success removes
                            // those stored move operations from the cache.
                            m_CacheStore.deleteMoveOperations(EwsUtils.collectIds(mails));
                            bMoved = true;
                        }

                    } else {

                        bMoved = false;
                    }
                }

            } else {

                bMoved = false;
            }

            // Reached for a null request, a fault, an empty reply or an empty processed list.
            if (!bMoved) {

                ArrayList failedIds = new ArrayList<>();

                for (MailMessage mail : (ArrayList<MailMessage>) mails) {
                    failedIds.add(mail.uniqueId);
                }

                broadcastItems(92, failedIds, folderId, destFolderId);
            }

        } catch (Exception exception) {

            // Exceptions end the same way as a failed move: the whole list is reported as 92.
            exception.printStackTrace();

            ArrayList failedIds = new ArrayList<>();

            for (MailMessage mail : (ArrayList<MailMessage>) mails) {
                failedIds.add(mail.uniqueId);
            }

            broadcastItems(92, failedIds, folderId, destFolderId);

        } finally {

            closeRequest(request, responseStream);
        }
    }

    /**
     * Builds the ordered usernames that executeWithRetries walks on auth errors: the plain
     * username, then the separate exchange username when not using OAuth and the preference is
     * set, then username@domain, the email and username@email-domain. m_UserEmailAddress must be
     * non-null.
     */
    void buildUsernameCandidates() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(m_App);

        // An empty domain preference yields a candidate ending in "@".
        String userDomain = preferences.getString(m_App.getResources().getString(R.string.key_pref_user_domain), "");

        boolean usingOtherUserName = preferences.getBoolean(m_App.getResources().getString(R.string.key_pref_different_exchange_username), false);

        String username = preferences.getString(m_App.getResources().getString(R.string.key_pref_user_username), "");

        // Rebuilding also moves the index back to the first candidate.
        m_UsernameCandidates = new ArrayList<>();
        m_UsernameIndex = 0;

        m_UsernameCandidates.add(username);

        if (!m_bUseOAuth && usingOtherUserName) {
            String exchangeUsername = preferences.getString(m_App.getResources().getString(R.string.key_pref_exchange_username), "");
            m_UsernameCandidates.add(exchangeUsername);
        }

        m_UsernameCandidates.add(username + "@" + userDomain);
        m_UsernameCandidates.add(m_UserEmailAddress);
        // For an email without "@", indexOf gives -1, so the whole address is appended after "@".
        m_UsernameCandidates.add(username + "@" + m_UserEmailAddress.substring(m_UserEmailAddress.indexOf('@') + 1));
    }

    /**
     * Sends the bulk GetItem on the sync client. The handler fills the given mails in place, and
     * the cache works out which ones were deleted, added or updated. Success sends 51, 53 and 52
     * for non-empty lists, then 61. Every other outcome sends 62.
     */
    private void parseGetItemsInBulkResponse(String strBody, int nItems, int nOffset, boolean bRefresh, boolean bLoadMore, ArrayList mails, String folderId) {

        boolean bFailed = true;

        Log.d("EwsConnection", "SAX parseGetItemsInBulkResponse items=" + nItems + " offset=" + nOffset + " refresh=" + bRefresh + " load-more=" + bLoadMore + " items-list=" + mails.size());

        // Timeout type: 11 for load-more, else 12 for refresh, else 7.
        int nTimeoutType = bLoadMore ? 11 : bRefresh ? 12 : 7;

        InputStream responseStream = null;
        SoapConnection request = null;

        try {

            request = executeSyncRequest(strBody, exchangeUrl, folderId, nTimeoutType);

            if (request != null) {

                responseStream = getResponseStream(request);

                // Whether the folder is of type 3 tells the handler how to read the items.
                boolean bFolderType = m_CacheStore.folders.isFolderOfType(folderId, 3);

                // The handler writes into the same MailMessage objects the caller passed, so the
                // cache sees the filled details.
                GetItemResponseHandler handler = new GetItemResponseHandler(mails, bFolderType);

                parseXml(responseStream, handler);

                // inExtended marks a fault for this handler; a fault queues autodiscover and ends
                // in 62.
                if (handler.inExtended) {

                    Log.e("EwsConnection", "SAX parseGetItemsInBulkResponse has fault error");
                    autodiscoverInternal();

                } else if (handler.updatedCount > 0) {

                    Log.d("EwsConnection", "SAX parseGetItemsInBulkResponse successfully " + handler.updatedCount + " items");

                    ArrayList deletedIds = new ArrayList<>();
                    ArrayList addedIds = new ArrayList<>();
                    ArrayList updatedIds = new ArrayList<>();

                    // The cache fills the three id lists from the filled mails, for the broadcasts
                    // below.
                    m_CacheStore.checkForUpdates(mails, folderId, deletedIds, addedIds, updatedIds);

                    broadcastFolderItems(51, deletedIds, folderId);
                    broadcastFolderItems(53, addedIds, folderId);
                    broadcastFolderItems(52, updatedIds, folderId);

                    // Same finished layout as in parseFindItemsResponse, with the count taken from
                    // mails.
                    ArrayList finished = new ArrayList<>(4);
                    finished.add(Boolean.toString(bRefresh));
                    finished.add(Boolean.toString(bLoadMore));
                    finished.add(Integer.toString(nOffset));
                    finished.add(Integer.toString(mails.size()));
                    // The caller only comes here with a non-empty list, so the last element
                    // exists.
                    finished.add(String.valueOf(((MailMessage) mails.get(mails.size() - 1)).date.getMillis()));
                    broadcast(61, folderId, null, finished);

                    bFailed = false;

                } else {

                    // Zero updated items counts as a failure and ends in 62.
                    Log.w("EwsConnection", "SAX parseGetItemsInBulkResponse parsed no items");
                }
            }

        } catch (NoHttpResponseException exception) {

            Log.e("EwsConnection", "NoHttpResponseException: " + exception.getMessage());

        } catch (Exception exception) {

            exception.printStackTrace();

        } finally {

            closeRequest(request, responseStream);
        }

        if (bFailed) {
            broadcast(62, folderId, null, null);
        }
    }

    /**
     * Handles a mail whose only attachment has the RPMSG file name. It downloads that file into a
     * caller-owned list, so nothing is saved yet, splits it with RpmsgParser and stores either the
     * protected part or the plain parts. A final broadcast reports the result. For a mail other
     * than currentItemId, nothing is downloaded and no broadcast goes out.
     */
    private void processItemProperties(MailMessage incomingItem, String folderId, String attachmentId) {

        // Starts false; the download or store failures below set it.
        boolean bFailed = false;

        Log.d("EwsConnection", "SAX parseGetItemPropertiesResponse returned a S/MIME attachment)");

        Attachment rpmsgAttachment;

        // The download happens only for the mail on screen; another mail leaves rpmsgAttachment
        // null.
        if (currentItemId.equals(incomingItem.uniqueId)) {

            // Notify UI about the status so far
            broadcast(incomingItem.flagged ? 12 : 11, folderId, incomingItem.uniqueId, null);

            // Capacity 1: exactly one attachment id is requested.
            ArrayList attachmentIds = new ArrayList<>(1);
            ArrayList found = new ArrayList<>(1);

            attachmentIds.add(attachmentId);

            // A non-null list makes fetchAttachments fill it without saving to the cache or
            // sending 22.
            if (!fetchAttachments(incomingItem.uniqueId, attachmentIds, found)) {

                Log.e("EwsConnection", "Failed to download " + RpmsgParser.RPMSG_FILE_NAME);
                rpmsgAttachment = null;

            } else if (found.size() == 1 && ((Attachment) found.get(0)).fileName.toString().trim().equalsIgnoreCase(RpmsgParser.RPMSG_FILE_NAME)) {

                Log.d("EwsConnection", "SAX get a S/MIME attachment");
                // Accepted only if exactly one attachment came back and its trimmed name matches
                // RPMSG_FILE_NAME.
                rpmsgAttachment = (Attachment) found.get(0);

            } else {

                Log.e("EwsConnection", "Downloaded " + found.size() + " attachments, but " + RpmsgParser.RPMSG_FILE_NAME + " is missing");
                rpmsgAttachment = null;
            }

        } else {

            // No download for a mail that is not on screen; the final broadcast is skipped for the
            // same reason.
            Log.i("EwsConnection", "The email the user wants to view is not the same handled by this request. Updated cache, but aborted UI update.");
            rpmsgAttachment = null;
        }

        // Parse and store the contents. Also, check which type of notification to trigger
        if (rpmsgAttachment != null) {

            // Splits the downloaded file into parts; an empty result counts as failure.
            ArrayList parsedAttachments = RpmsgParser.parse(rpmsgAttachment.data);

            bFailed = parsedAttachments.isEmpty();

            if (!parsedAttachments.isEmpty()) {

                MimePart rpmsgPart = null;

                for (MimePart parsedAttachment : (ArrayList<MimePart>) parsedAttachments) {

                    // The first part of kind RPMSG wins; later ones are ignored.
                    if (parsedAttachment.kind == PartKind.RPMSG) {

                        rpmsgPart = parsedAttachment;

                        break;
                    }
                }

                // An RPMSG part makes the mail protected; otherwise its FILE and INLINE parts are
                // stored as plain attachments.
                if (rpmsgPart != null) {

                    // The flag is forced to match what was found, so the cache stores the
                    // corrected value.
                    if (!incomingItem.flagged) {
                        Log.e("EwsConnection", "Found RPMSG, but mail flag is: public");
                        incomingItem.flagged = true;
                    }

                    // The protected part is stored separately with storeRpmsg, so the mail is not
                    // marked as having attachments.
                    incomingItem.hasAttachments = false;

                    // Both the body and the RPMSG must be stored; if either fails the cached item
                    // is deleted so no half-stored mail remains.
                    if (m_CacheStore.updateEmailBody(incomingItem, folderId) &&
                            m_CacheStore.storeRpmsg(incomingItem.uniqueId, rpmsgPart.data)) {

                        if (currentItemId.equals(incomingItem.uniqueId)) {
                            broadcast(2, null, incomingItem.uniqueId, null);
                        }

                    } else {

                        Log.e("EwsConnection", "Failed to store SMIME encrypted email");
                        // Deleting the item also ends the final broadcast as a failure.
                        m_CacheStore.deleteItem(folderId, incomingItem.uniqueId);
                        bFailed = true;
                    }

                } else {

                    // No RPMSG, public email

                    if (incomingItem.flagged) {

                        Log.e("EwsConnection", "No RPMSG found, but mail flag is: encrypted");
                        incomingItem.flagged = false;
                    }

                    // Only FILE and INLINE parts are kept; parts of other kinds are dropped.
                    ArrayList publicAttachments = new ArrayList<>();
                    boolean bHasFiles = false;

                    for (MimePart parsedAttachment : (ArrayList<MimePart>) parsedAttachments) {

                        // The second value of an Attachment is its content id: file parts get an
                        // empty one and inline parts keep theirs. Any file part marks the mail as
                        // having attachments.
                        if (parsedAttachment.kind == PartKind.FILE) {

                            publicAttachments.add(new Attachment(parsedAttachment.fileName, "", parsedAttachment.data));

                            bHasFiles = true;

                            continue;
                        }

                        if (parsedAttachment.kind == PartKind.INLINE) {

                            publicAttachments.add(new Attachment(parsedAttachment.fileName, parsedAttachment.contentId, parsedAttachment.data));
                        }
                    }

                    // Set from FILE parts only at first; the branch below with stored parts sets
                    // it again.
                    incomingItem.hasAttachments = bHasFiles;

                    // No parts to store: only the body is updated and 13 is sent.
                    if (publicAttachments.isEmpty()) {

                        if (m_CacheStore.updateEmailBody(incomingItem, folderId)) {

                            if (currentItemId.equals(incomingItem.uniqueId)) {
                                broadcast(13, folderId, incomingItem.uniqueId, null);
                            }

                        } else {

                            Log.e("EwsConnection", "Failed to store SMIME public email");
                            m_CacheStore.deleteItem(folderId, incomingItem.uniqueId);
                            bFailed = true;
                        }

                    } else {

                        // When any part is stored, inline ones included, the mail ends up marked
                        // as having attachments.
                        incomingItem.hasAttachments = true;

                        if (m_CacheStore.updateEmailBody(incomingItem, folderId) &&
                                m_CacheStore.saveAttachments(incomingItem.uniqueId, publicAttachments)) {

                            if (currentItemId.equals(incomingItem.uniqueId)) {
                                broadcast(22, null, incomingItem.uniqueId, null);
                            }

                        } else {

                            Log.e("EwsConnection", "Failed to store SMIME public email + attachments");
                            m_CacheStore.deleteItem(folderId, incomingItem.uniqueId);
                            bFailed = true;
                        }
                    }
                }
            }

        } else {

            // Covers both a mail not on screen and a failed download.
            bFailed = true;
        }

        // Notify UI about the final status, which can either be success or failure
        if (currentItemId.equals(incomingItem.uniqueId)) {

            // Final status for the mail on screen only: failure sends 21 for a plain mail or 1 for
            // a protected one, and success sends 52 with no ids.
            if (bFailed) {

                broadcast(!incomingItem.flagged ? 21 : 1, folderId, incomingItem.uniqueId, null);

            } else {

                broadcast(52, folderId, null, null);
            }
        }
    }

    /**
     * Sends one GetAttachment request for the given ids through the async client with timeout type
     * 9. With a null list it saves the results and sends 22 when the mail is on screen. With a
     * caller's list it only fills that list. Returns false, after broadcast 21, on any failure,
     * and returns false without any broadcast if the fine worker is not ready.
     */
    private boolean fetchAttachments(String mailId, ArrayList attachmentIds, ArrayList storeReferences) {

        boolean bSuccess = false;

        // A worker that is not ready means no request and no broadcast, only a false result.
        if (isFineQueueReady()) {

            String strRequest = SoapRequests.getAttachments(attachmentIds);

            InputStream responseStream = null;
            SoapConnection request = null;

            try {

                // folderId is not passed, so a timeout broadcast 41 here carries only the mail id.
                request = executeAsyncRequest(strRequest, exchangeUrl, null, mailId, 9);

                if (request != null) {

                    responseStream = getResponseStream(request);

                    GetAttachmentResponseHandler getAttachmentsHandler = new GetAttachmentResponseHandler();

                    parseXml(
                        responseStream,
                        getAttachmentsHandler
                    );

                    // A fault queues autodiscover and counts as a failure.
                    if (getAttachmentsHandler.faultSeen) {

                        Log.e("EwsConnection", "SAX parseGetItemsInBulkResponse has fault error");

                        autodiscoverInternal();

                    } else if (getAttachmentsHandler.getAttachments().size() > 0) {

                        boolean bNewList;

                        // The local list replaces the null parameter inside this method only; the
                        // caller still holds null.
                        if (storeReferences == null) {

                            storeReferences = new ArrayList<>();
                            bNewList = true;

                        } else {

                            // A caller's list is cleared first, so it holds only this reply's
                            // attachments.
                            storeReferences.clear();
                            bNewList = false;
                        }

                        // Each reply attachment becomes a lib Attachment of name, content id and
                        // bytes.
                        for (com.ralrafen.android.rightswatch.ews.Attachment attachment : (ArrayList<com.ralrafen.android.rightswatch.ews.Attachment>) getAttachmentsHandler.getAttachments()) {
                            storeReferences.add(
                                    new Attachment(attachment.name.toString(), attachment.contentId.toString(), attachment.content)
                            );
                        }

                        // Only a list created here is stored, a caller's list is just filled
                        if (bNewList) {

                            if (m_CacheStore.saveAttachments(mailId, storeReferences)) {

                                if (currentItemId.equals(mailId)) {

                                    broadcast(22, null, mailId, null);

                                } else Log.i("EwsConnection", "The email the user wants to view is not the same handled by this request. Updated item attachments on cache, but aborted UI update.");

                                bSuccess = true;

                            } else {

                                Log.e("EwsConnection", "SAX parseGetItemsInBulkResponse failed to store attachments on the database");
                            }

                        } else {

                            bSuccess = true;
                        }

                    } else {

                        // An empty reply still counts as success and sends 22 for the mail on
                        // screen.
                        Log.w("EwsConnection", "SAX parseGetItemsInBulkResponse has no items, but properties detected items");

                        if (currentItemId.equals(mailId)) {

                            broadcast(22, null, mailId, null);

                        } else Log.i("EwsConnection", "The email the user wants to view is not the same handled by this request. Updated cache, but aborted UI update.");

                        bSuccess = true;
                    }
                }

            } catch (NoHttpResponseException exception2) {

                Log.e("EwsConnection", "NoHttpResponseException: " + exception2.getMessage());

            } catch (Exception exception) {

                exception.printStackTrace();

            } finally {

                closeRequest(request, responseStream);
            }

            // Sends 21 on failure whether or not the mail is on screen.
            if (!bSuccess) {

                broadcast(21, null, mailId, null);
            }
        }

        return bSuccess;
    }

    /**
     * Queues a bulk read-state update on the course queue as type 15 to mark read or 14 to mark
     * unread, with the mails attached. Nothing is queued if the course worker is not ready.
     */
    public final void markItemsRead(ArrayList mails, boolean bMarkAsRead, String folderId) {

        if (isCourseReady()) {

            String strRequest = SoapRequests.updateReadStatusInBulk(mails);

            int nReadStatus = bMarkAsRead ? 15 : 14;

            QueuedRequest request = new QueuedRequest(nReadStatus, strRequest, folderId);

            request.configure(0, 0, false, false, null);
            // The mails go with the request so the reply can be matched back by id.
            request.setItems(mails);

            enqueueCourse(request);
        }
    }

    /**
     * Sends a bulk UpdateItem on the sync client and keeps only the mails whose ids the reply
     * lists. A pending replay clears the stored operations for those mails. A user request writes
     * each mail's isRead to the cache and sends one 52 for the changed ids. No failure broadcast
     * is sent.
     */
    void parseUpdateReadStatusResponse(String strBody, ArrayList mails, boolean bPending, String folderId) {

        InputStream responseStream = null;
        // Filled in reply order; a reply id with no matching mail is skipped.
        ArrayList processedMails = new ArrayList<>();
        SoapConnection request = null;

        try {

            // Pending replays pass -1, so a timeout is not broadcast as 41 for them.
            request = executeSyncRequest(strBody, exchangeUrl, folderId, !bPending ? 14 : -1);

            if (request != null) {

                responseStream = getResponseStream(request);

                UpdateItemResponseHandler handler = new UpdateItemResponseHandler();

                parseXml(responseStream, handler);

                // inBody marks a fault for this handler.
                if (handler.inBody) {

                    Log.e("EwsConnection", "SAX updateReadStatus has fault error");
                    autodiscoverInternal();

                } else if (handler.collectedItems.isEmpty()) {

                    Log.e("EwsConnection", "SAX eUpdateReadStatusInBulk returned no items from given " + mails.size() + " emails");

                } else {

                    if (mails.size() != handler.collectedItems.size()) {
                        Log.e("EwsConnection", "SAX eUpdateReadStatusInBulk returned " + handler.collectedItems.size() + " items, but was given " + mails.size() + " emails");
                    }

                    // Nested match by id: each reply item adds at most one mail, the first with
                    // that id.
                    for (UpdatedItemRef item : (ArrayList<UpdatedItemRef>) handler.collectedItems) {

                        for (MailMessage mail : (ArrayList<MailMessage>) mails) {

                            if (item.id.equals(mail.uniqueId)) {
                                processedMails.add(mail);
                                break;
                            }
                        }
                    }

                    if (processedMails.size() != mails.size()) {
                        Log.e("EwsConnection", "SAX updateReadStatus processed only " + processedMails.size() + " of " + mails.size() + " emails");
                    } else {
                        Log.d("EwsConnection", "SAX updateReadStatus processed successfully " + processedMails.size() + " emails");
                    }

                    if (processedMails.size() > 0) {

                        // The pending flag decides whether stored operations or cached read states
                        // are changed.
                        if (bPending) {

                            Log.d("EwsConnection", "Resolved pending update read status operations");
                            // Only ids the server confirmed are removed from the pending store;
                            // the rest stay for the next replay.
                            m_CacheStore.deleteNonMoveOperations(EwsUtils.collectIds(processedMails));

                        } else {

                            Log.d("EwsConnection", "Updating cached read status in bulk");

                            ArrayList updatedIds = new ArrayList<>(processedMails.size());

                            for (MailMessage mail : (ArrayList<MailMessage>) processedMails) {

                                // The flag written is the one already on each mail, which the
                                // caller set before queueing.
                                if (m_CacheStore.setItemRead(folderId, mail.uniqueId, mail.isRead)) {
                                    updatedIds.add(mail.uniqueId);
                                }
                            }

                            if (updatedIds.size() > 0) {
                                broadcast(52, folderId, null, updatedIds);
                            }
                        }
                    }
                }
            }

        } catch (NoHttpResponseException exception) {

            Log.e("EwsConnection", "NoHttpResponseException: " + exception.getMessage());

        } catch (Exception exception) {

            exception.printStackTrace();

        } finally {

            closeRequest(request, responseStream);
        }
    }

    /**
     * An empty delete type makes deleteItemsInBulk choose the type from the folder and use request
     * type 17.
     */
    public final boolean deleteItems(ArrayList mails, String strFolderId) {
        return deleteItemsInBulk(mails, "", strFolderId);
    }

    /**
     * Same as deleteItems: the folder picks the delete type.
     */
    public final boolean deleteItemsInBulk(ArrayList mails, String strFolderId) {
        return deleteItems(mails, strFolderId);
    }

    /**
     * Deletes one mail on the fine queue (type 16), so that a timeout names the mail; the folder
     * picks the delete type as in deleteItemsInBulk.
     */
    public final boolean deleteItem(String mailId, String strFolderId) {

        // False means the fine worker was not ready or its own queue had no room.
        boolean bRet = false;

        if (isFineQueueReady()) {

            // Folders of type 5 or 4 get a hard delete; every other folder moves the mail to
            // deleted items.
            String strDeleteType = m_CacheStore.folders.isFolderOfType(strFolderId, 5) || m_CacheStore.folders.isFolderOfType(strFolderId, 4) ? "HardDelete" : "MoveToDeletedItems";

            QueuedRequest request = new QueuedRequest(16, SoapRequests.deleteItems(Collections.singletonList(mailId), strDeleteType), strFolderId);
            request.setParam(RequestParam.eMessageId, mailId);

            // The result reflects only whether the request was queued; the reply is handled later.
            bRet = addRequestToFineQueue(request);
        }

        return bRet;
    }

    /**
     * The network is back: replays the operations kept offline, as a folder sync does first.
     */
    public final void resolvePendingOperations() {

        // Pending operations are replayed only while the course worker is ready.
        if (isCourseReady())
            queuePendingOperations();
    }

    /**
     * Queues the operations MailCacheHelper keeps while offline: read states and deletions replay
     * with the pending flag, so that their answers only clear the stored operations, and moves
     * replay as silent moves.
     */
    private void queuePendingOperations() {

        // The three id lists and the move map below split the stored operations by kind before any
        // request is built.
        ArrayList readChanges = new ArrayList<>();
        ArrayList deletes = new ArrayList<>();
        ArrayList hardDeletes = new ArrayList<>();
        // Keeps first-seen order, so moves are queued in the order their first operation was
        // stored.
        LinkedHashMap moves = new LinkedHashMap();

        for (FolderSummary operation : (ArrayList<FolderSummary>) m_CacheStore.getAllPendingOperations()) {

            // parentId is the item id, parentName the change key, expanded the read state (see
            // MailCacheHelper.readPendingOperation).
            MailMessage mail = new MailMessage(operation.parentId, operation.parentName, operation.expanded);

            // A selected operation is a move, keyed by its two folder values; the moves between
            // the same pair share one request.
            if (operation.selected) {

                // A List key compares by content, so equal folder pairs land in the same entry.
                List key = Arrays.asList(operation.folderId, operation.folderName);

                if (!moves.containsKey(key))
                    moves.put(key, new ArrayList<>());

                ((ArrayList) moves.get(key)).add(mail);

            } else if (operation.hidden) {

                (operation.depth == 1 ? hardDeletes : deletes).add(operation.parentId);

            } else {

                // Anything neither selected nor hidden is replayed as a read-state change.
                readChanges.add(mail);
            }
        }

        // Read changes are queued first with no folder and the pending flag, as type 14.
        if (!readChanges.isEmpty()) {

            QueuedRequest request = new QueuedRequest(14, SoapRequests.updateReadStatusInBulk(readChanges), null);
            request.setItems(readChanges);
            // The pending flag makes the reply only clear stored operations, without writing
            // cached read states.
            request.setParam(RequestParam.ePending, Boolean.TRUE);
            enqueueCourse(request);
        }

        // Soft deletes are queued before hard deletes; the identity check picks the delete type
        // for each list.
        for (ArrayList ids : new ArrayList[] {deletes, hardDeletes}) {

            if (!ids.isEmpty()) {

                // Request type 17 with a null folder and the pending flag, so the reply clears the
                // stored deletions.
                QueuedRequest request = new QueuedRequest(17, SoapRequests.deleteItems(ids, ids == deletes ? "MoveToDeletedItems" : "HardDelete"), null);
                request.setParam(RequestParam.eItemIds, ids);
                request.setParam(RequestParam.ePending, Boolean.TRUE);
                enqueueCourse(request);
            }
        }

        for (Map.Entry move : (Set<Map.Entry>) moves.entrySet()) {

            List key = (List) move.getKey();
            // The first key value is the source and the second the destination; true makes the
            // move silent (type 23), so success removes the stored moves.
            moveItems((ArrayList) move.getValue(), (String) key.get(0), (String) key.get(1), true);
        }
    }

    /**
     * Queues a delete of the given ids on the course queue. An empty type picks hard or soft
     * delete from the folder and uses request type 17, while an explicit type is sent as given
     * under type 18. Returns false if the worker is not ready or the request could not be queued.
     */
    public final boolean deleteItemsInBulk(ArrayList mails, String strDeleteType, String strFolderId) {

        boolean nOperationStatus;

        if (isCourseReady()) {

            int nType;

            // strDeleteType must be non-null, since isEmpty is called on it.
            if (strDeleteType.isEmpty()) {

                nType = 17;

                if (!m_CacheStore.folders.isFolderOfType(strFolderId, 5) && !m_CacheStore.folders.isFolderOfType(strFolderId, 4)) {
                    strDeleteType = "MoveToDeletedItems";
                } else {
                    strDeleteType = "HardDelete";
                }

            } else {

                // An explicit delete type is passed straight to the body.
                nType = 18;
            }

            String strRequestBody = SoapRequests.deleteItems(
                    mails,
                    strDeleteType
            );

            QueuedRequest request = new QueuedRequest(
                nType,
                strRequestBody,
                strFolderId
            );

            // The same list goes into the body and the parameter, so reply results can be matched
            // to ids by position.
            request.setParam(RequestParam.eItemIds, mails);

            // On the worker's own thread this fails when the queue is full, and the delete is
            // lost.
            if (enqueueCourse(request)) {

                nOperationStatus = true;

            } else {

                Log.e("EwsConnection", "Failed to deleteItemsInBulkSilentMode");
                nOperationStatus = false;
            }

        } else {

            Log.e("EwsConnection", "deleteItemsInBulkSilentMode - course queue fail");
            nOperationStatus = false;
        }

        return nOperationStatus;
    }

    /**
     * Sends the bulk delete on the sync client and pairs each result with the id at the same
     * position. A pending replay clears the stored deletions for the confirmed ids; otherwise the
     * confirmed ids are removed from the cache and reported as 51. No failure broadcast is sent.
     */
    void parseDeleteItemsResponse(String strBody, ArrayList itemIds, boolean bPending, String folderId) {

        SoapConnection request = null;
        InputStream responseStream = null;

        try {

            // Pending replays pass -1, so timeouts are not broadcast.
            request = executeSyncRequest(strBody, exchangeUrl, folderId, !bPending ? 17 : -1);

            if (request != null) {

                responseStream = getResponseStream(request);

                DeleteItemParser handler = new DeleteItemParser();

                parseXml(responseStream, handler);

                // A fault queues autodiscover and deletes nothing.
                if (handler.faultFound) {

                    Log.e("EwsConnection", "SAX parseDeleteItemsInBulkSilentModeResponse has fault error");
                    autodiscoverInternal();

                } else {

                    ArrayList deletedIds = new ArrayList<>();

                    // Results and ids are paired by index, up to the shorter list. Example: ids a,
                    // b, c with results true and false delete only a.
                    int min = Math.min(handler.results.size(), itemIds.size());

                    for (int i = 0; i < min; i++) {

                        // Each result is unboxed, so a null entry in the handler's list would
                        // throw here.
                        if ((Boolean) handler.results.get(i)) {
                            deletedIds.add(itemIds.get(i));
                        }
                    }

                    if (deletedIds.size() > 0) {

                        if (deletedIds.size() == itemIds.size()) {
                            Log.d("EwsConnection", "SAX parseDeleteItemsInBulkSilentModeResponse deleted ALL " + deletedIds.size() + " items");
                        } else {
                            Log.d("EwsConnection", "SAX parseDeleteItemsInBulkSilentModeResponse deleted ONLY " + deletedIds.size() + " of " + itemIds.size() + " items to delete");
                        }

                        // Pending replays touch only the stored operations, not cached items.
                        if (bPending) {

                            m_CacheStore.deleteDeletedOperations(deletedIds);

                        } else {

                            Log.i("EwsConnection", "Deleting cached items in bulk");

                            ArrayList removedIds = new ArrayList<>(deletedIds.size());

                            for (String id : (ArrayList<String>) deletedIds) {

                                // Only ids the cache actually removed are reported.
                                if (m_CacheStore.deleteItem(folderId, id)) {
                                    removedIds.add(id);
                                }
                            }

                            if (removedIds.size() > 0) {
                                broadcast(51, folderId, null, removedIds);
                            }
                        }

                    } else {

                        Log.e("EwsConnection", "SAX parseDeleteItemsInBulkSilentModeResponse deleted NO items of " + itemIds.size() + " items to delete");
                    }
                }
            }

        } catch (NoHttpResponseException exception) {

            Log.e("EwsConnection", "NoHttpResponseException: " + exception.getMessage());

        } catch (Exception exception) {

            exception.printStackTrace();

        } finally {

            closeRequest(request, responseStream);
        }
    }

    /**
     * Fetches and classifies the folder tree, then updates the cached folders. A non-full sync
     * first tries updateFoldersIncremental and stops if that succeeds. Otherwise it reads the six
     * base folders, the root folder's special-folder entries and converts them, then either lists
     * all folders (full sync) or reuses the incremental list. Each step failure throws
     * ConnectionException, which ends in broadcast 83.
     */
    private void syncFolders(boolean bFullSync) {

        SoapConnection request = null;
        InputStream responseStream = null;
        boolean bFailed = true;
        ArrayList changedFolders = new ArrayList<>();
        BooleanContainer container = new BooleanContainer();

        try {

            // An empty folder cache forces a full sync, whatever the caller asked.
            if (!bFullSync) {

                if (!m_CacheStore.folders.hasFolders()) {
                    bFullSync = true;
                }
            }

            // The incremental path changes the cache only through refreshFolders; the full path is
            // the fallback.
            if (!bFullSync) {

                // true from refreshFolders ends the sync here, sending 82 if folders changed or 81
                // if not.
                if (updateFoldersIncremental(changedFolders, container)) {

                    if (container.m_Bool) {
                        Log.d("EwsConnection", "There folders changed");
                        broadcast(82, null, null, null);
                    } else {
                        Log.d("EwsConnection", "There no folder changes");
                        broadcast(81, null, null, null);
                    }

                    // Returns before the failure check, so a clean incremental sync never sends
                    // 83.
                    return;
                }

                // bFullSync stays false, so the folder list fetched by the incremental step is
                // reused below instead of fetched again.
                Log.d("EwsConnection", "There was an un-sync folders - will perform full folders update");
            }

            // Base folders
            request = executeSyncRequest(SoapRequests.getFolderList(), exchangeUrl, null, 21);

            if (request == null) {

                // A missing reply triggers autodiscover only on a full sync; either way the sync
                // then fails.
                if (bFullSync) {
                    autodiscoverInternal();
                }

                throw new ConnectionException("SAX EwsParseGetFolderResponseHandler (base folders) returned null");
            }

            responseStream = getResponseStream(request);

            GetFolderHandler baseHandler = new GetFolderHandler();

            parseXml(responseStream, baseHandler);

            if (baseHandler.inValues) {
                throw new ConnectionException("SAX EwsParseGetFolderResponseHandler (base folders) has fault error");
            }

            // Exactly six results are required, because positions 0 to 5 map to the folder types
            // further down.
            if (baseHandler.results.size() != 6) {
                throw new ConnectionException("SAX EwsParseGetFolderResponseHandler (base folders) returned an invalid number of folders");
            }

            ArrayList baseFolderIds = new ArrayList<>(baseHandler.results.size());

            for (FolderInfo item : (ArrayList<FolderInfo>) baseHandler.results) {
                // A failed entry keeps its position with an empty id, so later indexes still line
                // up with their types.
                baseFolderIds.add(item.success ? item.id : "");
            }

            // Closed before the next request reuses the same variables; the finally block closes
            // whatever is open last.
            closeRequest(request, responseStream);

            // Custom folders
            request = executeSyncRequest(SoapRequests.getRootFolder(), exchangeUrl, null, 21);

            if (request == null) {
                throw new ConnectionException("SAX EwsParseGetFolderResponseHandler (custom folders) returned null");
            }

            responseStream = getResponseStream(request);

            GetFolderHandler customHandler = new GetFolderHandler();

            parseXml(responseStream, customHandler);

            if (customHandler.inValues) {
                throw new ConnectionException("SAX EwsParseGetFolderResponseHandler (custom folders) has fault error");
            }

            ArrayList specialIds = new ArrayList<>();

            // Gathers, without duplicates, every value of the BinaryArray extended property 0x36d8
            // across all successfully returned folders.
            for (FolderInfo item : (ArrayList<FolderInfo>) customHandler.results) {

                if (item.success && item.properties != null) {

                    for (FolderExtendedProperty property : item.properties) {

                        if ("0x36d8".equalsIgnoreCase(property.propertyTag)
                                && "BinaryArray".equalsIgnoreCase(property.propertyType)) {

                            for (String value : property.values) {

                                if (!specialIds.contains(value)) {
                                    specialIds.add(value);
                                }
                            }
                        }
                    }
                }
            }

            ArrayList specialFolderIds;

            // Special ids exist only as raw values, so they must be converted before they can
            // match folder ids.
            if (specialIds.size() > 0) {

                closeRequest(request, responseStream);

                // Each converted id that succeeds becomes a special folder id; failed ones are
                // dropped.
                request = executeSyncRequest(SoapRequests.convertIdsForEntryIds(specialIds, m_UserEmailAddress), exchangeUrl, null, 21);

                if (request == null) {
                    throw new ConnectionException("SAX EwsParseGetFolderResponseHandler (convert ids to folders) returned null");
                }

                responseStream = getResponseStream(request);

                ConvertIdResponseParser convertHandler = new ConvertIdResponseParser();

                parseXml(responseStream, convertHandler);

                if (convertHandler.inText) {
                    throw new ConnectionException("SAX EwsParseGetFolderResponseHandler (convert folder ids) has fault error");
                }

                ArrayList convertedIds = new ArrayList<>(convertHandler.results.size());

                for (ConvertIdResult convertedId : (ArrayList<ConvertIdResult>) convertHandler.results) {

                    if (convertedId.success) {
                        convertedIds.add(convertedId.alternateId);
                    }
                }

                specialFolderIds = convertedIds;

            } else {

                Log.w("EwsConnection", "No special folders IDs were found");
                specialFolderIds = new ArrayList<>();
            }

            ArrayList allFolders;

            // Only a full sync fetches the complete folder list again.
            if (bFullSync) {

                closeRequest(request, responseStream);

                request = executeSyncRequest(SoapRequests.findFolders(), exchangeUrl, null, 21);

                if (request == null) {
                    throw new ConnectionException("SAX EwsParseGetFolderResponseHandler (all folders) returned null");
                }

                responseStream = getResponseStream(request);

                FindFolderParser allHandler = new FindFolderParser();

                parseXml(responseStream, allHandler);

                if (allHandler.faultFound) {
                    throw new ConnectionException("SAX EwsParseGetFolderResponseHandler (all folders) has fault error");
                }

                allFolders = allHandler.folders;

                // An empty complete list fails the sync, since syncing it would clear every cached
                // folder.
                if (allFolders.isEmpty()) {
                    throw new ConnectionException("SAX EwsParseGetFolderResponseHandler (all folders) returned no valid data");
                }

            } else {

                // The incremental step filled this list with the folders whose MailFolder was
                // valid.
                allFolders = changedFolders;
            }

            ArrayList validFolders = new ArrayList<>(allFolders.size());

            for (Folder info : (ArrayList<Folder>) allFolders) {

                // Type 9 is the default for folders that are neither base nor special.
                int nFolderType = 9;

                // Position in the base list decides the type. Example: a folder whose id is at
                // index 1 gets type 3, and one only in the special list gets type 6.
                int index = baseFolderIds.indexOf(info.folderId);

                if (index == -1) {

                    if (specialFolderIds.contains(info.folderId)) {
                        nFolderType = 6;
                    }

                } else {

                    switch (index) {
                        case 0:
                            nFolderType = 1;
                            break;
                        case 1:
                            nFolderType = 3;
                            break;
                        case 2:
                            nFolderType = 4;
                            break;
                        case 3:
                            nFolderType = 5;
                            break;
                        case 4:
                            nFolderType = 7;
                            break;
                        case 5:
                            nFolderType = 8;
                            break;
                        default:
                            break;
                    }
                }

                // Folders that fail isValid are logged and left out.
                MailFolder folder = new MailFolder(info.folderId, info.displayName, info.parentFolderId, nFolderType, info.unreadCount);

                if (folder.isValid()) {
                    validFolders.add(folder);
                    continue;
                }

                Log.e("EwsConnection", "Found invalid folder");
            }

            if (validFolders.isEmpty()) {
                throw new ConnectionException("SAX EwsParseGetFolderResponseHandler returned no valid folders");
            }

            Log.d("EwsConnection", "Found " + validFolders.size() + " valid folders");

            // The cache applies the whole list and reports through container whether anything
            // changed.
            if (m_CacheStore.folders.syncFolders((List) validFolders, container)) {

                if (container.m_Bool) {
                    broadcast(82, null, null, null);
                } else {
                    broadcast(81, null, null, null);
                }

                bFailed = false;

            } else {

                Log.e("EwsConnection", "Failed to parseMessageFolders (updateFull)");
                bFailed = true;
            }

        } catch (ConnectionException exception) {

            // Each step's ConnectionException lands here, leaving bFailed set so 83 is sent.
            Log.e("EwsConnection", exception.getMessage());

        } catch (NoHttpResponseException exception) {

            Log.e("EwsConnection", "NoHttpResponseException: " + exception.getMessage());

        } catch (Exception exception) {

            exception.printStackTrace();

        } finally {

            closeRequest(request, responseStream);
        }

        // Sent for every failure, including a thrown exception or a cache sync that returned
        // false.
        if (bFailed) {
            broadcast(83, null, null, null);
        }
    }

    /**
     * Fetches all folders as type 9, keeps the valid ones and asks the cache to refresh them. It
     * returns whether the cache could apply them incrementally. changedFolders receives the raw
     * entries of the valid folders for reuse by syncFolders; container reports whether anything
     * changed.
     */
    private boolean updateFoldersIncremental(ArrayList changedFolders, BooleanContainer container) throws ConnectionException, IOException, InterruptedException, SAXException {

        InputStream responseStream = null;

        // Outputs are reset first, so a failed call leaves them empty and false.
        container.m_Bool = false;
        changedFolders.clear();

        SoapConnection request = null;

        try {

            // Timeout type 21 makes a timeout broadcast 41 here as for the other folder requests.
            request = executeSyncRequest(SoapRequests.findFolders(), exchangeUrl, null, 21);

            // Exceptions propagate to syncFolders, which then fails without trying the full path.
            if (request == null) {
                autodiscoverInternal();
                throw new ConnectionException("SAX EwsParseGetFolderResponseHandler (all folders) returned null");
            }

            responseStream = getResponseStream(request);

            FindFolderParser handler = new FindFolderParser();

            parseXml(responseStream, handler);

            if (handler.faultFound) {
                throw new ConnectionException("SAX EwsParseGetFolderResponseHandler (all folders) has fault error");
            }

            ArrayList validFolders = new ArrayList<>(handler.folders.size());

            for (Folder info : (ArrayList<Folder>) handler.folders) {

                MailFolder folder = new MailFolder(info.folderId, info.displayName, info.parentFolderId, 9, info.unreadCount);

                if (folder.isValid()) {
                    validFolders.add(folder);
                    // changedFolders gets the raw Folder entries, so syncFolders can assign proper
                    // types later.
                    changedFolders.add(info);
                    continue;
                }

                Log.e("EwsConnection", "Found invalid folder");
            }

            if (validFolders.isEmpty()) {
                throw new ConnectionException("SAX EwsParseGetFolderResponseHandler empty valid returned folders");
            }

            // false means the cache could not apply the list incrementally and syncFolders falls
            // back to a full fetch.
            return m_CacheStore.folders.refreshFolders(validFolders, container);

        } finally {

            closeRequest(request, responseStream);
        }
    }

    /**
     * Queues a MoveItem on the course queue with both folder ids and the mails. Returns false when
     * the worker is not ready or the request could not be queued.
     */
    public final boolean moveItems(ArrayList arrSelectedItems, String sourceFolderId, String destinationFolderId, boolean bSilent) {

        boolean nOperationStatus;

        if (isCourseReady()) {

            String strRequestBody = SoapRequests.moveItems(arrSelectedItems, destinationFolderId);

            // Silent moves use type 23 and visible ones 22; the type decides between broadcasts 93
            // and 91 when the reply succeeds.
            int nType = bSilent ? 23 : 22;

            QueuedRequest request =
                    new QueuedRequest(
                            nType,
                            strRequestBody,
                            sourceFolderId,
                            destinationFolderId
                    );

            // The mails go with the request so the result can report each id.
            request.setItems(arrSelectedItems);

            if (enqueueCourse(request)) {

                nOperationStatus = true;

            } else {

                Log.e("EwsConnection", "moveItems - failed to addRequestToCoarseQueue");
                nOperationStatus = false;
            }

        } else {

            Log.e("EwsConnection", "moveItems - course queue fail");
            nOperationStatus = false;
        }

        return nOperationStatus;
    }

    public final boolean requestAutodiscoverFromEmail() {

        boolean bRet = false;

        String strUserEmailAddress = m_UserEmailAddress;

        if (strUserEmailAddress != null && strUserEmailAddress.length() > 0) {

            requestAutodiscover(strUserEmailAddress.substring(strUserEmailAddress.indexOf('@') + 1));

            bRet = true;

        } else {

            Log.e("EwsConnection", "Invalid email parameter");
        }

        return bRet;
    }

    public final void requestAutodiscover(String domain) {

        // Type 1 carries only the domain; no readiness check is made, so it works while
        // exchangeUrl is still null.
        QueuedRequest request = new QueuedRequest(1);

        request.setDomain(domain);

        // The queue result is ignored, so a full self-queue drops this request silently.
        this.enqueueCourse(request);
    }

    final boolean autodiscoverInternal() {

        boolean bRet = false;

        try {

            if (m_UserEmailAddress != null && !m_UserEmailAddress.isEmpty()) {

                // With a forced address preference and a URL already set, faults never trigger
                // autodiscover.
                if (EwsUtils.hasText(exchangeUrl) && PreferenceManager.getDefaultSharedPreferences(m_App).getBoolean(m_App.getString(R.string.key_pref_force_exchange_address), false)) {

                    Log.d("EwsConnection", "Will not autodiscover when a forced exchange address is set");

                } else {

                    // Type 2 marks an autodiscover started by a fault, as opposed to type 1 from
                    // requestAutodiscover.
                    QueuedRequest request = new QueuedRequest(2);

                    // The domain is the part after "@" in the user email.
                    request.setDomain(m_UserEmailAddress.substring(m_UserEmailAddress.indexOf('@') + 1));

                    enqueueCourse(request);

                    bRet = true;
                }
            }
            else Log.e("EwsConnection", "Just tried an internal Autodiscover without a user email!");
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

        return bRet;
    }

    /**
     * Lets the next autodiscover request run again; CourseRunnable runs one only while
     * useAlternateUsername is clear.
     */
    final void onAutodiscoverFailed() {
        useAlternateUsername = false;
    }

    /**
     * Starts a fresh run: clears the service URL, so both queue checks fail until a new one is
     * found, and resets the SRV state. The tried set is kept when bRestartTriedUrlsSet is false,
     * as for an XML redirect, so URLs already tried are not tried again.
     */
    void restartAutodiscover(String strAutoDiscoverUrl, boolean bRestartTriedUrlsSet) {

        exchangeUrl = null;

        m_bSRVLookupDone = false;
        m_SrvRecords = new ArrayList<>();

        // Must be true on the first run after setExchangeUrl, which leaves m_TriedUrls null.
        if (bRestartTriedUrlsSet) m_TriedUrls = new HashSet<>();

        Log.d("EwsConnection", "COMMENCING AUTODISCOVER ALGORITHM");

        // Step 0 treats the argument as a complete URL; later steps treat it as a domain.
        autodiscover(strAutoDiscoverUrl, 0, false, 0);
    }

    private void autodiscover(String strAutoDiscoverUrl, int nAttemptNumber, boolean bSRVFlag, int nSRVRecordNumber) {

        InputStream responseStream = null;

        String strUrlToUse;

        // Step number to URL; step 4 and anything above have no URL.
        switch (nAttemptNumber) {

            // Step 0 uses the argument exactly as given.
            case 0:

                strUrlToUse = strAutoDiscoverUrl;
                break;

            // Step 1 adds the autodiscover host prefix over https.
            case 1:

                strUrlToUse = "https://autodiscover." + strAutoDiscoverUrl + "/autodiscover/autodiscover.xml";
                break;

            // Step 2 uses the bare domain over https.
            case 2:

                strUrlToUse = "https://" + strAutoDiscoverUrl + "/autodiscover/autodiscover.xml";
                break;

            // Step 3 uses plain http only to read the redirect; the POST itself goes to the https
            // Location.
            case 3:

                strUrlToUse = "http://autodiscover." + strAutoDiscoverUrl + "/autodiscover/autodiscover.xml";
                break;

            // Null is also put in the tried set, so step 4 runs its SRV branch only once per set.
            default:

                strUrlToUse = null;
                break;
        }

        // HashSet accepts null, so a second arrival at step 4 is skipped as already tried.
        if (!m_TriedUrls.contains(strUrlToUse)) {

            m_TriedUrls.add(strUrlToUse);

        } else {

            Log.i("EwsConnection", "Tested this url already. Jumping to the next iteration.");
            nextAutodiscover(strAutoDiscoverUrl, nAttemptNumber, bSRVFlag, nSRVRecordNumber);
            return;
        }

        // Records are looked up only from the main run, not from a run made for one SRV record.
        if (nAttemptNumber == 4 && !bSRVFlag) {

            // SRV lookup, only when this is not a call made for an SRV record

            if (m_SrvRecords.size() == 0 && !m_bSRVLookupDone) {

                // Set before the lookup, so a failed or empty lookup is not repeated.
                m_bSRVLookupDone = true;

                org.xbill.DNS.Record[] aRecords = new org.xbill.DNS.Record[0];

                try {

                    // Queries "_autodiscover._tcp." plus the domain with the dnsjava library; a
                    // failed lookup returns null.
                    aRecords = new org.xbill.DNS.Lookup("_autodiscover._tcp." + strAutoDiscoverUrl, org.xbill.DNS.Type.SRV).run();
                }
                catch (TextParseException dexc) {

                    dexc.printStackTrace();
                }

                // With no records, an unauthorized state without a UPN try starts the UPN rerun;
                // otherwise the run ends.
                if (aRecords != null && aRecords.length > 0) {

                    // The query asked for SRV, so each record is cast to SRVRecord.
                    for (org.xbill.DNS.Record record : aRecords) m_SrvRecords.add((org.xbill.DNS.SRVRecord) record);

                }
                else if (m_Unauthorized && !m_bUpnTried) {

                    Log.i("EwsConnection", "Will run autodiscover with UPN");
                    m_bUpnTried = true;
                    // nextAutodiscover adds one, so this UPN rerun starts at step 1, not 0, with
                    // m_bUpnTried now set and the tried set cleared.
                    m_TriedUrls.clear();
                    nextAutodiscover(strAutoDiscoverUrl, 0, false, 0);
                }
                else Log.w("EwsConnection", "No SRV records = no hope. Gonna prompt for the address.");
            }

            // Records from this or an earlier lookup in the same run are tried here.
            if (m_SrvRecords.size() > 0) {

                int rnum = 0;

                // Records are tried in order until one of them sets exchangeUrl. Each restarts
                // the steps at 1 with that record's name as the domain.
                for (org.xbill.DNS.SRVRecord record : (ArrayList<org.xbill.DNS.SRVRecord>) m_SrvRecords) {

                    if (exchangeUrl == null) {

                        Log.i("EwsConnection", "Attempting autodiscover with SRV record no. " + ++rnum + ", from a total of " + m_SrvRecords.size() + " records.");
                        // The trailing dot of the target is removed. Example: "mail.example.com."
                        // becomes "mail.example.com", then tried from step 1 as an SRV run.
                        autodiscover(record.getTarget().toString().replaceFirst("\\.$", ""), 1, true, rnum);
                    }
                }

                // All records failed while unauthorized: one more run with the UPN flag and the
                // tried set cleared, again starting at step 1.
                if ((exchangeUrl == null || exchangeUrl.isEmpty()) && m_Unauthorized && !m_bUpnTried) {
                    Log.i("EwsConnection", "Will run autodiscover with UPN");
                    m_bUpnTried = true;
                    m_TriedUrls.clear();
                    nextAutodiscover(strAutoDiscoverUrl, 0, false, 0);
                }
            }
        }

        // The HTTP part runs only for steps 0 to 3; step 4 has no URL.
        if ((nAttemptNumber != 4 || !bSRVFlag) && strUrlToUse != null && !strUrlToUse.isEmpty()) {

            try {
                // An unparsable URL ends the run here without trying the next step.
                new URI(strUrlToUse);
            }
            catch (Exception exception) {

                Log.e("EwsConnection", exception.getMessage());
                Log.e("EwsConnection", "strAutoDiscoverAddress is not a valid URI: " + strUrlToUse);

                return;
            }

            // The autodiscover request carries the user email; steps 1 to 3 POST it.
            String strRequestBody = SoapRequests.autodiscoverRequest(m_UserEmailAddress);

            SoapConnection soapConnection = null;

            try {

                // Step 3 uses its own new client and context, outside the shared pools and
                // cookies.
                if (nAttemptNumber == 3) {

                    // Plain GET without redirect handling, so the redirection target can be read
                    SoapConnection redirectConnection = new SoapConnection(HttpClientBuilder.create().build(), HttpClientContext.create());

                    HttpGet httpGet = new HttpGet(strUrlToUse);

                    RequestConfig.Builder httpConfig = RequestConfig.custom();
                    // Redirects and authentication are off, so the 302 and its Location header
                    // come back as-is.
                    httpConfig.setRedirectsEnabled(false);
                    httpConfig.setAuthenticationEnabled(false);
                    httpGet.setConfig(httpConfig.build());

                    try {

                        redirectConnection.httpResponse = redirectConnection.httpClient.execute(httpGet);

                    } catch (ClientProtocolException exception) {

                        exception.printStackTrace();

                    } catch (UnknownHostException exception) {

                        Log.e("EwsHttpRequest", "Exception: " + exception.getMessage());

                    } catch (IOException exception) {

                        exception.printStackTrace();

                    } finally {

                        httpGet.releaseConnection();
                    }

                    // The probe's connection is used as the result for the checks below.
                    soapConnection = redirectConnection;

                } else {

                    // Steps 0, 1 and 2 POST the autodiscover body with timeout type -1, so no
                    // timeout broadcast is sent.
                    soapConnection = executeSyncRequest(strRequestBody, strUrlToUse, null, -1);
                }

                if (soapConnection != null) {

                    // No response moves on to the next step.
                    if (soapConnection.isResponseMissing()) {

                        Log.w("EwsConnection", "Failed to reach autodiscover on attempt no. " + nAttemptNumber + ". We'll keep going.");
                        nextAutodiscover(strAutoDiscoverUrl, nAttemptNumber, bSRVFlag, nSRVRecordNumber);
                        return;
                    }

                    Log.i("EwsConnection", "We've reached something on attempt number " + nAttemptNumber + ". Let's see if it is Autodiscover.");

                    // Step 3 succeeds only on a 302 whose Location is https.
                    if (nAttemptNumber == 3) {

                        if (soapConnection.getStatusCode() != 302) {

                            Log.e("EwsConnection", "Something went wrong, since it is attempt no. 3 and the response code is not 302 (redirection).");
                            nextAutodiscover(strAutoDiscoverUrl, nAttemptNumber, bSRVFlag, nSRVRecordNumber);
                            return;
                        }

                        // The Location header becomes the URL the autodiscover body is posted to.
                        strUrlToUse = (String) ((HashMap) soapConnection.getHeaders()).get("Location");

                        // A non-https target, or one with no host, stops the run without trying
                        // step 4.
                        if (!isHttpsUrl(strUrlToUse)) {

                            Log.e("EwsConnection", "The redirection url on attempt no. 3 is not an https url. Will prompt for the user address.");
                            return;
                        }

                        closeRequest(soapConnection, null);
                        // The autodiscover body is posted to the redirect target over https.
                        soapConnection = executeSyncRequest(strRequestBody, strUrlToUse, null, -1);

                        if (soapConnection != null && soapConnection.isResponseMissing()) {

                            Log.w("EwsConnection", "Failed to reach autodiscover on attempt no. " + nAttemptNumber + ". We'll keep going.");
                            nextAutodiscover(strAutoDiscoverUrl, nAttemptNumber, bSRVFlag, nSRVRecordNumber);

                        } else if (soapConnection != null && soapConnection.getStatusCode() == 401) {

                            // A 401 at the redirect target turns on the UPN flag and retries once,
                            // so executeWithRetries can walk the username candidates.
                            m_bUpnTried = true;
                            closeRequest(soapConnection, null);
                            soapConnection = executeSyncRequest(strRequestBody, strUrlToUse, null, -1);
                        }
                    }

                    ArrayList arrayList = new ArrayList<>();

                    // Step 0 skips XML parsing and tests its URL directly as the EWS address.
                    if (nAttemptNumber == 0) {

                        // On the first attempt the given address itself is tested as the EWS address
                        arrayList.add(strUrlToUse);

                    } else {

                        // Steps 1 to 3 read EWS addresses from the autodiscover XML reply.
                        responseStream = getResponseStream(soapConnection);

                        AutodiscoverParser autodiscoverParser = new AutodiscoverParser();

                        parseXml(
                            responseStream,
                            autodiscoverParser
                        );

                        // An XML redirect to another address restarts the run with that address's
                        // domain and keeps the tried set.
                        if (autodiscoverParser.redirectFound) {

                            Log.i("EwsConnection", "Found a redirect address on the xml response. Using that address now.");
                            String redirectAddress = autodiscoverParser.redirectAddress;
                            // restartAutodiscover sets its own first step, so the rest of this
                            // step is abandoned.
                            restartAutodiscover(redirectAddress.substring(redirectAddress.indexOf('@') + 1), false);

                            return;
                        }

                        // Addresses are tested in order: the exchange ones before the express
                        // ones.
                        if (!autodiscoverParser.exchangeAddresses.isEmpty()) {
                            arrayList.addAll(autodiscoverParser.exchangeAddresses);
                        }

                        if (!autodiscoverParser.expressAddresses.isEmpty()) {
                            arrayList.addAll(autodiscoverParser.expressAddresses);
                        }
                    }

                    // A fixed ConvertId envelope, with the user's email as mailbox, used only as a
                    // probe; only the reply's status code is checked.
                    final String strEnvelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>                <soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"                xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\">                    <soap:Header>                        <t:RequestServerVersion Version=\"Exchange2007_SP1\"/>                    </soap:Header>                    <soap:Body>                        <ConvertId xmlns=\"http://schemas.microsoft.com/exchange/services/2006/messages\"                        xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\"                            DestinationFormat=\"EwsId\">                            <SourceIds>                                <t:AlternateId Format=\"EwsLegacyId\" Id=\"AQAlAHJpY2FyZG8uY29zdGVpcmFAd2F0Y2hmdWxzb2Z0d2FyZS5jb20ARgAAA5RNzpn+4YRDoOaolt9gYngHAJ8d17vNsy5MvY2ZBs3R3FoAAAHaG44AAACfHde7zbMuTL2NmQbN0dxaAAAAssKQAQAAAAEGAAQAAAM=\"                                Mailbox=\""
                            + m_UserEmailAddress
                            + "\"/>                            </SourceIds>                        </ConvertId>                    </soap:Body>                </soap:Envelope>";

                    String strGoodAddress = null;

                    // Candidates are tested in order; the first to answer 200 is chosen.
                    for (String ewsUrl : (ArrayList<String>) arrayList) {

                        Log.d("EwsConnection", "Going to attempt to connect to: " + ewsUrl);

                        SoapConnection testConnection = null;

                        try {

                            // Timeout type -1: a timed-out probe is not broadcast.
                            testConnection = executeSyncRequest(strEnvelope, ewsUrl, null, -1);

                            // At step 0, a 401 turns on the UPN flag and retries once.
                            if (nAttemptNumber == 0 && testConnection != null && testConnection.getStatusCode() == 401) {
                                m_bUpnTried = true;
                                closeRequest(testConnection, null);
                                testConnection = executeSyncRequest(strEnvelope, ewsUrl, null, -1);
                            }

                            // A null probe means a timeout; the next candidate is tried.
                            if (testConnection == null) continue;

                            if (testConnection.isResponseMissing()) {

                                Log.i("EwsConnection", "General error attempting connection, going to dismiss this EWS address");
                                continue;
                            }

                            // Any status other than 200, including a redirect, rejects the
                            // candidate.
                            if (testConnection.getStatusCode() != 200) {

                                Log.i("EwsConnection", "General error attempting connection, going to dismiss this EWS address");
                                continue;
                            }

                            Log.i("EwsConnection", "Got 200 OK response from server, good enough - we'll set this as EWS address: " + ewsUrl);

                        } catch (Exception exception) {

                            Log.i("EwsConnection", "General error attempting connection, going to dismiss this EWS address");
                            continue;
                        } finally {

                            closeRequest(testConnection, null);
                        }

                        // Reached only after a 200, since every other path continues or throws.
                        strGoodAddress = ewsUrl;
                        break;
                    }

                    // No candidate answered: a 401 autodiscover reply marks the run unauthorized
                    // and stops it, and anything else moves on to the next step.
                    if (strGoodAddress == null) {

                        // m_Unauthorized later lets the SRV stage start the UPN rerun.
                        if (soapConnection != null && soapConnection.getStatusCode() == 401) {
                            m_Unauthorized = true;
                            return;
                        }

                        Log.w("EwsConnection", "Nope. This was attempt no. " + nAttemptNumber + ". We'll keep going.");
                        nextAutodiscover(strAutoDiscoverUrl, nAttemptNumber, bSRVFlag, nSRVRecordNumber);

                        return;
                    }

                    Log.d("EwsConnection", "Got an exchange address successfully");
                    // setExchangeUrl clears the SRV records and tried set. It also ends the SRV
                    // record loop above, because exchangeUrl is no longer null.
                    setExchangeUrl(strGoodAddress);
                    // Runs after setExchangeUrl's own save, so the username from the last
                    // prepareRequest is the one kept.
                    m_CacheStore.setAutodiscoverUsername(exchangeUsername);
                }
            }
            catch (NoHttpResponseException exception) {

                Log.e("EwsConnection", "NoHttpResponseException: " + exception.getMessage());

            }
            // The content is not an autodiscover XML document
            catch (SAXException exception) {

                Log.w("EwsConnection", "Messed up xml. Probably not the droids we're looking for. Retrying: " + exception.getMessage());
                nextAutodiscover(strAutoDiscoverUrl, nAttemptNumber, bSRVFlag, nSRVRecordNumber);

            }
            catch (Exception exception) {

                // Other exceptions end this step without trying the next one.
                exception.printStackTrace();

            }
            finally {

                closeRequest(soapConnection, responseStream);
            }
        }
    }

    private static boolean isHttpsUrl(String url) {
        if (url == null) return false;
        try {
            URI uri = new URI(url);
            return "https".equalsIgnoreCase(uri.getScheme()) && uri.getHost() != null;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Moves to the next step up to 4; from step 4 the run ends. Recursion depth is bounded by the
     * step count, plus one nested run per SRV record.
     */
    private void nextAutodiscover(String strAutoDiscoverUrl, int nAttemptNumber, boolean bSRVFlag, int nSRVRecordNumber) {
        if (nAttemptNumber < 4) {
            autodiscover(strAutoDiscoverUrl, nAttemptNumber + 1, bSRVFlag, nSRVRecordNumber);
        } else {
            Log.e("EwsConnection", "Reached autodiscover attempt maximum");
        }
    }

    public final void setExchangeUrl(String url) {

        // Empty or null URLs are ignored, but the username is still saved below.
        if (EwsUtils.hasText(url)) {

            exchangeUrl = url;

            // Clearing the SRV records and tried set ends the current autodiscover run; a new run
            // must rebuild the tried set.
            m_SrvRecords = null;
            m_TriedUrls = null;

            Log.d("EwsConnection", "Set EXCHANGE address to: " + url);

        } else {

            Log.e("EwsConnection", "Oh no! We just tried to set a null or empty url as the ews url!!!");
        }

        // Saves the current candidate, if candidates were built, as the username for later
        // requests.
        if (m_UsernameCandidates != null)
            m_CacheStore.setAutodiscoverUsername((String) m_UsernameCandidates.get(m_UsernameIndex));
    }

    /**
     * Reads the OAuth preference again and clears the OAuth session when it was just disabled.
     *
     * @return whether OAuth is in use
     */
    public final boolean updateOAuthPreference() {

        boolean bPrevious = m_bUseOAuth;

        m_bUseOAuth =
            PreferenceManager
                .getDefaultSharedPreferences(m_App)
                .getBoolean(
                    m_App.getResources().getString(R.string.key_pref_use_oauth),
                    false
                );

        // Acts only on a true-to-false change: the stored token and cancelled flag are cleared and
        // the app session ended.
        if (!m_bUseOAuth && bPrevious) { // We have disabled OAuth

            OAuthHandler oauthHandler = OAuthHandler.getInstance(m_App);

            if (oauthHandler != null) {
                oauthHandler.accessToken = null;
                oauthHandler.cancelled = false;
                App.getApp().clearSession();
            }
        }

        return m_bUseOAuth;
    }

    /**
     * Static, but it reads m_App, so the instance must exist first.
     */
    public static boolean isUsingDifferentUsername() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(m_App);

        return
            preferences.getBoolean(
                m_App.getResources().getString(R.string.key_pref_different_exchange_username),
                false
            ) || preferences.getBoolean(
                m_App.getResources().getString(R.string.key_pref_different_exchange_username),
                false
            );
    }

    /**
     * Wraps the current sync client and context; after initHttpClients it uses the new pair.
     */
    private SoapConnection newSyncRequest(String messageBody, String serviceUrl) throws IOException {
        return prepareRequest(new SoapConnection(m_SyncClient, m_SyncContext), messageBody, serviceUrl);
    }

    /**
     * Same as newSyncRequest with the async pair.
     */
    private SoapConnection newAsyncRequest(String messageBody, String serviceUrl) throws IOException {
        return prepareRequest(new SoapConnection(m_AsyncClient, m_AsyncContext), messageBody, serviceUrl);
    }

    /**
     * Configures the POST on the given connection: chooses a username and password when OAuth is
     * off, sets headers, timeouts, redirects and auth schemes, and writes the body. Credentials
     * are set on the connection's shared context. An unparsable URL is only logged.
     */
    private SoapConnection prepareRequest(SoapConnection request, String messageBody, String serviceUrl) throws IOException {

        SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(m_App);

        String userDomain =
            preferences
                .getString(
                    m_App.getResources().getString(R.string.key_pref_user_domain),
                    ""
                );

        boolean usingOtherPassword =
            preferences
                .getBoolean(
                    m_App.getResources().getString(R.string.key_pref_different_exchange_password),
                    false
                );

        boolean usingOtherUserName =
            preferences
                .getBoolean(
                    m_App.getResources().getString(R.string.key_pref_different_exchange_username),
                    false
                );

        // Stays null under OAuth; NTLM credentials are not created in that case.
        String password = null;

        // Credentials are only needed without OAuth
        if (!m_bUseOAuth) {

            // Username priority: the separate exchange username preference, then the current
            // candidate when alternates are in use, then the username saved by autodiscover.
            if (usingOtherUserName)
                exchangeUsername =
                    preferences
                        .getString(
                            m_App.getResources().getString(R.string.key_pref_exchange_username),
                            ""
                        );

            else if (useAlternateUsername)
                exchangeUsername = (String) m_UsernameCandidates.get(m_UsernameIndex);

            else exchangeUsername = m_CacheStore.getAutodiscoverUsername();

            // An empty choice falls back to the main username; the chosen value must be non-null
            // for isEmpty.
            if (exchangeUsername.isEmpty())
                exchangeUsername =
                    preferences
                        .getString(
                            m_App.getResources().getString(R.string.key_pref_user_username),
                            ""
                        );

            // The password comes from the exchange password preference when that option is on,
            // else the user password, decrypted with App.decryptPassword.
            password =
                App.decryptPassword(
                    usingOtherPassword
                        ?
                            preferences
                                .getString(
                                    m_App.getResources().getString(R.string.key_pref_exchange_password),
                                    ""
                                )
                        :
                            preferences
                                .getString(
                                    m_App.getResources().getString(R.string.key_pref_user_password),
                                    ""
                                )
                    ,
                    m_App
                );
        }

        // Fields are copied once so the whole configuration below uses one consistent set of
        // values.
        String emailUsername = exchangeUsername;
        boolean useAlternateUsername = this.useAlternateUsername;
        boolean useOAuth = m_bUseOAuth;

        URI uri = null;

        try {

            // An invalid URL leaves uri null, so none of the configuration below is applied.
            uri = new URI(serviceUrl);

        }
        catch (Exception exception) {

            Log.e("EwsHttpRequest", exception.getMessage());
            Log.e("EwsHttpRequest", "Incorrect EWS address format: " + (serviceUrl == null ? "NULL" : serviceUrl));
        }

        if (uri != null) {

            // A new HttpPost replaces any earlier one, so a connection prepared twice ends up with
            // the later configuration.
            request.httpPost = new HttpPost(uri);

            request.httpPost.addHeader("Content-type", "text/xml; charset=utf-8");
            request.httpPost.addHeader("User-Agent", "RightsWATCH/7.3.6+(Android)");
            request.httpPost.addHeader("Accept", "text/xml");
            request.httpPost.addHeader("Keep-Alive", "300");
            request.httpPost.addHeader("Connection", "Keep-Alive");
            // The server may compress the reply; getResponseStream undoes gzip and deflate.
            request.httpPost.addHeader("Accept-Encoding", "gzip,deflate");

            // Under OAuth the token is added only if a handler exists and no sign-in is in
            // progress.
            if (useOAuth) {

                OAuthHandler authHandler = OAuthHandler.getExistingInstance();

                // getTokenOrEmpty may yield an empty token, which is still sent after "Bearer ".
                if (authHandler != null && !authHandler.authInProgress) {
                    String strOAuthTokenWaiting = authHandler.getTokenOrEmpty();
                    request.httpPost.addHeader("Authorization", "Bearer " + strOAuthTokenWaiting);
                }
            }

            RequestConfig.Builder httpConfig =
                RequestConfig.custom();

            // All three timeouts come from SoapConnection.timeoutFor, keyed by whether alternate
            // usernames are in use.
            httpConfig.setConnectionRequestTimeout(SoapConnection.timeoutFor(useAlternateUsername));

            httpConfig.setConnectTimeout(SoapConnection.timeoutFor(useAlternateUsername));

            // Redirects are followed only while the alternate usernames are not being tried.
            httpConfig.setRedirectsEnabled(!useAlternateUsername);

            httpConfig.setSocketTimeout(SoapConnection.timeoutFor(useAlternateUsername));

            // Without OAuth, NTLM is preferred over Basic for both target and proxy.
            if (!useOAuth) {

                httpConfig.setAuthenticationEnabled(true);

                httpConfig.setTargetPreferredAuthSchemes(Arrays.asList(new String[]{"NTLM", "Basic"}));

                httpConfig.setProxyPreferredAuthSchemes(Arrays.asList(new String[]{"NTLM", "Basic"}));

                CredentialsProvider credentialsProvider = new BasicCredentialsProvider();

                if (emailUsername != null) {

                    NTCredentials credentials = emailUsername.contains("@")
                            ? new NTCredentials(emailUsername, password, "", "")
                            : new NTCredentials(emailUsername, password, "", userDomain);

                    credentialsProvider.setCredentials(AuthScope.ANY, credentials);
                }

                // Set on the context shared by all requests of this client, so the latest
                // credentials apply to each of them.
                request.httpContext.setAttribute("http.auth.credentials-provider", credentialsProvider);
            }

            request.httpPost.setConfig(httpConfig.build());
        }

        // The entity is given this stream, and the body bytes are written into it after the entity
        // is attached.
        ByteArrayOutputStream messageOutputStream = new ByteArrayOutputStream();

        request.httpPost.setEntity(new XmlRequestBody(request, messageOutputStream));

        // getBytes uses the platform default charset, while the header declares utf-8.
        messageOutputStream.write(messageBody.getBytes());

        return request;
    }

    /**
     * Closes the connection, then the stream; each close failure is only printed, so the second
     * close still runs. Null arguments are skipped.
     */
    private static void closeRequest(SoapConnection soapRequest, InputStream responseStream) {

        if (soapRequest != null) {

            try {

                soapRequest.close();

            } catch (IOException exception) {

                exception.printStackTrace();

            }
        }

        // The stream is closed separately, since decompressing wrappers hold their own state.
        if (responseStream != null) {

            try {
                responseStream.close();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Mode 0 tells executeWithRetries to rebuild on the sync client; no mail id goes with a
     * timeout broadcast.
     */
    private SoapConnection executeSyncRequest(String messageBody, String serviceUrl, String folderId, int nTimeoutType) throws IOException {

        return
            executeWithRetries(
                newSyncRequest(messageBody, serviceUrl),
                messageBody,
                serviceUrl,
                0,
                folderId,
                null,
                nTimeoutType
            );
    }

    /**
     * Mode 1 rebuilds on the async client and passes the mail id for timeout and unauthorized
     * broadcasts.
     */
    private SoapConnection executeAsyncRequest(String messageBody, String serviceUrl, String folderId, String mailId, int nTimeoutType) throws IOException {

        return
            executeWithRetries(
                newAsyncRequest(messageBody, serviceUrl),
                messageBody,
                serviceUrl,
                1,
                folderId,
                mailId,
                nTimeoutType
            );
    }

    /**
     * Calls the web service, retrying up to 3 times (more while alternate usernames remain) and
     * logging how long it took.
     */
    private SoapConnection executeWithRetries(
        SoapConnection request,
        String strEnvelope,
        String strEWSAddress,
        int requestModeOfOperation,
        String folderId,
        String mailId,
        int nTimeoutType) {

        // Counts attempts; an OAuth sign-in resets it to 0, giving the new token a full set of
        // tries.
        int nAttemptNumber = 0;
        boolean bIsRetry = false;
        // Cleared only at attempt 3 of a 4xx failure without alternates; it stops the loop and
        // marks the result unauthorized.
        boolean bRetryUnauthorized = true;
        // Set by any timeout and ends the loop at once.
        boolean excessiveTimeout = false;
        // Lets interactive OAuth sign-in run at most once per call.
        boolean bOAuthAttempted = false;

        final long lStartTime = System.nanoTime();

        do {
            ++nAttemptNumber;

            try {

                // Every retry closes the old connection, rebuilds both clients, which drops all
                // cookies, and prepares a fresh request.
                if (bIsRetry) {

                    Log.d("EwsConnection", "Retrying, executeRequest attempt number " + nAttemptNumber);

                    request.close();

                    // Replaces both clients, not just the one in use, so the other worker's next
                    // request also starts without cookies.
                    initHttpClients();

                    SoapConnection newRequest;

                    // The mode chooses which client the rebuilt request uses; an unknown mode
                    // reuses the old request.
                    switch (requestModeOfOperation) {

                        case 0:

                            newRequest = newSyncRequest(strEnvelope, strEWSAddress);

                            break;

                        case 1:

                            newRequest = newAsyncRequest(strEnvelope, strEWSAddress);

                            break;

                        default:

                            Log.e("EwsConnection", "Unhandled requeste type: " + requestModeOfOperation);
                            newRequest = request;
                            break;
                    }

                    // newSync/AsyncRequest already prepared the request; this prepares it again,
                    // which replaces its HttpPost.
                    if (newRequest != null) prepareRequest(newRequest, strEnvelope, strEWSAddress);

                    request = newRequest;
                    // Each rebuilt request may again be retried on 401.
                    bRetryUnauthorized = true;

                } else {

                    // The first pass sends the request as given; only later passes rebuild it.
                    bIsRetry = true;
                }

                // Sends with the request's own client and context, which carries the credentials
                // set by prepareRequest.
                request.httpResponse = request.httpClient.execute(request.httpPost, request.httpContext);

                int statusCode = request.httpResponse.getStatusLine().getStatusCode();

                // Any status of 401 or more counts as an auth failure here, as long as a user
                // email is set.
                if (statusCode >= 401 &&
                    m_UserEmailAddress != null && !m_UserEmailAddress.isEmpty()) {

                    // Under OAuth, the first 401 with a registered activity runs interactive
                    // sign-in once.
                    if (m_bUseOAuth && nAttemptNumber < 3) {

                        OAuthHandler oAuthHandler = OAuthHandler.getExistingInstance();

                        if (oAuthHandler != null && !oAuthHandler.cancelled && !bOAuthAttempted && m_CurrentActivity != null) {
                            oAuthHandler.authenticate(m_CurrentActivity);
                            bOAuthAttempted = true;
                            // Resetting the count gives the new token three more attempts.
                            nAttemptNumber = 0;
                        }

                    } else if (useAlternateUsername && m_bUpnTried && m_UsernameIndex < m_UsernameCandidates.size() - 1) {

                        // With alternates in use and UPN tried, each failure moves on to the next
                        // username candidate.
                        ++m_UsernameIndex;

                    } else if (nAttemptNumber == 3) {

                        // Without alternates, the third failed attempt stops further 401 retries.
                        bRetryUnauthorized = false;
                    }
                }

                // Errors are logged but not turned into exceptions; the caller sees the status on
                // the returned request.
                if (statusCode >= 400) {

                    Log.e("EwsConnection", "The remote server returned an error: (" + request.getStatusCode() + ") " + request.httpResponse.getStatusLine().getReasonPhrase());
                }

            } catch (ConnectTimeoutException | SocketTimeoutException exception) {

                // A timeout ends the loop at once: no further attempts are made.
                Log.e(getClass().getName(), "Request timed out. Aborting next connection attempts (if any) and warning user");

                // Only callers with a timeout type see a broadcast, and only they get null back.
                if (nTimeoutType != -1) {

                    try {

                        request.close();

                        // Nulling the request ends the loop, and the caller's null check routes to
                        // its failure path.
                        request = null;

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    broadcast(
                            41,
                            folderId,
                            mailId,
                            new ArrayList(Collections.singletonList(Integer.toString(nTimeoutType)))
                    );
                }

                // Also ends the loop when type -1 kept the request.
                excessiveTimeout = true;

            } catch (IllegalStateException exception) {

                Log.e("EwsConnection", "IllegalStateException on attempt number " + nAttemptNumber + ": " + exception.getMessage());

            } catch (NoHttpResponseException exception2) {

                Log.e("EwsConnection", "NoHttpResponseException on attempt number " + nAttemptNumber + ": " + exception2.getMessage());

            } catch (SSLPeerUnverifiedException exception3) {

                Log.e("EwsConnection", "SSLPeerUnverifiedException on attempt number " + nAttemptNumber + ": " + exception3.getMessage());

            } catch (UnknownHostException exception4) {

                Log.e("EwsConnection", "Unknown host exception with address" + strEWSAddress + ": " + exception4.getMessage());

            } catch (Exception exception) {

                Log.e("EwsConnection", "Error on attempt number " + nAttemptNumber + ": executeRequest(...)");

                exception.printStackTrace();
            }

        } while (request != null
                && (request.isResponseMissing()
                    || request.getStatusCode() == 401 && bRetryUnauthorized
                    || request.getStatusCode() == 404 && m_UsernameIndex < m_UsernameCandidates.size() - 1)
                && (nAttemptNumber < 3 || m_bUpnTried && nAttemptNumber < m_UsernameCandidates.size() - 1)
                && !excessiveTimeout);

        // Sends 42 with the timeout type and leaves m_Unauthorized set until reset().
        if (!bRetryUnauthorized) {

            // Flag as unauthorized so a message can be displayed to the user
            m_Unauthorized = true;
            broadcast(
                    42,
                    folderId,
                    mailId,
                    new ArrayList(Collections.singletonList(Integer.toString(nTimeoutType)))
            );
            Log.e("EwsConnection", "Set as Unauthorized");
        }

        // Elapsed time is measured from before the first attempt, so it includes every retry and
        // sign-in.
        Log.d("EwsConnection", "Ews http request access took " + String.valueOf((System.nanoTime() - lStartTime) / 1000000L) + " ms using " + nAttemptNumber + " attempt(s)");

        // null only after a broadcast timeout; otherwise the last request, which may hold an error
        // status or no response.
        return request;
    }

    /**
     * Chooses the decoder from the Content-Encoding header: gzip wraps the body in
     * GZIPInputStream, deflate in InflaterInputStream, and anything else returns the raw stream.
     * request must be non-null.
     */
    private static InputStream getResponseStream(SoapConnection request) throws IOException {

        boolean bReturnRaw = false;
        String strEncoding;

        InputStream responseStream = null;

        // A missing response or missing header means the raw stream is used.
        if (request.httpResponse != null && request.httpResponse.getFirstHeader("content-encoding") != null) {

            strEncoding = request.httpResponse.getFirstHeader("content-encoding").getValue();

        } else {

            strEncoding = null;
        }

        if (EwsUtils.hasText(strEncoding)) {

            Log.d("EwsConnection", "HTTP stream content encoding: " + strEncoding);

            // Matching ignores case and uses contains, so "GZIP" and "x-gzip" both decode as gzip.
            strEncoding = strEncoding.toLowerCase();

            if (strEncoding.contains("gzip")) {

                responseStream = new GZIPInputStream(request.getInputStream());

            } else if (strEncoding.contains("deflate")) {

                // Inflater without parameters expects zlib-wrapped deflate data.
                responseStream = new InflaterInputStream(request.getInputStream());

            } else {

                bReturnRaw = true;
            }

        } else {

            bReturnRaw = true;
        }

        // Unknown encodings pass through undecoded.
        if (bReturnRaw) {
            responseStream = request.getInputStream();
        }

        if (responseStream == null) {

            Log.e("EwsConnection", "responseStream is null");
        }

        return responseStream;
    }

    /**
     * Type 0 sends 71, any other value sends 72.
     */
    public static void sendOutboxRefresh(int nRefreshType) {

        if (nRefreshType == 0) {

            broadcast(71, null, null, null);

        } else {

            broadcast(72, null, null, null);
        }
    }

    /**
     * Clears the service URL, the auth flags and the username index, reloads the email and
     * rebuilds both clients. The queues, threads and username candidates are left as they are.
     */
    public final void reset() {
        exchangeUrl = null;
        m_UserEmailAddress = MlsConfigService.getConfigName();
        m_Unauthorized = false;
        m_bUpnTried = false;
        m_bUseOAuth = false;
        m_UsernameIndex = 0;

        // Rebuilding drops cookies and credentials from the old contexts.
        initHttpClients();
    }

    private void parseXml(InputStream stream, DefaultHandler defaultHandler) throws IOException, InterruptedException, SAXException {
        // The parser instance is shared, so parsing is done one at a time
        m_ParseMutex.acquire();
        // The permit is released in finally, so a parse exception does not block later parses.
        try {
            m_SaxParser.parse(
                stream,
                defaultHandler
            );
        }
        finally {
            m_ParseMutex.release();
        }
    }

    /**
     * Fetches one mail's properties through the async client with timeout type 8, stores its body,
     * then handles attachments in one of three ways: a single RPMSG file goes to
     * processItemProperties, a protected mail with message.rpmsg queues a type-10 attachment
     * request, and other attachments are fetched inline. Failures send 10 with the handler's
     * message text.
     */
    void parseGetItemPropertiesResponse(String strBody, MailMessage message, String folderId) {

        boolean bFailed = true;

        // Holds the handler's message text, sent with broadcast 10 on failure.
        ArrayList responseDetails = new ArrayList<>();

        SoapConnection request = null;
        InputStream responseStream = null;

        try {

            // message must be non-null; its id and ChangeKey drive the whole method.
            request = executeAsyncRequest(strBody, exchangeUrl, null, message.uniqueId, 8);

            if (request != null) {

                responseStream = getResponseStream(request);

                GetItemHandler handler = new GetItemHandler();

                parseXml(responseStream, handler);

                // Captured before the fault check, so a fault's text reaches the failure
                // broadcast.
                responseDetails.add(String.valueOf(handler.messageText));

                // inAttachments marks a fault for this handler; a fault queues autodiscover.
                if (handler.inAttachments) {

                    Log.e("EwsConnection", "SAX parseGetItemPropertiesResponse has fault error");
                    autodiscoverInternal();

                } else {

                    MessageBuilder properties = null;

                    // The reply item is matched to the mail by id, ignoring case.
                    for (MessageBuilder item : (ArrayList<MessageBuilder>) handler.items) {

                        if (item.id.equalsIgnoreCase(message.uniqueId)) {
                            properties = item;
                            break;
                        }
                    }

                    if (properties == null) {

                        Log.e("EwsConnection", "SAX parseGetItemPropertiesResponse returned no message data");

                    } else {

                        // The body is set before the attachment branches, so each of them stores
                        // it.
                        message.body = properties.body.toString();

                        AttachmentBuilder singleAttachment;

                        // Exactly one attachment named RPMSG_FILE_NAME goes to the RPMSG handling,
                        // which reports its own result.
                        if (properties.attachments.size() == 1
                                && (singleAttachment = (AttachmentBuilder) properties.attachments.get(0)) != null
                                && singleAttachment.name.toString().trim().equalsIgnoreCase(RpmsgParser.RPMSG_FILE_NAME)) {

                            processItemProperties(message, folderId, singleAttachment.id);

                            // The S/MIME processing reports its own result
                            bFailed = false;

                        } else if (properties.attachments.size() > 0) {

                            AttachmentBuilder rpmsgAttachment = null;

                            // The search for message.rpmsg is made only for mails flagged as
                            // protected.
                            if (message.flagged) {

                                for (AttachmentBuilder attachment : (ArrayList<AttachmentBuilder>) properties.attachments) {

                                    if (attachment.name.toString().trim().equalsIgnoreCase("message.rpmsg")) {
                                        rpmsgAttachment = attachment;
                                        break;
                                    }
                                }
                            }

                            // A protected mail with message.rpmsg among several attachments
                            // fetches only that file, through the fine queue.
                            if (rpmsgAttachment != null) {

                                Log.d("EwsConnection", "SAX parseGetItemPropertiesResponse returned a message.rpmsg (" + properties.attachments.size() + " attachments)");

                                if (!message.flagged) {
                                    Log.e("EwsConnection", "Found RPMSG, but mail flag is: public");
                                }

                                if (currentItemId.equals(message.uniqueId)) {
                                    broadcast(12, folderId, message.uniqueId, null);
                                } else {
                                    Log.i("EwsConnection", "The email the user wants to view is not the same handled by this request. Updated cache, but aborted UI update.");
                                }

                                String mailId = message.uniqueId;
                                String attachmentId = rpmsgAttachment.id;

                                // If the fine worker is not ready, nothing is queued, yet the
                                // method still counts as successful.
                                if (isFineQueueReady()) {

                                    String strRequest = SoapRequests.getAttachment(attachmentId);

                                    // Type 10 carries the attachment request and the mail id
                                    // parameter.
                                    QueuedRequest rpmsgRequest = new QueuedRequest(10, strRequest, folderId);
                                    rpmsgRequest.setParam(RequestParam.eMessageId, mailId);

                                    addRequestToFineQueue(rpmsgRequest);
                                }

                            } else {

                                Log.d("EwsConnection", "SAX parseGetItemPropertiesResponse returned " + properties.attachments.size() + " attachments");

                                ArrayList attachmentIds = new ArrayList<>();

                                // Any other attachments mark the mail as having attachments before
                                // the body is stored.
                                message.hasAttachments = true;

                                for (AttachmentBuilder attachment : (ArrayList<AttachmentBuilder>) properties.attachments) {
                                    attachmentIds.add(attachment.id);
                                }

                                Log.d("EwsConnection", "Updating item body, hasAttachments flag and alternate id. Then call getAttachmentsInBulk");

                                // The store result is not checked on this path.
                                m_CacheStore.updateEmailBody(message, folderId);

                                if (currentItemId.equals(message.uniqueId)) {
                                    broadcast(11, folderId, message.uniqueId, null);
                                } else {
                                    Log.i("EwsConnection", "The email the user wants to view is not the same handled by this request. Updated cache, but aborted UI update.");
                                }

                                // Runs inline; a null list makes fetchAttachments save the files
                                // and send 22 or 21 itself.
                                fetchAttachments(message.uniqueId, attachmentIds, null);
                            }

                            bFailed = false;

                        } else {

                            // No attachments: only the body is stored, and 13 is sent for the mail
                            // on screen.
                            Log.d("EwsConnection", "SAX parseGetItemPropertiesResponse returned no attachments");

                            if (message.flagged) {
                                Log.e("EwsConnection", "Found no RPMSG or attachments, but mail flag is: encrypted");
                            }

                            Log.d("EwsConnection", "Updating item body, hasAttachments flag and alternate id");

                            m_CacheStore.updateEmailBody(message, folderId);

                            if (currentItemId.equals(message.uniqueId)) {
                                broadcast(13, folderId, message.uniqueId, null);
                            } else {
                                Log.i("EwsConnection", "The email the user wants to view is not the same handled by this request. Updated item properties cache, but aborted UI update.");
                            }

                            bFailed = false;
                        }
                    }
                }
            }

        } catch (NoHttpResponseException exception) {

            Log.e("EwsConnection", "NoHttpResponseException: " + exception.getMessage());

        } catch (Exception exception) {

            exception.printStackTrace();

        } finally {

            closeRequest(request, responseStream);
        }

        // Sent for a null request, a fault, a missing reply item or any exception.
        if (bFailed) {
            broadcast(10, folderId, message.uniqueId, responseDetails);
        }
    }

    /**
     * Fetches the RPMSG attachment through the async client with timeout type 10 and stores the
     * first match with content, the RPMSG content type and the name message.rpmsg. Success sends 2
     * only for the mail on screen; failure sends 1 for any mail.
     */
    void parseGetRpmsgResponse(String strBody, String mailId) {

        boolean bStored = false;

        InputStream responseStream = null;
        SoapConnection request = null;

        try {

            // folderId is null, so timeout broadcasts carry only the mail id.
            request = executeAsyncRequest(strBody, exchangeUrl, null, mailId, 10);

            if (request != null) {

                responseStream = getResponseStream(request);

                GetAttachmentResponseHandler handler = new GetAttachmentResponseHandler();

                parseXml(responseStream, handler);

                if (handler.faultSeen) {

                    Log.e("EwsConnection", "SAX parseGetItemsInBulkResponse has fault error");
                    autodiscoverInternal();

                } else {

                    com.ralrafen.android.rightswatch.ews.Attachment rpmsgAttachment = null;

                    // The first attachment meeting every condition is used; the rest are ignored.
                    for (com.ralrafen.android.rightswatch.ews.Attachment attachment : (ArrayList<com.ralrafen.android.rightswatch.ews.Attachment>) handler.getAttachments()) {

                        // All three checks ignore case, and empty content is rejected.
                        if (attachment.content != null && attachment.content.length > 0
                                && attachment.contentType != null && attachment.contentType.toString().equalsIgnoreCase("application/x-microsoft-rpmsg-message")
                                && attachment.name != null && attachment.name.toString().equalsIgnoreCase("message.rpmsg")) {

                            rpmsgAttachment = attachment;
                            break;
                        }
                    }

                    if (rpmsgAttachment != null) {

                        Log.d("EwsConnection", "SAX parseGetItemsInBulkResponse was successful");

                        // Stored by mail id; the cache result decides the final broadcast.
                        if (m_CacheStore.storeRpmsg(mailId, rpmsgAttachment.content)) {
                            bStored = true;
                        } else {
                            Log.e("EwsConnection", "Failed to store RPMSG on database");
                        }

                    } else {

                        Log.e("EwsConnection", "SAX parseGetItemsInBulkResponse failed");
                    }
                }
            }

        } catch (NoHttpResponseException exception) {

            Log.e("EwsConnection", "NoHttpResponseException: " + exception.getMessage());

        } catch (Exception exception) {

            exception.printStackTrace();

        } finally {

            closeRequest(request, responseStream);
        }

        // When stored, only the mail on screen gets 2.
        if (bStored) {

            if (currentItemId.equals(mailId)) {
                broadcast(2, null, mailId, null);
            } else {
                Log.i("EwsConnection", "The email the user wants to view is not the same handled by this request. Updated rpmsg on cache, but aborted UI update.");
            }

        } else {

            // Failure sends 1 even for a mail not on screen.
            broadcast(1, null, mailId, null);
        }
    }

    /**
     * Deletes one mail through the async client with timeout type 16 and treats exactly one
     * successful result as the deletion. The cache removal is then broadcast as 51. No failure
     * broadcast is sent.
     */
    void parseDeleteItemResponse(String strBody, String mailId, String folderId) {

        SoapConnection request = null;
        InputStream responseStream = null;

        try {

            // Timeout broadcasts carry both the folder and the mail id.
            request = executeAsyncRequest(strBody, exchangeUrl, folderId, mailId, 16);
            responseStream = getResponseStream(request);

            DeleteItemParser handler = new DeleteItemParser();

            parseXml(responseStream, handler);

            // A fault queues autodiscover and keeps the cached mail.
            if (handler.faultFound) {

                Log.e("EwsConnection", "SAX parseDeleteItemResponse has fault error");
                autodiscoverInternal();

            } else if (handler.results.size() == 1 && (Boolean) handler.results.get(0)) {

                // Exactly one successful result counts as the deletion.
                Log.d("EwsConnection", "SAX parseDeleteItemResponse deleted the item");

                // 51 goes out only when the cache actually removed the mail.
                if (m_CacheStore.deleteItem(folderId, mailId)) {

                    ArrayList deletedIds = new ArrayList<>(1);
                    deletedIds.add(mailId);
                    broadcast(51, folderId, null, deletedIds);

                } else {

                    Log.e("EwsConnection", "SAX parseDeleteItemResponse failed to update the database deleted item");
                }

            } else {

                Log.e("EwsConnection", "SAX parseDeleteItemResponse deleted " + handler.results.size() + " and should be only ONE");
            }

        } catch (NoHttpResponseException exception) {

            Log.e("EwsConnection", "NoHttpResponseException: " + exception.getMessage());

        } catch (Exception exception) {

            exception.printStackTrace();

        } finally {

            closeRequest(request, responseStream);
        }
    }

    /*
    * BROADCAST METHODS
    * */

    private static boolean broadcast(int type, String folderId, String mailId, ArrayList arrayList) {

        // No destination folder; the mail id becomes the "mail" extra.
        return broadcastMessage(type, folderId, null, mailId, arrayList);
    }

    /**
     * Sends one local broadcast with the given type and the non-null values as extras, and logs a
     * readable name for known types. Returns false if building or sending throws. m_App must be
     * set by the constructor first.
     */
    public static boolean broadcastMessage(int type, String folderId, String destFolderId, String mailId, ArrayList arrayList) {

        boolean bRet = false;

        try {
            // The action string must match registerEwsReceiver and parseBroadcastIntent, or
            // receivers miss the message.
            Intent intentBroadcast = new Intent("rw-ews-notification-v1-0");
            // Receivers read "type" with default 0; parseBroadcastIntent treats 0 as invalid.
            intentBroadcast.putExtra("type", type);
            // Null values are left out, so receivers get null for a missing extra.
            if (folderId != null) {
                intentBroadcast.putExtra("folder", folderId);
            }
            if (destFolderId != null) {
                intentBroadcast.putExtra("dest-folder", destFolderId);
            }
            if (mailId != null) {
                intentBroadcast.putExtra("mail", mailId);
            }
            if (arrayList != null) {
                // The list is sent as a string list; every element must be a String.
                intentBroadcast.putStringArrayListExtra("other", arrayList);
            }

            String strMessage = "Broadcast EWS message type ";

            // The switch only builds the log text; delivery is the same for every type.
            switch (type) {
                case 0:
                    strMessage += "BCMSG_NONE";
                    break;

                case 1:
                    strMessage += "BCMSG_RPMSG_FAILED";
                    break;

                case 2:
                    strMessage += "BCMSG_RPMSG_IS_READY";
                    break;

                case 10:
                    strMessage += "BCMSG_ITEM_PROPS_FAILED";
                    break;

                case 11:
                    strMessage += "BCMSG_ITEM_PROPS_READY_WAITING_ATTACHS";
                    break;

                case 12:
                    strMessage += "BCMSG_ITEM_PROPS_READY_WAITING_RPMSG";
                    break;

                case 13:
                    strMessage += "BCMSG_ITEM_PROPS_READY";
                    break;

                case 21:
                    strMessage += "BCMSG_ITEM_ATTACHS_FAILED";
                    break;

                case 22:
                    strMessage += "BCMSG_ITEM_ATTACHS_READY";
                    break;

                case 23:
                    strMessage += "BCMSG_FIND_ITEMS_SUCCESS";
                    break;

                case 25:
                    strMessage += "BCMSG_FIND_ITEMS_FAILED";
                    break;

                case 31:
                    strMessage += "BCMSG_AUTODISCOVER_STARTED";
                    break;

                case 32:
                    strMessage += "BCMSG_AUTODISCOVER_FAILED";
                    break;

                case 33:
                    strMessage += "BCMSG_AUTODISCOVER_FINISHED";
                    break;

                case 41:
                    strMessage += "BCMSG_REQUEST_TIMEOUT";
                    break;

                case 42:
                    strMessage += "BCMSG_REQUEST_UNAUTHORIZED";
                    break;

                case 51:
                    strMessage += "BCMSG_EMAILS_DELETED";
                    break;

                case 52:
                    strMessage += "BCMSG_EMAILS_UPDATED";
                    break;

                case 53:
                    strMessage += "BCMSG_EMAILS_ADDED";
                    break;

                case 61:
                    strMessage += "BCMSG_ITEMS_IN_BULK_FINISHED";
                    break;

                case 62:
                    strMessage += "BCMSG_ITEMS_IN_BULK_FAILED";
                    break;

                case 71:
                    strMessage += "BCMSG_OUTBOX_REFRESH_NO_EMAIL";
                    break;

                case 72:
                    strMessage += "BCMSG_OUTBOX_REFRESH_ADD_EMAIL";
                    break;

                case 81:
                    strMessage += "BCMSG_FOLDERS_REQUEST_FINISHED";
                    break;

                case 82:
                    strMessage += "BCMSG_FOLDERS_REQUEST_UPDATED";
                    break;

                case 83:
                    strMessage += "BCMSG_FOLDERS_REQUEST_FAILED";
                    break;

                case 91:
                    strMessage += "BCMSG_MOVE_SUCCESS";
                    break;

                case 92:
                    strMessage += "BCMSG_MOVE_FAILED";
                    break;

                case 93:
                    strMessage += "BCMSG_SILENT_MOVE_SUCCESS";
                    break;

                case 401:
                    strMessage += "BCMSG_OAUTH_ENABLED";
                    break;

                default:
                    strMessage += "UNKNOWN (" + type + ")";
                    break;
            }

            Log.d("EwsConnection", strMessage);

            // LocalBroadcastManager delivers only inside this app's process.
            LocalBroadcastManager.getInstance(m_App).sendBroadcast(intentBroadcast);

            // True only means the broadcast was handed off; nothing shows whether any receiver got
            // it.
            bRet = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * Registers the receiver for the same action string broadcastMessage uses. Returns false if
     * registration throws. strCallerName is used only in the log.
     */
    public static boolean registerEwsReceiver(Context context, BroadcastReceiver receiver, String strCallerName) {

        boolean bRet = false;

        try {

            Log.d("EwsConnection", "Registering broadcast EWS messages for " + strCallerName);

            // The manager comes from the given context, which may differ from m_App.
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(
                            receiver,
                            new IntentFilter(
                                    "rw-ews-notification-v1-0"
                            )
                    );
            bRet = true;

        } catch (Exception exception) {

            exception.printStackTrace();
        }

        return bRet;
    }

    /**
     * Same as registerEwsReceiver.
     */
    public static boolean registerReceiver(Context context, BroadcastReceiver receiver, String strCallerName) {
        return registerEwsReceiver(context, receiver, strCallerName);
    }

    /**
     * Same as unregisterEwsReceiver.
     */
    public static boolean unregisterReceiver(Context context, BroadcastReceiver receiver, String strCallerName) {
        return unregisterEwsReceiver(context, receiver, strCallerName);
    }

    /**
     * Removes the receiver from the local manager; strCallerName is only logged.
     */
    public static boolean unregisterEwsReceiver(Context context, BroadcastReceiver receiver, String strCallerName) {

        boolean bRet = false;

        try {
            Log.d("EwsConnection", "Unregistering broadcast EWS messages for " + strCallerName);
            // Failures such as an unknown receiver are printed and return false.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            bRet = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * Copies a broadcast's extras into a QueuedOperation and always returns one, never null. A
     * wrong action or a type of 0 leaves its fields at their defaults, apart from the type.
     */
    public static QueuedOperation parseBroadcastIntent(Intent intent) {

        // Created before the try, so even an exception returns this object.
        QueuedOperation broadcastData = new QueuedOperation();

        try {

            // The action must equal the one in broadcastMessage, or nothing is read.
            if (intent != null && "rw-ews-notification-v1-0".equals(intent.getAction())) {

                // A missing "type" extra reads as 0.
                broadcastData.subOperation = intent.getIntExtra("type", 0);

                // Type 0 is treated as invalid and leaves the other fields unread.
                if (broadcastData.subOperation != 0) {

                    // The "folder" extra goes into operationName and "dest-folder" into folderId,
                    // so readers must use these fields in this mapping.
                    broadcastData.operationName = intent.getStringExtra("folder");
                    broadcastData.folderId = intent.getStringExtra("dest-folder");
                    broadcastData.itemId = intent.getStringExtra("mail");
                    broadcastData.items = intent.getStringArrayListExtra("other");

                } else {

                    Log.e("EwsConnection", "Invalid intent type");
                }

            } else {

                Log.e("EwsConnection", "Invalid intent action");
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return broadcastData;
    }
}
