/*
 * Acts as the app's single gateway for protected content: it certifies the device and user,
 * obtains per-object EULs and turns them into rights strings or decrypted text. initialize must
 * succeed first, because it creates the native crypto wrapper from hashed preference values. Each
 * public request then runs certifyMachine, which restores or renews the RAC and SPC state from the
 * FileDatabase or through a SOAP Certify call. It then runs loadEul, which tries the memory cache,
 * then the stored file, and finally an AcquireEUL call. The RAC, SPC, checksum and EUL files, the
 * EUL cache and the racValid flag are shared state, and handleInvalidChecksum resets all of it
 * together.
 */
package com.ralrafen.android.rightswatch.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.ralrafen.android.rightswatch.R;
import com.ralrafen.android.rightswatch.application.App;
import com.ralrafen.android.rightswatch.lib.containers.BooleanContainer;
import com.ralrafen.android.rightswatch.lib.containers.ByteArrayContainer;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;
import com.ralrafen.android.rightswatch.lib.soap2.AcquireEulRequest;
import com.ralrafen.android.rightswatch.lib.soap2.CertifyRequest;
import com.ralrafen.android.rightswatch.lib.soap2.ErrorDialog;
import com.ralrafen.android.rightswatch.lib.soap2.SoapCaller;
import com.ralrafen.android.rightswatch.lib.openssl.OpenSSLWrapper;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Singleton: callers obtain it through getInstance and release it through destroyInstance, which
 * also frees the FileDatabase and the native wrapper.
 */
public final class MobileServiceWrapper {

    /**
     * Created on the first getInstance call and set back to null by destroyInstance, so the next
     * getInstance builds a fresh, uninitialized object.
     */
    private static MobileServiceWrapper instance = null;


    /**
     * Keys under which FileDatabase stores the SPC, RAC and checksum blobs; certifyMachine,
     * handleInvalidChecksum and the EUL loaders read, write and delete them by these names.
     */
    private final String spcFileName = "RWSPCFILE";
    private final String racFileName = "RWRACFILE";
    private final String checksumFileName = "RWCHKFILE";
    /**
     * Stored EUL files are named by this pattern plus the object id, so id ABC12 is kept as
     * EUL-ABC12; loadEul and removeEul upper-case the id first.
     */
    private final String eulKeyFormat = "EUL-%s";
    /**
     * Becomes true only after OpenSSLWrapper.CreateInstance succeeds in initialize; the crypto and
     * service steps check it, and destroyInstance clears it.
     */
    private boolean initialized = false;
    /**
     * Set once certifyMachine has loaded a RAC. It lets later calls skip certification and lets
     * loadEul read stored EUL files; handleInvalidChecksum clears it.
     */
    private boolean racValid = false;
    private int retryCount = 0;
    /**
     * Decoded EUL text keyed by object id, consulted before the file store or the network; it is
     * emptied in one go on an invalid checksum.
     */
    private HashMap<String, String> eulCache = null;
    private android.content.Context context = null;
    private static List cachedList = null;
    /**
     * Shared fallback result; loadEul compares against this very instance to tell a generic
     * failure from a specific one that it must keep.
     */
    private ErrorDialog defaultError = new ErrorDialog("ERROR", "Unknown error");

    private static final String logTag = "RWMobileServiceWrapper";

    private MobileServiceWrapper() {
        eulCache = new HashMap<String, String>();
    }

    /**
     * Decodes bytes as US-ASCII. Java requires every platform to support that charset, so the null
     * result on the catch path is not expected in practice; a null array throws instead.
     */
    private static String toAscii(byte[] a_Bytes) {
        String retVal = null;

        try {
            retVal = new String(a_Bytes, 0, a_Bytes.length, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            retVal = null;
            logDebug(e.getMessage());
        }

        return retVal;
    }

    /**
     * Finds the object id inside an XrML EUL. It parses the text up to any second <XrML element
     * with a namespace-aware DOM parser, reads XrML/BODY/WORK/OBJECT/ID via XPath, then trims and
     * upper-cases the value. Returns true and fills a_Result only for a non-empty id; a null
     * input, no <XrML tag, a parse error or an empty id leave a_Result null and return false.
     */
    public static boolean extractObjectId(String a_EUL, StringContainer a_Result) {

        boolean retVal = false;

        // Cleared first so that every false return leaves no stale id in the container.
        a_Result.m_String = null;

        if (a_EUL != null) {
            int eulStart = a_EUL.indexOf("<XrML");
            int eulEnd = 0;

            if (eulStart >= 0) {
                // Skips the five characters of the first <XrML so the next search finds a second
                // occurrence rather than the same one. If the second <XrML starts at index 200,
                // the parsed text is characters 0 to 199.
                eulStart += 5;
                //looking for nested eul tags... if there is more than one we need to slice out the first one...
                eulEnd = a_EUL.indexOf("<XrML", eulStart);

                String eul = a_EUL;

                if (eulEnd > 0) {
                    eul = a_EUL.substring(0, eulEnd); // exclusive end
                }

                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    factory.setNamespaceAware(true);

                    // External entity resolution is switched off where the parser supports it; a
                    // parser that rejects these features simply parses with its defaults.
                    try {
                        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (ParserConfigurationException e) {
                        // the parser does not support these features
                    }

                    Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(eul)));

                    // A STRING evaluation yields the text of the first matching node, or an empty
                    // string when the path matches nothing, which the isEmpty test below turns
                    // into a false result.
                    Object o = XPathFactory.newInstance().newXPath().evaluate("XrML/BODY/WORK/OBJECT/ID",
                            document, XPathConstants.STRING);

                    if (o != null && o instanceof String) {
                        String objectID = ((String) o).trim().toUpperCase(Locale.ENGLISH);

                        if (!objectID.isEmpty()) {
                            a_Result.m_String = objectID;
                            retVal = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return retVal;
    }

    /**
     * Encodes as UTF-8, which Java guarantees to support; a null string throws a
     * NullPointerException rather than reaching the catch.
     */
    private static byte[] toUtf8Bytes(String a_String) {
        byte[] retVal = null;

        try {
            retVal = a_String.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            retVal = null;
            logDebug(e.getMessage());
        }

        return retVal;
    }

    /**
     * Null text is replaced with (null) so that a message is always passed to Log.v.
     */
    private static void logDebug(String a_DebugText) {
        if (a_DebugText == null)
            a_DebugText = "(null)";

        Log.v(logTag, a_DebugText);
    }

    /**
     * Reads the platform ANDROID_ID and needs context to be set, so it can only be used after
     * initialize has adopted a context.
     */
    private String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the single instance and creates it on the first call. Creation only allocates the
     * EUL cache, so initialize must still be called before any request.
     */
    public static MobileServiceWrapper getInstance() {

        if (instance == null)
            instance = new MobileServiceWrapper();

        return instance;
    }

    /**
     * Tears down the singleton: releases the FileDatabase, destroys the native wrapper if
     * initialize created it, drops the instance and requests garbage collection. Returns the
     * wrapper's destroy result, so false means there was no instance, no initialized wrapper, or a
     * failed destroy.
     */
    public static boolean destroyInstance() {

        boolean retVal = false;

        if (instance != null) {
            MobileServiceWrapper this_ = instance;

            FileDatabase.releaseInstance();

            if (this_.initialized) {
                retVal = OpenSSLWrapper.DestroyInstance();
                this_.initialized = false;
            }

            instance = null;

            System.gc();
        }

        return retVal;
    }

    /**
     * Prepares the wrapper for use and returns null on success or an ErrorDialog on failure. When
     * not yet initialized, it requires the user domain, user name, decrypted password, gateway
     * address and ANDROID_ID all to be non-empty. Each value is reduced to a 16-byte SHA-1 prefix
     * and handed to OpenSSLWrapper.CreateInstance. Once initialized, later calls skip this block,
     * so changed preferences take effect only after destroyInstance.
     */
    public final ErrorDialog initialize(android.content.Context context) {

        Context appContextParam = context.getApplicationContext();
        ErrorDialog result = null;

        ErrorDialog error = new ErrorDialog(appContextParam, "Failed to initialize Mobile Wrapper");

        retryCount = 0;

        //update app context (necessary to access SharedPrefs)...
        if (appContextParam != this.context) {

            // The application context is kept only after FileDatabase opens for it, because every
            // later file step calls FileDatabase.getInstance with this.context.
            if (FileDatabase.getInstance(appContextParam) != null)
                this.context = appContextParam;
            else
                return new ErrorDialog(context, "Failed to initialize database");
        }

        if (!this.initialized) {

            String userDomain = null;
            String userName = null;
            String password = null;
            String mobileGatewayAddress = null;
            String stdDeviceId = null;

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.context);

            if (sharedPref != null) {
                userDomain = sharedPref.getString(this.context.getResources().getString(R.string.key_pref_user_domain), "");
                userName = sharedPref.getString(this.context.getResources().getString(R.string.key_pref_user_username), "");
                password = App.decryptPassword(sharedPref.getString(this.context.getResources().getString(R.string.key_pref_user_password), ""), this.context);
                mobileGatewayAddress = sharedPref.getString(this.context.getResources().getString(R.string.key_pref_mobile_gateway_address), "");
                stdDeviceId = getAndroidId();
            }

            // Any missing value leaves initialized false, so the generic error built above is
            // returned.
            if (userDomain == null || userDomain.isEmpty() || userName == null || userName.isEmpty() ||
                    password == null || password.isEmpty() || mobileGatewayAddress == null || mobileGatewayAddress.isEmpty() ||
                    stdDeviceId == null || stdDeviceId.isEmpty()) {
                logDebug("Configuration is not valid");
            } else {
                try {

                    this.initialized = OpenSSLWrapper.CreateInstance(sha1Truncated(userName), sha1Truncated(password), sha1Truncated(userDomain), sha1Truncated(mobileGatewayAddress), sha1Truncated(stdDeviceId));

                    if (!this.initialized) {
                        logDebug("Failed to initialize OpenSSLWrapper");
                        // On failure the wrapper is destroyed right away, because initialized
                        // stays false and destroyInstance would therefore never destroy it later.
                        OpenSSLWrapper.DestroyInstance();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logDebug(e.getMessage());
                    this.initialized = false;
                }
            }
        }

        if (!this.initialized)
            result = error;

        return result;
    }

    /**
     * Hashes the UTF-8 text with SHA-1 and keeps the first 16 of its 20 bytes, or returns null if
     * hashing fails. It supplies the native wrapper's inputs and the temporary key and IV.
     */
    private static byte[] sha1Truncated(String source) {
        byte[] digestResult = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] data = source.getBytes("UTF-8");

            digest.update(data, 0, data.length);
            data = digest.digest();

            // SHA-1 always yields 20 bytes, so this check always passes and the copy keeps bytes 0
            // to 15.
            if (data.length >= 16)
                digestResult = Arrays.copyOfRange(data, 0, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return digestResult;
    }

    private String encryptWithTmpKey(byte[] source, String domainAndUser) {
        String retVal = null;

        if (this.initialized) {
            // The date uses SimpleDateFormat's default time zone, so the key follows the local
            // calendar day of the device clock.
            String today = String.format("RightsWATCH-%s-RightsWATCH",
                    new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(
                            new Date()));
            String upperDomainAndUser = String.format("RightsWATCH-%s-RightsWATCH", domainAndUser.toUpperCase(Locale.ENGLISH));

            byte[] key = sha1Truncated(today);
            byte[] iv = sha1Truncated(upperDomainAndUser);
            ByteArrayContainer destBuffer = new ByteArrayContainer();

            if (OpenSSLWrapper.EncryptBufferUserTmpAESKey(iv, key, Base64.NO_WRAP, source, destBuffer)) {
                retVal = Base64.encodeToString(destBuffer.m_Data, Base64.NO_WRAP);
            }
        }

        return retVal;
    }

    /**
     * Returns true only when an active network reports itself connected; a missing service or any
     * exception counts as offline.
     */
    private static boolean isNetworkConnected(Context context) {
        boolean networkIsConnected = false;

        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected())
                    networkIsConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return networkIsConnected;
    }

    /**
     * Resolves the EUL for objectId into eul and returns null on success. It first checks the
     * memory cache under the id as given. Next, when a RAC is loaded, it reads the stored EUL-<ID>
     * file and has LoadEUL verify and decode it against the saved checksum. If that still fails
     * and the device is online, it calls acquireEul. Offline with only the generic failure, it
     * returns a connectivity dialog; a success that leaves eul empty is reported as the generic
     * error.
     */
    private ErrorDialog loadEul(String xrml, String objectId, StringContainer eul) {
        ErrorDialog error = defaultError;

        eul.m_String = "";

        // xrml is needed for a later AcquireEUL request, so its absence fails early even if the
        // EUL is cached.
        if (xrml == null || objectId == null || objectId.length() <= 0)
            return defaultError;

        if (eulCache.containsKey(objectId)) {
            eul.m_String = eulCache.get(objectId);
            error = null;
        } else if (racValid && FileDatabase.getInstance(this.context) != null && objectId != null && objectId.length() > 0) {
            String upperObjectId = objectId.toUpperCase(Locale.ENGLISH);
            String eulFile = String.format(this.eulKeyFormat, upperObjectId);
            byte[] eulData = FileDatabase.getInstance(this.context).readFile(eulFile);

            if (eulData != null && eulData.length > 0) {

                // Stored EULs are the raw server reply that acquireEul saved as UTF-8; they are
                // read back here as ASCII text.
                String text = toAscii(eulData);

                ByteArrayContainer eulBuf = new ByteArrayContainer();
                BooleanContainer eulProtected = new BooleanContainer();
                ByteArrayContainer checksumBuf = new ByteArrayContainer();

                // The short-circuit order matters: without a checksum file LoadEUL is not tried,
                // and the updated checksum that LoadEUL returns is written back before the EUL is
                // used. Any failed step discards the stored file.
                if (text == null || text.length() <= 0 || !loadChecksum(checksumBuf) ||
                        !OpenSSLWrapper.LoadEUL(text, eulBuf, eulProtected, checksumBuf.m_Data) || !saveChecksum(checksumBuf.m_Data)) {
                    removeEul(upperObjectId);

                    // Last error 0x12 goes to handleInvalidChecksum, which wipes the RAC, SPC and
                    // cache. Because error is then no longer the generic instance, an offline
                    // device sees that dialog rather than the connectivity message.
                    if (OpenSSLWrapper.GetLastError() == 0x12)
                        error = handleInvalidChecksum();
                } else {
                    String strEul = toAscii(eulBuf.m_Data);

                    if (strEul != null && strEul.length() > 0) {
                        eulCache.put(upperObjectId, strEul);
                        error = null;
                    }

                    // An EUL that LoadEUL does not mark as protected is not kept in the file
                    // store.
                    if (!eulProtected.m_Bool) {
                        removeEul(upperObjectId);
                    }
                }
            } else {
                // An empty or missing file is deleted, and the lookup falls through to the network
                // path.
                removeEul(upperObjectId);
            }
        }

        if (error == null)
            eul.m_String = eulCache.get(objectId);

        // Any failure so far, including a checksum reset, is retried through acquireEul when
        // online; a successful acquire is cached under the id as passed in.
        if (error != null) {
            if (isNetworkConnected(this.context)) {
                error = acquireEul(xrml, objectId, eul);
                if (error == null)
                    eulCache.put(objectId, eul.m_String);
            } else if (error == defaultError) {
                error = new ErrorDialog(this.context, R.string.connectivity_problems_alert_dialog_message);
            }
        }

        // Guards against a cache hit or an acquire that produced an empty EUL string.
        if (error == null && (eul.m_String == null || eul.m_String.isEmpty()))
            error = defaultError;

        return error;
    }

    /**
     * Returns the rights string for an object's EUL in result; outEul, if given, receives the EUL
     * text. Delegates with retry switched off.
     */
    public final ErrorDialog getRights(String xrml, String objectId, StringContainer result, StringContainer outEul) {

        return getRightsInternal(xrml, objectId, result, outEul, false);
    }

    /**
     * Certifies, loads the EUL and asks OpenSSLWrapper.GetRightsForEUL for the rights, then
     * decodes them from UTF-8. On a native failure the stored EUL is removed. Last error 0x12
     * resets all certification state, 0x0F triggers exactly one more pass with retry set, and any
     * other code is shown as its number.
     */
    private ErrorDialog getRightsInternal(String xrml, String objectId, StringContainer result, StringContainer outEul, boolean retry) {
        ErrorDialog error = certifyMachine();

        if (error == null) {
            StringContainer eul = (outEul == null ? new StringContainer() : outEul);

            eul.m_String = "";
            error = loadEul(xrml, objectId, eul);

            if (error == null) {

                ByteArrayContainer destBuffer = new ByteArrayContainer();

                if (OpenSSLWrapper.GetRightsForEUL(eul.m_String, destBuffer)) {
                    try {
                        result.m_String = new String(destBuffer.m_Data, "UTF-8");
                        error = null;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        error = new ErrorDialog(context, e.getMessage());
                    }
                } else {
                    // Discarding the stored copy before the retry means the second pass does not
                    // reuse the file that failed; a copy cached under the upper-case id is dropped
                    // too.
                    removeEul(objectId);

                    if (OpenSSLWrapper.GetLastError() == 0x12) {
                        error = handleInvalidChecksum();
                    } else if (OpenSSLWrapper.GetLastError() == 0x0F && !retry) {
                        // The recursive call passes eul as outEul, so the second pass writes into
                        // the same container that the first pass used.
                        error = getRightsInternal(xrml, objectId, result, eul, true);
                    } else {
                        error = new ErrorDialog(context, String.format(Locale.ENGLISH, "OpenSSLWrapper error: %d", OpenSSLWrapper.GetLastError()));
                    }
                }
            }
        }

        return error;
    }

    /**
     * Decrypts source using the object's EUL with mode 0. It returns the body as UTF-8 text in
     * destBuffer and the key produced by the native call in contentKey.
     */
    public final ErrorDialog decryptContent(byte[] source, String xrml, String objectId, ByteArrayContainer contentKey, StringContainer destBuffer) {
        return decryptContentInternal(0, source, xrml, objectId, contentKey, destBuffer, false);
    }

    /**
     * Follows the same flow as getRightsInternal: certify, load the EUL and call
     * DecryptContentUsingEUL. On failure it removes the stored EUL, then resets on 0x12, retries
     * once on 0x0F, or reports the error number. contentKey is written only on success.
     */
    private ErrorDialog decryptContentInternal(int mode, byte[] source, String xrml, String objectId, ByteArrayContainer contentKey, StringContainer destBuffer, boolean retry) {
        ErrorDialog error = certifyMachine();

        if (error == null) {
            StringContainer eul = new StringContainer();

            eul.m_String = "";
            error = loadEul(xrml, objectId, eul);

            if (error == null) {
                ByteArrayContainer innerKey = new ByteArrayContainer();
                ByteArrayContainer outBody = new ByteArrayContainer();

                if (OpenSSLWrapper.DecryptContentUsingEUL(mode, eul.m_String, source, innerKey, outBody)) {
                    contentKey.m_Data = innerKey.m_Data;

                    try {
                        destBuffer.m_String = new String(outBody.m_Data, "UTF-8");
                        error = null;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        error = new ErrorDialog(context, e.getMessage());
                    }
                } else {
                    removeEul(objectId);

                    if (OpenSSLWrapper.GetLastError() == 0x12) {
                        error = handleInvalidChecksum();
                    } else if (OpenSSLWrapper.GetLastError() == 0x0F && !retry) {
                        error = decryptContentInternal(mode, source, xrml, objectId, contentKey, destBuffer, true);
                    } else {
                        error = new ErrorDialog(context, String.format(Locale.ENGLISH, "OpenSSLWrapper error: %d", OpenSSLWrapper.GetLastError()));
                    }
                }
            }
        }

        return error;
    }

    /**
     * Recovers from a checksum mismatch: deletes the RAC and SPC files, clears them in the native
     * wrapper, empties the EUL cache and drops racValid. The next request therefore runs full
     * certification and fetches EULs again. Returns the invalid-timestamp dialog for the caller to
     * show.
     */
    private ErrorDialog handleInvalidChecksum() {

       Log.e(logTag, "Found an invalid checksum");
        //remove the stored RAC and SPC
        deleteRac();
        deleteSpc();

        OpenSSLWrapper.ClearRAC();
        OpenSSLWrapper.ClearSPC();

        eulCache.clear();

        this.racValid = false;

        return new ErrorDialog(context, R.string.err_invalid_timestamp);
    }

    /**
     * Upper-cases the id so it matches the key that file-loaded EULs are cached under and the
     * stored file name. Returns the deletion result, or false when the id is empty or the database
     * is unavailable.
     */
    private boolean removeEul(String objectId) {
        boolean retVal = false;

        if (FileDatabase.getInstance(this.context) != null && objectId != null && objectId.length() > 0) {
            objectId = objectId.toUpperCase(Locale.ENGLISH);
            eulCache.remove(objectId);
            retVal = FileDatabase.getInstance(context).deleteFile(String.format(this.eulKeyFormat, objectId));
        }

        return retVal;
    }

    /**
     * Writes the SPC blob only when it is non-empty; returns false if the database is unavailable
     * or the write fails.
     */
    private boolean saveSpc(byte[] spc) {
        boolean retVal = false;

        if (FileDatabase.getInstance(this.context) != null && spc != null && spc.length > 0)
            retVal = FileDatabase.getInstance(this.context).writeFile(spcFileName, spc);

        return retVal;
    }

    /**
     * Clears the RAC in the native wrapper even when the file cannot be deleted, so the return
     * value reflects only the file deletion.
     */
    private boolean deleteRac() {
        boolean retVal = false;

        if (FileDatabase.getInstance(this.context) != null)
            retVal = FileDatabase.getInstance(context).deleteFile(this.racFileName);

        OpenSSLWrapper.ClearRAC();

        return retVal;
    }

    /**
     * Like deleteRac: the native SPC is cleared whether or not the file deletion succeeds.
     */
    private boolean deleteSpc() {
        boolean retVal = false;
        if (FileDatabase.getInstance(this.context) != null)
            retVal = FileDatabase.getInstance(context).deleteFile(this.spcFileName);

        OpenSSLWrapper.ClearSPC();

        return retVal;
    }

    /**
     * Stores the checksum that LoadRAC or LoadEUL produced; null or empty data is not written and
     * returns false.
     */
    private boolean saveChecksum(byte[] data) {
        boolean retVal = false;

        if (FileDatabase.getInstance(this.context) != null && data != null && data.length > 0)
            retVal = FileDatabase.getInstance(this.context).writeFile(checksumFileName, data);

        return retVal;
    }

    /**
     * Fills data with the stored checksum and returns true only when it is non-empty; with no
     * database, data stays null.
     */
    private boolean loadChecksum(ByteArrayContainer data) {
        boolean retVal = false;

        data.m_Data = null;

        if (FileDatabase.getInstance(this.context) != null) {
            data.m_Data = FileDatabase.getInstance(this.context).readFile(this.checksumFileName);

            if (data.m_Data != null && data.m_Data.length > 0)
                retVal = true;
        }

        return retVal;
    }

    private SoapCaller createServiceConfig(StringContainer destUser, StringContainer destDomain) {
        SoapCaller result = null;

        String userDomain = null;
        String userName = null;
        String password = null;
        String httpUrl = null;
        String stdDeviceId = null;

        if (this.initialized) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.context);

            if (sharedPref != null) {
                userDomain = sharedPref.getString(this.context.getResources().getString(R.string.key_pref_user_domain), "");
                userName = sharedPref.getString(this.context.getResources().getString(R.string.key_pref_user_username), "");
                password = App.decryptPassword(sharedPref.getString(this.context.getResources().getString(R.string.key_pref_user_password), ""), this.context);
                httpUrl = sharedPref.getString(this.context.getResources().getString(R.string.key_pref_mobile_gateway_address), "");
                stdDeviceId = getAndroidId();
            }

            if (userDomain == null || userDomain.isEmpty() || userName == null || userName.isEmpty() ||
                    password == null || password.isEmpty() || httpUrl == null || httpUrl.isEmpty() ||
                    stdDeviceId == null || stdDeviceId.isEmpty())
                return null;

            if (destDomain != null)
                destDomain.m_String = userDomain;

            if (destUser != null)
                destUser.m_String = userName;

            result = new SoapCaller();
            result.soapAction = httpUrl;
            // Normalises the gateway address to end in a slash, so an address gw becomes gw/ with
            // the endpoint gw/Mobile-Service/RWMobileService.asmx; an address already ending in /
            // is used unchanged.
            if (result.soapAction != null && !result.soapAction.endsWith("/")) {
                result.soapAction += "/";
            }

            result.url = result.soapAction + "Mobile-Service/RWMobileService.asmx";
            result.domain = userDomain;
            result.username = userName;
            result.password = password;
            result.workstation = "";
        }

        return result;
    }

    /**
     * Sends the encrypted certification blob in a CertifyRequest and returns true only for a
     * non-empty reply that does not start with ERROR:. The reply, or on an exception its message
     * (or the cause's message), is left in certificate so certifyMachine can map ERROR:n codes to
     * dialogs. Returns false without any call when no service config can be built.
     */
    private boolean callCertify(String a_Certification, StringContainer certificate, StringContainer fault) {
        boolean retVal = false;
        SoapCaller serviceInfo = createServiceConfig(null, null);

        if (serviceInfo != null) {
            try {
                Context tmpContext = context;
                CertifyRequest request = new CertifyRequest(serviceInfo, a_Certification);

                certificate.m_String = (String) serviceInfo.call(request, "http://gateway.example/Certify", fault, tmpContext);

                retVal = (certificate.m_String != null && certificate.m_String.length() > 0 && !certificate.m_String.startsWith("ERROR:"));
            } catch (Exception e) {
                e.printStackTrace();

                certificate.m_String = e.getMessage();

                if (certificate.m_String == null && e.getCause() != null)
                    certificate.m_String = e.getCause().getMessage();
            }
        }

        return retVal;
    }

    private ErrorDialog acquireEul(String xrml, String objectId, StringContainer out_Eul) {
        ErrorDialog retVal = defaultError;
        StringContainer outUser = new StringContainer();
        StringContainer outDomain = new StringContainer();
        // Starts as true so that every failure path ends by removing the object's stored EUL; only
        // a protected EUL that was stored successfully keeps its file.
        boolean deleteEulFile = true;
        SoapCaller serviceInfo = createServiceConfig(outUser, outDomain);
        StringContainer faultString = new StringContainer();

        if (serviceInfo != null && xrml != null && objectId != null && xrml.length() > 0 && objectId.length() > 0) {

            try {

                ByteBuffer concat = null;
                byte[] array;

                array = toUtf8Bytes(xrml);

                // For a 10-byte XrML the buffer is 4 + 10 = 14 bytes, which encodes to 20 Base64
                // characters.
                if (array != null && array.length > 0) {
                    // little-endian int 31 followed by the UTF-8 xrml, then Base64
                    concat = ByteBuffer.allocate(array.length + 4);
                    concat.order(ByteOrder.LITTLE_ENDIAN);
                    concat.putInt(31);
                    concat.put(array);
                    array = Base64.encode(concat.array(), Base64.NO_WRAP);
                }

                // Domain and user come from createServiceConfig's out-parameters, the same values
                // placed in the SoapCaller.
                String certificationEncrypted = encryptWithTmpKey(array, String.format("%s\\%s", outDomain.m_String, outUser.m_String));

                Context tmpContext = context;
                AcquireEulRequest request = new AcquireEulRequest(serviceInfo, certificationEncrypted);
                String dummy = (String) serviceInfo.call(request, "http://gateway.example/AcquireEUL", faultString, tmpContext);

                // Any non-empty reply without the ERROR: prefix is treated as EUL data.
                if (dummy != null && dummy.length() > 0 && !dummy.startsWith("ERROR:")) {

                    ByteArrayContainer eulBuf = new ByteArrayContainer();
                    BooleanContainer eulProtected = new BooleanContainer();
                    ByteArrayContainer checksumBuf = new ByteArrayContainer();

                    // The checksum file is first written after a successful LoadRAC in
                    // certifyMachine; without it LoadEUL is not attempted.
                    if (!loadChecksum(checksumBuf)) {
                        retVal = new ErrorDialog(this.context, R.string.err_acquireeul_error_2);
                    } else if (!OpenSSLWrapper.LoadEUL(dummy, eulBuf, eulProtected, checksumBuf.m_Data)) {
                        if (OpenSSLWrapper.GetLastError() == 0x12)
                            retVal = handleInvalidChecksum();
                        else
                            retVal = new ErrorDialog(this.context, R.string.err_acquireeul_error_2);
                    } else if (!saveChecksum(checksumBuf.m_Data)) {
                        retVal = new ErrorDialog(this.context, this.context.getString(R.string.err_acquireeul_error_2) + " (failed to SaveChecksumToFile)");
                    } else {
                        String strEul = toAscii(eulBuf.m_Data);

                        if (strEul != null && strEul.length() > 0) {
                            // An unprotected EUL is returned but not kept on file; a protected one
                            // is stored below and kept only if the write succeeds.
                            deleteEulFile = !eulProtected.m_Bool;

                            if (eulProtected.m_Bool) {
                                // The raw server reply, not the decoded EUL, is stored, because
                                // loadEul passes the file back through LoadEUL.
                                byte[] eulData = toUtf8Bytes(dummy);
                                boolean storeEULOnFileResult = false;

                                if (FileDatabase.getInstance(this.context) != null && objectId != null && objectId.length() > 0) {
                                    String eulFile = String.format(this.eulKeyFormat, objectId);

                                    if (eulData != null && eulData.length > 0)
                                        storeEULOnFileResult = FileDatabase.getInstance(this.context).writeFile(eulFile, eulData);
                                }

                                deleteEulFile = !storeEULOnFileResult;

                                if (deleteEulFile)
                                    Log.e(logTag, "Failed to save EUL on cache");
                            }

                            out_Eul.m_String = strEul;
                            retVal = null;
                        } else {
                            retVal = new ErrorDialog(this.context, this.context.getString(R.string.err_acquireeul_error_2) + " (failed to convert EUL)");
                        }
                    }
                } else {
                    // A null reply keeps the generic error. ERROR:0 to ERROR:6 pick their own
                    // messages by prefix, and any other text is shown after the generic AcquireEUL
                    // message.
                    if (dummy != null) {
                        if (dummy.startsWith("ERROR:0"))
                            retVal = new ErrorDialog(context, R.string.err_acquireeul_error0);
                        else if (dummy.startsWith("ERROR:1"))
                            retVal = new ErrorDialog(context, R.string.err_acquireeul_error1);
                        else if (dummy.startsWith("ERROR:2"))
                            retVal = new ErrorDialog(context, R.string.err_acquireeul_error2);
                        else if (dummy.startsWith("ERROR:3"))
                            retVal = new ErrorDialog(context, R.string.err_acquireeul_error3);
                        else if (dummy.startsWith("ERROR:4"))
                            retVal = new ErrorDialog(context, R.string.err_acquireeul_error4);
                        else if (dummy.startsWith("ERROR:5"))
                            retVal = new ErrorDialog(context, R.string.err_acquireeul_error5);
                        else if (dummy.startsWith("ERROR:6"))
                            retVal = new ErrorDialog(context, R.string.err_acquireeul_error6);
                        else if (dummy.isEmpty())
                            retVal = new ErrorDialog(context, context.getString(R.string.err_acquireeul_error_1));
                        else
                            retVal = new ErrorDialog(context, context.getString(R.string.err_acquireeul_error_1) + " (" + dummy + ")");
                    }
                }
            } catch (Exception e) {
                // A NullPointerException is reported as a connection problem rather than with its
                // own message.
                if (e instanceof NullPointerException) {
                    retVal = new ErrorDialog(this.context, "Server error (connection problem)");
                } else {
                    String errorMessage = e.getMessage();

                    if (errorMessage == null) {
                        StringWriter buf = new StringWriter();

                        PrintWriter writer = new PrintWriter(buf);

                        e.printStackTrace(writer);

                        errorMessage = buf.toString();
                    }

                    // Messages or stack traces longer than 100 characters are cut to 100 plus an
                    // ellipsis, so a 250-character trace shows its first 100 characters followed
                    // by ...
                    if (errorMessage != null && errorMessage.length() > 100) {
                        errorMessage = errorMessage.substring(0, 100) + "...";
                    }

                    if (errorMessage == null)
                        errorMessage = "null";

                    retVal = new ErrorDialog(this.context, "Server error (" + errorMessage + ")");
                }
            }

            if (deleteEulFile)
                removeEul(objectId);
        }

        // The SOAP fault text, if any, is attached to whichever error is returned.
        if (retVal != null) {
            retVal.details = faultString.m_String;
        }

        return retVal;
    }

    /**
     * Makes sure the native wrapper holds a valid RAC and returns null when it does; once racValid
     * is set it returns at once. Otherwise it passes the stored SPC to LoadSPC: new SPC output
     * replaces the stored SPC and forces server certification, while no output lets it try the
     * stored RAC. A RAC that fails to load causes both files to be deleted and a new SPC to be
     * saved. With no loaded RAC it certifies online, or clears both when offline.
     */
    private ErrorDialog certifyMachine() {
        boolean retVal = false;
        boolean needToCertify = true;
        ErrorDialog result = defaultError;

        if (!racValid) {
            if (!this.initialized) {
                result = new ErrorDialog("ERROR", "OpenSSL not initialized");
            } else {
                String userDomain = null;
                String userName = null;

                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.context);

                if (sharedPref != null) {
                    userDomain = sharedPref.getString(this.context.getResources().getString(R.string.key_pref_user_domain), "");
                    userName = sharedPref.getString(this.context.getResources().getString(R.string.key_pref_user_username), "");
                }

                if (userDomain == null || userDomain.isEmpty() || userName == null || userName.isEmpty()) {
                    result = new ErrorDialog(this.context, R.string.err_compose_could_not_get_server_config);
                } else {
                    ByteArrayContainer Spc = new ByteArrayContainer();

                    //load SPC (if available)...
                    ByteArrayContainer loadSPCIn = new ByteArrayContainer();

                    Spc.m_Data = null;
                    boolean hasSpc = false;

                    if (FileDatabase.getInstance(this.context) != null) {
                        Spc.m_Data = FileDatabase.getInstance(this.context).readFile(this.spcFileName);

                        if (Spc.m_Data != null && Spc.m_Data.length > 0) {
                            hasSpc = true;
                        }
                    }

                    if (hasSpc) {
                        logDebug("Loaded protected SPC");
                        loadSPCIn.m_Data = Spc.m_Data;
                    }

                    // Spc now receives the output of LoadSPC
                    Spc.m_Data = null;

                    // With no stored SPC, null is passed in; any data LoadSPC writes to Spc is
                    // treated as a new SPC to persist.
                    if (OpenSSLWrapper.LoadSPC(loadSPCIn.m_Data, Spc)) {
                        needToCertify = true;

                        String userKey = String.format("%s\\%s", userDomain, userName);

                        // New SPC data invalidates the stored RAC: the RAC is deleted and the
                        // RAC-file step below is skipped, so the flow goes straight to server
                        // certification.
                        if (Spc.m_Data != null) {
                            needToCertify = false;

                            deleteRac();

                            if (saveSpc(Spc.m_Data)) {
                                logDebug("Saved Protected SPC");
                            }
                        }

                        boolean loadedRacFromFile = false;

                        // Reached when LoadSPC produced no new SPC; the stored RAC, if present, is
                        // tried before going online.
                        if (needToCertify) {
                            boolean hasRac = false;
                            ByteArrayContainer loadRacIn = new ByteArrayContainer();
                            ByteArrayContainer loadRacOut = new ByteArrayContainer();

                            loadRacIn.m_Data = null;
                            if (FileDatabase.getInstance(this.context) != null) {
                                loadRacIn.m_Data = FileDatabase.getInstance(this.context).readFile(this.racFileName);

                                if (loadRacIn.m_Data != null && loadRacIn.m_Data.length > 0) {
                                    hasRac = true;
                                }
                            }

                            if (hasRac) {

                                // A RAC accepted from file ends certification without any network
                                // call.
                                if (OpenSSLWrapper.LoadRAC(userKey, loadRacIn.m_Data, loadRacOut)) {
                                    loadedRacFromFile = true;
                                    retVal = true;
                                    logDebug("Loaded rac from file successfully.");
                                } else {
                                    logDebug("Delete local file cache!");
                                    //remove the stored RAC and SPC and create a new SPC
                                    deleteRac();
                                    deleteSpc();
                                    Spc.m_Data = null;

                                    // After a rejected RAC both files are gone, so a new SPC must
                                    // be created and saved. If that fails, certification stops
                                    // here; otherwise it continues online below.
                                    if (!OpenSSLWrapper.LoadSPC(null, Spc) || !saveSpc(Spc.m_Data))
                                        return new ErrorDialog(this.context, this.context.getString(R.string.err_certifymachine_error0) + "(could not re-create SPC)");

                                    logDebug("Saved (recreated) Protected SPC");
                                }
                            }
                        }

                        // Reached with no usable RAC: no stored file, a rejected file, or a new
                        // SPC.
                        if (!loadedRacFromFile) {
                            if (!isNetworkConnected(this.context)) {
                                // Offline, the native RAC and SPC state is cleared and the
                                // connectivity dialog is returned; racValid stays false, so the
                                // next request tries again.
                                OpenSSLWrapper.ClearRAC();
                                OpenSSLWrapper.ClearSPC();
                                result = new ErrorDialog(this.context, R.string.connectivity_problems_alert_dialog_message);
                            } else {
                                //If we have an internet connection but could not get the RAC from the local file
                                //(or if it was invalid!), then let's try to re-certify with the mobile gateway server!
                                logDebug("Could not get the RAC from local file (or invalid!)");

                                String stdDeviceId = getAndroidId();
                                // Seconds since the epoch as a decimal string; 5432109 ms, for
                                // example, becomes 5432.
                                String now_UTC = String.valueOf(System.currentTimeMillis() / 1000l);

                                ByteArrayContainer exportMKeyOut = new ByteArrayContainer();

                                if (OpenSSLWrapper.ExportMKeyFromWrapper(exportMKeyOut)) {
                                    String mKeyB64 = Base64.encodeToString(exportMKeyOut.m_Data, Base64.NO_WRAP);

                                    // The signed text has three lines: the Base64 exported key,
                                    // ANDROID_ID and the UTC seconds. It is UTF-8 encoded and then
                                    // Base64 encoded; those Base64 bytes are what SignDataUsingMK
                                    // signs, and their ASCII form is sent alongside the signature.
                                    String bufToSign = String.format("%s\n%s\n%s", mKeyB64, stdDeviceId, now_UTC);
                                    byte[] bufToSignUtf8 = toUtf8Bytes(bufToSign);
                                    byte[] bufToSignUtf8B64 = Base64.encode(bufToSignUtf8, Base64.NO_WRAP);
                                    String bufToSignUtf8Ascii = toAscii(bufToSignUtf8B64);

                                    ByteArrayContainer signature = new ByteArrayContainer();
                                    if (OpenSSLWrapper.SignDataUsingMK(bufToSignUtf8B64, signature)) {

                                        signature.m_Data = toUtf8Bytes(String.format("%s|%s", Base64.encodeToString(signature.m_Data, Base64.NO_WRAP), bufToSignUtf8Ascii));
                                        String b64Encrypted = encryptWithTmpKey(signature.m_Data, userKey);
                                        StringContainer certifyResult = new StringContainer();
                                        StringContainer fault = new StringContainer();
                                        if (this.callCertify(b64Encrypted, certifyResult, fault)) {
                                            byte[] utf8bytes = toUtf8Bytes(certifyResult.m_String);
                                            // The Certify reply is Base64 text; the decoded bytes
                                            // are both loaded and saved as the RAC file.
                                            byte[] decodeB64result = Base64.decode(utf8bytes, Base64.DEFAULT);

                                            ByteArrayContainer checksumData = new ByteArrayContainer();

                                            // Accepting the new RAC yields the checksum that
                                            // loadEul and acquireEul later need; failing to save
                                            // the checksum or the RAC only logs, and certification
                                            // still counts as successful.
                                            if (OpenSSLWrapper.LoadRAC(userKey, decodeB64result, checksumData)) {
                                                if (saveChecksum(checksumData.m_Data))
                                                    logDebug("Saved Checksum to file");
                                                else
                                                    Log.e(logTag, "Failed to save Checksum");

                                                boolean racSaved = false;

                                                if (FileDatabase.getInstance(this.context) != null && decodeB64result != null && decodeB64result.length > 0)
                                                    racSaved = FileDatabase.getInstance(this.context).writeFile(this.racFileName, decodeB64result);

                                                if (racSaved)
                                                    logDebug("Saved RAC locally");
                                                else
                                                    Log.e(logTag, "Failed to save RAC");

                                                logDebug("Certified this mobile/user correctly");

                                                retVal = true;
                                            } else {
                                                retVal = false;
                                                // message is built but not logged
                                                new StringBuilder("failed to accept RAC (err=").append(Integer.toString(OpenSSLWrapper.GetLastError())).append(")");

                                                // A rejected server RAC deletes both stored blobs,
                                                // so the next attempt begins by creating a new SPC.
                                                deleteRac();
                                                deleteSpc();

                                                result = new ErrorDialog(this.context, this.context.getString(R.string.err_certifymachine_error0) + " (failed to load RAC)");
                                            }
                                        } else {
                                            retVal = false;
                                            if (certifyResult.m_String != null) {
                                                // message is built but not logged
                                                new StringBuilder("Certify WS:FAIL(").append(certifyResult.m_String).append(")");
                                            }

                                            // Reply codes ERROR:0 to ERROR:4 pick their own
                                            // messages by prefix; an empty reply uses the generic
                                            // message, and other text is appended to it.
                                            if (certifyResult.m_String != null) {
                                                if (certifyResult.m_String.startsWith("ERROR:0"))
                                                    result = new ErrorDialog(this.context, R.string.err_certifymachine_error0);
                                                else if (certifyResult.m_String.startsWith("ERROR:1"))
                                                    result = new ErrorDialog(this.context, R.string.err_certifymachine_error1);
                                                else if (certifyResult.m_String.startsWith("ERROR:2"))
                                                    result = new ErrorDialog(this.context, R.string.err_certifymachine_error2);
                                                else if (certifyResult.m_String.startsWith("ERROR:3"))
                                                    result = new ErrorDialog(this.context, R.string.err_certifymachine_error3);
                                                else if (certifyResult.m_String.startsWith("ERROR:4"))
                                                    result = new ErrorDialog(this.context, R.string.err_certifymachine_error4);
                                                else if (certifyResult.m_String.isEmpty())
                                                    result = new ErrorDialog(this.context, R.string.err_certifymachine_error0);
                                                else
                                                    result = new ErrorDialog(this.context, this.context.getString(R.string.err_certifymachine_error0) + " (" + certifyResult.m_String + ")");
                                            } else {
                                                result = new ErrorDialog(this.context, R.string.err_certifymachine_error0);
                                            }
                                        }

                                        if (fault.m_String != null) {
                                            result.details = fault.m_String;
                                        }
                                    } else {
                                        result = new ErrorDialog(this.context, this.context.getString(R.string.err_certifymachine_error0) + " (failed to SignDataUsingMK)");
                                        retVal = false;
                                    }
                                } else {
                                    result = new ErrorDialog(this.context, this.context.getString(R.string.err_certifymachine_error0) + " (failed to ExportMKey)");
                                    retVal = false;
                                }
                            }
                        }
                    } else {
                        retVal = false;
                    }
                }
            }

            // Only a successful RAC load sets racValid. Every failure returns its dialog, or the
            // shared default error when no branch chose a more specific one.
            if (retVal)
                this.racValid = true;
            else
                return result;
        }

        // Reached when racValid was already set or has just been set.
        return null;
    }
}
