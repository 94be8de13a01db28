/*
 * Sends SOAP 1.1 requests to a web service through ksoap2 and turns the replies into the app's
 * response classes. searchGal and sendEmail each build a serialization envelope and register
 * mappings from the service's response element names to local classes. Each then hands the
 * envelope to call, which picks an HTTP or HTTPS transport from serviceUrl and performs the
 * request. A reply that does not deserialize into the expected class gives a null result; for an
 * OAuth GAL search it instead leads to one retry with a fallback request. When a debug preference
 * is on, call also copies the raw response into a StringContainer if the request fails.
 */
package com.ralrafen.android.rightswatch.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralrafen.android.rightswatch.R;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;
import com.ralrafen.android.rightswatch.lib.soap.MailEnvelope;
import com.ralrafen.android.rightswatch.lib.soap.SearchGalOAuthResponse;
import com.ralrafen.android.rightswatch.lib.soap.SearchGalResponse;
import com.ralrafen.android.rightswatch.lib.soap.SearchResponse;
import com.ralrafen.android.rightswatch.lib.soap.SearchResultList;
import com.ralrafen.android.rightswatch.lib.soap.SendEmailResponse;
import com.ralrafen.android.rightswatch.lib.soap.StringList;

import java.io.IOException;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * SOAP client for the web service.
 */
public final class WebServiceClient {

    private String baseUrl;
    private String serviceUrl;
    private String ntUserName;
    private String domain;
    private String password;

    public Context context;

    /**
     * Copied into each envelope's dotNet flag, which changes how ksoap2 encodes the request for
     * .NET services.
     */
    public boolean useDotNet = true;

    /**
     * Constructor
     * 
     * @param aContext A context
     * @param aBaseUrl The web service URL
     * @param aUserName The NT domain username
     * @param aPassword The NT domain password
     * @param aDomain The NT domain
     */
    public WebServiceClient(
            Context aContext,
            String aBaseUrl,
            String aUserName,
            String aPassword,
            String aDomain
    ) {
        this.context = aContext;
        this.baseUrl = aBaseUrl;
        // call posts to exactly this URL and nothing here changes it, so aBaseUrl must already be
        // the full endpoint, such as a result of buildWebServiceUrl.
        this.serviceUrl = this.baseUrl;
        this.ntUserName = aUserName;
        this.password = aPassword;
        this.domain = aDomain;
    }

    /**
     * Searches the Global Address List.
     * 
     * @param request The request to send
     * @param action The SOAP action of the request
     * @param fallbackAction Request sent instead if the OAuth call fails
     * @param fallbackActionSoap11 SOAP action of the fallback request
     * @param allowOAuthFallback Whether the request is an OAuth one; if the call
     *                           fails, the fallback request is sent.
     * 
     * @return The search response, or null
     * @throws IOException
     * @throws XmlPullParserException
     */
    public final SearchResponse searchGal(
            SoapObject request,
            String action,
            SoapObject fallbackAction,
            String fallbackActionSoap11,
            boolean allowOAuthFallback
    ) throws IOException, XmlPullParserException {
        SearchResponse result = null;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = useDotNet;
        envelope.setOutputSoapObject(request);
        // Unknown elements in the reply are ignored instead of throwing.
        envelope.avoidExceptionForUnknownProperty = true;
        envelope.implicitTypes = true;

        // These mappings decide which class ksoap2 builds for bodyIn. The OAuth and plain searches
        // map different element names, so the instanceof check below succeeds only when the reply
        // matches the mapping chosen here.
        if (allowOAuthFallback) {
            envelope.addMapping("cssecure.csw.pt", "SearchGALOAuthResponse",
                    new SearchGalOAuthResponse().getClass()
            );
            envelope.addMapping("cssecure.csw.pt", "SearchGALOAuthResult",
                    SearchResultList.class
            );
        } else {
            envelope.addMapping("cssecure.csw.pt", "SearchGALResponse",
                    new SearchGalResponse().getClass());
            envelope.addMapping("cssecure.csw.pt", "SearchGALResult",
                    StringList.class
            );
        }

        // No debug dump is requested, so call never reads preferences and a null context is
        // accepted.
        call(envelope, action, null, null);

        if (envelope.bodyIn != null) {
            if (envelope.bodyIn instanceof SearchGalResponse
                    || envelope.bodyIn instanceof SearchGalOAuthResponse) {
                result = (SearchResponse) envelope.bodyIn;
            } else {
                // Any other body, such as a fault or an unmapped element, triggers the fallback
                // once. The recursive call passes false and null fallbacks, so it cannot recurse
                // again. A reply with no body at all returns null without a fallback.
                if (allowOAuthFallback && fallbackAction != null
                        && fallbackActionSoap11 != null) {
                    Log.i("CSBBWebServiceSoap",
                            "Failed to SearchGAL with OAuth. Probably an older server version. Will try with NTLM.");
                    result = searchGal(fallbackAction, fallbackActionSoap11,
                            null, null, false);
                }
            }
        }

        return result;
    }

    /**
     * Sends-out an email via Web Service
     * 
     * @throws XmlPullParserException
     * @throws IOException
     */
    public final SendEmailResponse sendEmail(
            MailEnvelope mailEnvelope,
            StringContainer debugDump,
            Context context
    ) throws IOException, XmlPullParserException {
        // debugDump must be non-null, and because it is passed on to call, context must be
        // non-null for the preference lookup. Clearing it first keeps a dump from an earlier send
        // from being reported.
        debugDump.m_String = null;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11
        );

        envelope.dotNet = useDotNet;

        // PROPERTIES
        SoapObject request = new SoapObject("cssecure.csw.pt", "SendEmail");
        // The request fields come from mailEnvelope.message, label and status, sent under the
        // service's names eEmail, strNTUserName and strPwd.
        request.addProperty("eEmail", mailEnvelope.message);
        request.addProperty("strNTUserName", mailEnvelope.label);
        request.addProperty("strPwd", mailEnvelope.status);

        envelope.setOutputSoapObject(request);
        envelope.implicitTypes = true;
        SendEmailResponse result = null;
        envelope.addMapping("cssecure.csw.pt", "SendEmailResponse",
                new SendEmailResponse().getClass()
        );

        call(envelope, "cssecure.csw.pt/SendEmail", debugDump, context);

        // RES.
        if (envelope.bodyIn != null && !(envelope.bodyIn instanceof SoapFault)
                && envelope.bodyIn instanceof SendEmailResponse
        ) {
            // Only a body deserialized into SendEmailResponse is returned; faults and other
            // replies give null, while transport and parse errors propagate as exceptions.
            result = (SendEmailResponse) envelope.bodyIn;
        }

        return result;
    }

    /**
     * Simply perform a SOAP Web Service call
     * 
     * @param envelope
     * @param action
     * @param debugDump
     * @param context
     * @throws IOException
     * @throws XmlPullParserException
     */
    public final void call(
            SoapEnvelope envelope,
            String action,
            StringContainer debugDump,
            Context context
    ) throws IOException, XmlPullParserException {
        HttpTransportSE androidHttpTransport = null;

        if (serviceUrl.trim()
                .toLowerCase(Locale.getDefault())
                .startsWith("https")) {
            String url = serviceUrl.substring(8);
            String host;
            int port;
            int index = url.indexOf("/");

            String path = url.substring(index);
            host = url.substring(0, index);
            index = host.indexOf(":");
            if (index == -1) {
                port = 443;
            } else {
                port = Integer.parseInt(host.substring(index + 1));
                host = host.substring(0, index);
            }

            // Both transports use a 60000 ms timeout.
            androidHttpTransport = new HttpsTransportSE(host, port, path, 60000);
        } else {
            androidHttpTransport = new HttpTransportSE(serviceUrl, 60000);
        }

        // Capturing the dump requires both a non-null debugDump and the key_pref_detailed_ws_dbg
        // preference set. Setting transport.debug makes ksoap2 keep responseDump.
        if (debugDump != null) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            if (sharedPref.getBoolean(context.getString(R.string.key_pref_detailed_ws_dbg), false)) {
                try {
                    androidHttpTransport.debug = true;
                    debugDump.m_String = null;
                    androidHttpTransport.call(action, envelope);
                } catch (XmlPullParserException ex) {
                    // On failure the raw response is copied out before the exception is rethrown;
                    // after a successful call debugDump stays null.
                    debugDump.m_String = androidHttpTransport.responseDump;
                    throw ex;
                } catch (IOException ex) {
                    debugDump.m_String = androidHttpTransport.responseDump;
                    throw ex;
                }
            }
            else {
                // With the preference off, debugDump keeps whatever the caller left in it.
                androidHttpTransport.call(action, envelope);
            }
        }
        else {
            androidHttpTransport.call(action, envelope);
        }
    }

    /**
     * Given a Base Url, convert it to a Service Url
     * 
     * @param aBaseUrl e.g. http://myserver
     * @return e.g. http://myserver/rightswatch-bb-webservice/CSBlackBerry
     *         WebService.asmx
     */
    public static String buildWebServiceUrl(String aBaseUrl) {
        String result = aBaseUrl;
        if (result != null && !result.endsWith("/")) {
            result = result + "/";
        }
        
        result = result + "rightswatch-bb-webservice/CSBlackBerryWebService.asmx";
        return result;
    }

    /**
     * Given a Base Url, convert it to a Service Url
     * 
     * @param aBaseUrl e.g. http://myserver
     * @return e.g. http://myserver/CSBlackBerryWebService.asmx
     */
    public static String buildLegacyWebServiceUrl(String aBaseUrl) {
        String result = aBaseUrl;
        // Same slash rule as buildWebServiceUrl, but the service file sits directly under the base
        // URL.
        if (result != null && !result.endsWith("/")) {
            result = result + "/";
        }
        
        result = result + "CSBlackBerryWebService.asmx";
        return result;
    }

}
