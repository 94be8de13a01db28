package com.ralrafen.android.rightswatch;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralrafen.android.rightswatch.application.App;
import com.ralrafen.android.rightswatch.data.WebServiceClient;
import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.ews.OAuthHandler;
import com.ralrafen.android.rightswatch.lib.soap.SearchGalOAuthRequest;
import com.ralrafen.android.rightswatch.lib.soap.SearchGalRequest;
import com.ralrafen.android.rightswatch.lib.soap.SearchResponse;
import com.ralrafen.android.rightswatch.lib.soap.StringList;

/**
 * GalLookupTask
 * Handles the network connection, executing the task, and
 * processing the resulting soap object.  Asynchronous task
 * so not to hang the UI.
 */
final class GalLookupTask extends AsyncTask {

    /**
     * The parent SearchGalActivity object, which receives the results.
     */
    final SearchGalActivity activity;

    /**
     * REQUIRED METHOD FOR ASYNC TASK
     */
    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on a background thread because the SOAP call does network I/O.
        StringList list = queryGal();
        return list;
    }

    /**
     * REQUIRED METHOD FOR ASYNC TASK
     */
    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread. result is null when there was no network, the query was empty, or
        // the search failed.
        activity.displayGalResults((StringList) result);
    }

    /**
     * Calls the web service's SOAP method for searching the GAL.
     * @return the GAL results, or null if the search could not be done
     */
    private StringList queryGal() {

        // Stays null on every path that does not get a response.
        StringList results = null;
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // Missing preferences default to empty strings, so the request can still be built, though
        // with empty credentials.
        String usesDomain = prefs.getString(
                activity.getResources().getString(R.string.key_pref_user_domain), "");
        String usesUsername = prefs.getString(
                activity.getResources().getString(R.string.key_pref_user_username), "");
        String usesPassword = prefs.getString(activity.getResources().getString(
                R.string.key_pref_user_password), "");

        // The password is stored encrypted in preferences and is decrypted before use.
        usesPassword = App.decryptPassword(usesPassword, activity.getApplicationContext());

        String url = "";
        // With multiple servers enabled, the legacy URL is built from the service address.
        // Otherwise the mobile gateway address is used.
        if (prefs.getBoolean(activity.getResources().getString(R.string.key_pref_multiple_servers),
                false)) {
            url = WebServiceClient.buildLegacyWebServiceUrl(prefs.getString(
                    activity.getResources().getString(
                            R.string.key_pref_bb_service_address), ""));
        } else {
            url = WebServiceClient.buildWebServiceUrl(prefs.getString(
                    activity.getResources().getString(
                            R.string.key_pref_mobile_gateway_address), ""));
        }
        WebServiceClient client = new WebServiceClient(
                activity.getApplicationContext(), url, usesUsername, usesPassword, usesDomain);

        // The query is trimmed, so input made only of spaces becomes empty and no search is made.
        String query = activity.searchField.getText().toString().trim();

        // Special case: a partially typed "smtp:" prefix gets "smtp:" put in front of it.
        if (query.equalsIgnoreCase("s") || query.equalsIgnoreCase("sm") ||
                query.equalsIgnoreCase("smt") || query.equalsIgnoreCase("smtp") ||
                query.equalsIgnoreCase("smtp:")) {
            // The match ignores case: "smt" becomes "smtp:smt", "SM" becomes "smtp:SM", and
            // "smtp:" becomes "smtp:smtp:".
            query = "smtp:" + query;
        }
        EwsConnection.getInstance(activity);
        // Returns null without contacting the server.
        if (!EwsConnection.isNetworkReady() || query.isEmpty()) {
            return results; // No network or nothing to search for
        }
        // Any exception ends with a null result, which the activity receives like an empty search.
        try {
            boolean isEwsOauth =
                    prefs.getBoolean(activity.getResources().getString(R.string.key_pref_use_oauth),
                            false);

            // The default authentication
            SearchGalRequest gal = new SearchGalRequest(usesDomain + "\\" +
                    usesUsername, query);
            // The password request is always built, because the OAuth path sends it together with
            // the token request.
            gal.password = ComposeMessageActivity.base64Encode(usesPassword);
            OAuthHandler oAuthHandler = OAuthHandler.getExistingInstance();
            SearchResponse galResponse;

            // OAuth is used only when the preference is on and a handler already exists. Otherwise
            // the search falls back to password authentication.
            if (isEwsOauth && oAuthHandler != null) {
                // Use the OAuth authentication.
                SearchGalOAuthRequest oauthGal = new SearchGalOAuthRequest(usesDomain + "\\" +
                        usesUsername, query);
                // The token may be empty. The password request sent with it still carries the
                // credentials.
                oauthGal.token = oAuthHandler.getTokenOrEmpty();

                // This method will send both the oauth and the normal auth soap objects.
                galResponse = client.searchGal(oauthGal.toSoapObject(),
                        SearchGalOAuthRequest.getUrl(),
                        gal.toSoapObject(),
                        SearchGalRequest.getUrl(), true);
            } else {
                // Use the normal authentication
                galResponse = client.searchGal(gal.toSoapObject(),
                        SearchGalRequest.getUrl(), null, null, false);
            }

            // The result list is the first property of the response. A null response gives a null
            // result.
            results = galResponse != null ? (StringList) galResponse.getProperty(0) : null;
            return results;

        } catch (Exception e) {
            // didn't work, just leave it empty
            Log.e("SearchGalActivity", String.valueOf(e.getMessage()));
        }
        return results;
    }

    /**
     * Initializes a new instance of the GalLookUpTask class
     * @param galActivity The parent SearchGalActivity object, which receives the results.
     */
    GalLookupTask(SearchGalActivity galActivity) {
        // The activity is held until the task ends and must stay usable for onPostExecute.
        super();
        this.activity = galActivity;
    }
}
