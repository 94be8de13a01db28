/*
 * Fetches a protected mail's header details in the background and hands them to
 * DisplayMessageActivity. onPreExecute posts ShowHeaderViewsRunnable to show the progress views.
 * doInBackground runs retrieveHeaders, which checks the mail_headers SQLite cache first, then
 * tries up to two times a per-message file cache and after it the GetEmailDetails SOAP call.
 * onPostExecute stores the result in activity.headerDetails and posts ShowMailDetailsRunnable, or
 * posts ShowHeaderErrorRunnable on a null or invalid result. A SOAP reply is written to the file
 * cache, and any valid result from the loop is inserted into mail_headers.
 */
package com.ralrafen.android.rightswatch;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.ralrafen.android.rightswatch.application.App;
import com.ralrafen.android.rightswatch.data.MailHeaderDatabase;
import com.ralrafen.android.rightswatch.data.WebServiceClient;
import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.ews.OAuthHandler;
import com.ralrafen.android.rightswatch.lib.soap.AttachmentArray;
import com.ralrafen.android.rightswatch.lib.soap.EmailDetails;
import com.ralrafen.android.rightswatch.lib.soap.EmailMessage;
import com.ralrafen.android.rightswatch.lib.soap.GetEmailDetailsResponse;
import com.ralrafen.android.rightswatch.lib.soap.HeaderCredentials;
import com.ralrafen.android.rightswatch.lib.soap.RightsList;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;
import com.ralrafen.android.rightswatch.mobile.FileDatabase;

import java.util.Locale;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

final class RetrieveEmailHeadersTask extends AsyncTask<String, Void, EmailDetails> {
    /**
     * Activity whose views, preferences, context and headerDetails field this task uses; the
     * posted runnables reach the activity through this field.
     */
    final DisplayMessageActivity activity;

    private RetrieveEmailHeadersTask(DisplayMessageActivity displayMessageActivity) {
        this.activity = displayMessageActivity;
    }

    /**
     * The byte argument is ignored. This package-visible constructor only forwards to the private
     * one and is the way other classes create the task.
     */
    RetrieveEmailHeadersTask(DisplayMessageActivity displayMessageActivity, byte unused) {
        this(displayMessageActivity);
    }

    @Override
    protected final void onPreExecute() {
        Log.d("DisplayMessage", "RetrieveEmailHeadersTask - onPreExecute");
        // onPreExecute already runs on the main thread; posting still defers the view changes to a
        // later main-looper message instead of running them inline.
        new Handler(Looper.getMainLooper()).post(new ShowHeaderViewsRunnable(this));
    }

    @Override
    protected final EmailDetails doInBackground(String... params) {
        return retrieveHeaders(params);
    }

    @Override
    protected final void onPostExecute(EmailDetails emailData) {
        Log.d("DisplayMessage", "RetrieveEmailHeadersTask - onPostExecute");
        // Null covers bad input, cancellation and exhausted retries, while isValid rejects a
        // parsed but unusable result.
        if (emailData == null || !emailData.isValid()) {
            new Handler(Looper.getMainLooper()).post(new ShowHeaderErrorRunnable(this));
            return;
        }
        // Only the email part of the details is kept. It is set before the runnable is posted
        // because ShowMailDetailsRunnable reads headerDetails when it runs.
        this.activity.headerDetails = emailData.email;
        new Handler(Looper.getMainLooper()).post(new ShowMailDetailsRunnable(this));
    }

    /**
     * Returns the parsed details or null. The result is the SQLite cache entry when that row
     * parses, and otherwise whatever the retry loop produced.
     */
    private EmailDetails retrieveHeaders(String... params) {
        EmailDetails emailData;
        String msgID;
        // Both identifiers must be non-null and non-empty, or the method returns null without
        // touching any cache or the network. Example: "abc" and "Def" give the key "ABC||DEF".
        // Locale.ENGLISH keeps the uppercasing independent of the device locale.
        if (params == null || params.length < 2 || params[0] == null || params[0].isEmpty() || params[1] == null || params[1].isEmpty()) {
            Log.e("DisplayMessage", "RetrieveEmailHeadersTask invalid input parameters");
            emailData = null;
        } else {
            // cache key built from both message identifiers
            msgID = params[0].toUpperCase(Locale.ENGLISH) + "||" + params[1].toUpperCase(Locale.ENGLISH);
            if (isCancelled()) {
                Log.w("DisplayMessage", "RetrieveEmailHeadersTask cancelled");
                emailData = null;
            } else {
                // A null database field is treated as an unusable cache and logged; the task then
                // goes on to the network instead of stopping.
                MailHeaderDatabase headerDatabase = MailHeaderDatabase.getInstance(this.activity.getApplicationContext());
                String cachedHeaders;
                if (headerDatabase.database != null && msgID != null && msgID.length() > 0) {
                    Cursor cursor = headerDatabase.database.query("mail_headers", new String[]{"rpmsg_headers"}, "rpmsg_id=?",
                            new String[]{msgID}, null, null, null);
                    // Only the first row's rpmsg_headers column is read. A fresh cursor sits
                    // before the first row, so moveToFirst positions it when isFirst is false.
                    if (cursor.getCount() > 0 && cursor.getColumnCount() > 0
                            && (cursor.isFirst() || cursor.moveToFirst())) {
                        cachedHeaders = cursor.getString(0);
                    } else {
                        cachedHeaders = null;
                    }
                    // The cursor is closed before the value is checked; the String from getString
                    // is already held.
                    cursor.close();
                    // An empty string is handled the same as a missing row, so the task falls
                    // through to the network.
                    if (cachedHeaders == null || cachedHeaders.isEmpty()) {
                        Log.e(MailHeaderDatabase.TAG, "Failed to getMailHeader from cache");
                        cachedHeaders = null;
                    }
                } else {
                    Log.e(MailHeaderDatabase.TAG, "Invalid state");
                    cachedHeaders = null;
                }
                if (cachedHeaders != null) {
                    emailData = new EmailDetails();
                    // A successful parse returns at once, skipping both the deletion and the whole
                    // network loop.
                    if (emailData.parseFromString(cachedHeaders)) {
                        return emailData;
                    }
                    // the cached entry could not be parsed, drop it
                    MailHeaderDatabase staleDatabase = MailHeaderDatabase.getInstance(this.activity.getApplicationContext());
                    // The row that failed to parse is deleted, so a later successful fetch can
                    // insert a fresh one under the same key.
                    if (staleDatabase.database != null && msgID != null && msgID.length() > 0) {
                        int deleted = staleDatabase.database.delete("mail_headers", "rpmsg_id=?", new String[]{msgID});
                        // Exactly one deleted row is expected; zero or several are only logged.
                        if (deleted != 1) {
                            Log.w(MailHeaderDatabase.TAG, "Deleted rows: " + deleted);
                        }
                    } else {
                        Log.e(MailHeaderDatabase.TAG, "Invalid state");
                    }
                }
                // A cancel at this point skips the network and reaches the null return after this
                // block.
                if (!isCancelled()) {
                    EmailDetails newDetails = null;
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext());
                    // Missing preferences default to empty strings, which make every attempt skip
                    // the network.
                    String domain = prefs.getString(this.activity.getResources().getString(R.string.key_pref_user_domain), "");
                    String user = prefs.getString(this.activity.getResources().getString(R.string.key_pref_user_username), "");
                    String pwd = App.decryptPassword(prefs.getString(this.activity.getResources().getString(R.string.key_pref_user_password), ""), this.activity.context);
                    // The multiple-servers preference selects the legacy service address and URL
                    // builder; otherwise the mobile gateway address is used.
                    String serviceURL = prefs.getBoolean(this.activity.getResources().getString(R.string.key_pref_multiple_servers), false) ? WebServiceClient.buildLegacyWebServiceUrl(prefs.getString(this.activity.getResources().getString(R.string.key_pref_bb_service_address), "")) : WebServiceClient.buildWebServiceUrl(prefs.getString(this.activity.getResources().getString(R.string.key_pref_mobile_gateway_address), ""));
                    // At most two attempts are made. Each failed attempt sleeps one second, so a
                    // run where both fail waits about two seconds before returning null.
                    int tryCount = 0;
                    while (tryCount < 2) {
                        if (isCancelled()) {
                            Log.w("DisplayMessage", "RetrieveEmailHeadersTask cancelled");
                            return null;
                        }
                        if (tryCount > 0) {
                            Log.w("DisplayMessage", "Retrying header retrieve  attempt " + tryCount);
                        }
                        // A blank domain, user, password or URL skips the network for this
                        // attempt, leaving newDetails null, so the attempt counts as failed.
                        if (!(domain.trim().length() == 0 || user.trim().length() == 0 || pwd.trim().length() == 0 || serviceURL.trim().length() == 0)) {
                            EwsConnection.getInstance(this.activity);
                            // When the network is not ready the attempt fails in the same way as
                            // with a blank credential.
                            if (EwsConnection.isNetworkReady()) {
                                WebServiceClient wsClient = new WebServiceClient(this.activity.getApplicationContext(), serviceURL, user, pwd, domain);
                                // The literal "NULL" is sent as sKey unless the OAuth preference
                                // is on.
                                String oauthToken = "NULL";
                                if (prefs.getBoolean(this.activity.getResources().getString(R.string.key_pref_use_oauth), false)) {
                                    oauthToken = OAuthHandler.getInstance(this.activity).getTokenOrEmpty();
                                }
                                // The id is the Base64 of the cache key from the platform-default
                                // charset, with flags 0. It names the file cache entry and is sent
                                // as sId. The user name is sent as domain, backslash, user.
                                HeaderCredentials headerContext = new HeaderCredentials(Base64.encodeToString(msgID.getBytes(), 0), oauthToken, domain + "\\" + user, ComposeMessageActivity.base64Encode(pwd));
                                if (isCancelled()) {
                                    return null;
                                }
                                // status is filled by wsClient.call and is not read afterward in
                                // this method.
                                StringContainer status = new StringContainer();
                                try {
                                    Context context = this.activity.context;
                                    boolean fromCache = false;
                                    GetEmailDetailsResponse response = null;
                                    // look for headers stored on the device before asking the web service
                                    if (FileDatabase.getInstance(wsClient.context) != null) {
                                        // The file is named by the Base64 id plus ".rwmh", a
                                        // different key from the SQLite row's.
                                        byte[] cached = FileDatabase.getInstance(wsClient.context).readFile(headerContext.id + ".rwmh");
                                        if (cached != null) {
                                            String cachedText = new String(cached, "UTF-8");
                                            if (cachedText.length() > 0) {
                                                response = new GetEmailDetailsResponse();
                                                response.details = new EmailDetails();
                                                // fromCache is true only when the file text parses;
                                                // otherwise the SOAP call still runs.
                                                fromCache = response.details.parseFromString(cachedText);
                                            }
                                        }
                                    }
                                    if (!fromCache) {
                                        // 110 is ksoap2's SOAP 1.1 version constant.
                                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
                                        envelope.dotNet = wsClient.useDotNet;
                                        SoapObject request = new SoapObject("soap.service.example", "GetEmailDetails");
                                        request.addProperty("sId", headerContext.id);
                                        request.addProperty("sKey", headerContext.key);
                                        request.addProperty("sNTUserName", headerContext.ntUserName);
                                        request.addProperty("sPwd", headerContext.password);
                                        envelope.setOutputSoapObject(request);
                                        envelope.implicitTypes = true;
                                        // These mappings let ksoap2 build GetEmailDetailsResponse,
                                        // EmailDetails, EmailMessage, AttachmentArray and
                                        // RightsList objects from the reply's element types.
                                        envelope.addMapping("soap.service.example", "GetEmailDetailsResponse",
                                                new GetEmailDetailsResponse().getClass());
                                        envelope.addMapping("soap.service.example", "SEmailPackage",
                                                new EmailDetails().getClass());
                                        envelope.addMapping("soap.service.example", "SEmail",
                                                new EmailMessage().getClass());
                                        new AttachmentArray().registerMapping(envelope);
                                        envelope.addMapping("soap.service.example", "SRightsList",
                                                new RightsList().getClass());
                                        wsClient.call(envelope, "soap.service.example/GetEmailDetails", status, context);
                                        // Any other body leaves response as it was, and nothing is
                                        // written to the file cache.
                                        if (envelope.bodyIn instanceof GetEmailDetailsResponse) {
                                            response = (GetEmailDetailsResponse) envelope.bodyIn;
                                            if (FileDatabase.getInstance(wsClient.context) != null) {
                                                // The "" + prefix turns a null encoded string into
                                                // the text "null" instead of throwing.
                                                String encoded = "" + response.details.toEncodedString();
                                                FileDatabase.getInstance(wsClient.context)
                                                        .writeFile(headerContext.id + ".rwmh", encoded.getBytes("UTF-8"));
                                            }
                                        }
                                    }
                                    // Property 0 of the response is cast to EmailDetails; with no
                                    // response, newDetails keeps its earlier value.
                                    newDetails = response != null ? (EmailDetails) response.getProperty(0) : newDetails;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (isCancelled()) {
                            Log.w("DisplayMessage", "RetrieveEmailHeadersTask cancelled");
                            return null;
                        }
                        // Missing or invalid details sleep one second and retry; the sleep also
                        // happens after the final attempt.
                        if (newDetails == null || !newDetails.isValid()) {
                            if (isCancelled()) {
                                Log.w("DisplayMessage", "RetrieveEmailHeadersTask cancelled");
                                return null;
                            }
                            SystemClock.sleep(1000L);
                            tryCount++;
                            continue;
                        }
                        // A valid result, whether from the file or the network, is inserted under
                        // the uppercase key so that the next open is answered by the first SQLite
                        // lookup. insert returns -1 on failure, which is only logged.
                        MailHeaderDatabase cacheDatabase = MailHeaderDatabase.getInstance(this.activity.getApplicationContext());
                        String encodedHeaders = newDetails.toEncodedString();
                        if (cacheDatabase.database != null && msgID != null && encodedHeaders != null && msgID.length() > 0 && encodedHeaders.length() > 0) {
                            ContentValues values = new ContentValues();
                            values.put("rpmsg_id", msgID);
                            values.put("rpmsg_headers", encodedHeaders);
                            if (cacheDatabase.database.insert("mail_headers", null, values) == -1L) {
                                Log.e(MailHeaderDatabase.TAG, "Failed to write data");
                            }
                        } else {
                            Log.e(MailHeaderDatabase.TAG, "Invalid state");
                        }
                        // The loop ends at the first valid result.
                        break;
                    }
                    // A cancel that arrives after a success still discards the result.
                    if (isCancelled()) {
                        Log.w("DisplayMessage", "RetrieveEmailHeadersTask cancelled");
                        newDetails = null;
                    }
                    return newDetails;
                }
                // Reached only when the task was cancelled before the network loop.
                Log.w("DisplayMessage", "RetrieveEmailHeadersTask cancelled");
                emailData = null;
            }
        }
        // Null here comes from bad input or an early cancel; a cache hit and the loop result
        // return earlier.
        return emailData;
    }
}
