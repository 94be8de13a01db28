/*
 * Stand-in for ksoap2-android's NtlmTransport (org.ksoap2.transport.NtlmTransport), with the two
 * members the project's own build of it added (setTimeouts, isInstanceOfConnectionPoolTimeoutException).
 * Written from the project's callers: posts a SOAP envelope and signs each request in with its own
 * credentials, with NTLM messages from jcifs 1.3.17 on one kept-alive connection, so a connection
 * that another account signed in never carries it as that account.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

import jcifs.ntlmssp.Type1Message;
import jcifs.ntlmssp.Type2Message;
import jcifs.ntlmssp.Type3Message;
import jcifs.util.Base64;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class NtlmTransport extends Transport {

    private String user;
    private String password;
    private String domain;
    private String workstation;

    public NtlmTransport() {
    }

    public void setCredentials(String url, String user, String password, String domain, String workstation) {
        this.url = url;
        this.user = user;
        this.password = password;
        this.domain = domain;
        this.workstation = workstation;
    }

    public void setTimeouts(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * Whether the call failed because no connection to the server came in time. This transport
     * keeps no pool of its own: the time-outs of the connection stand for it.
     */
    public static boolean isInstanceOfConnectionPoolTimeoutException(Exception e) {
        return e instanceof SocketTimeoutException;
    }

    /** Throws an IOException "Failed Authentication" when the server refuses the credentials. */
    @Override
    public void call(String soapAction, SoapEnvelope envelope, List headers)
            throws IOException, XmlPullParserException {
        byte[] request = createRequestData(envelope);
        Type1Message type1 = new Type1Message(Type1Message.getDefaultFlags(), domain, workstation);
        HttpURLConnection connection = post(soapAction, request, "NTLM " + Base64.encode(type1.toByteArray()));
        int status = connection.getResponseCode();
        String challenge = challenge(connection);
        if (status == HttpURLConnection.HTTP_UNAUTHORIZED && challenge != null && challenge.length() > 0) {
            readBody(connection, status);
            Type2Message type2 = new Type2Message(Base64.decode(challenge));
            Type3Message type3 = new Type3Message(type2, password, domain, user, workstation,
                    Type3Message.getDefaultFlags(type2));
            connection = post(soapAction, request, "NTLM " + Base64.encode(type3.toByteArray()));
            status = connection.getResponseCode();
        }
        if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
            readBody(connection, status);
            throw new IOException("Failed Authentication");
        }
        parseResponse(envelope, connection, status);
    }

    /** The NTLM token of the server's WWW-Authenticate headers ("" for a bare NTLM offer), or null. */
    private static String challenge(HttpURLConnection connection) {
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (!"WWW-Authenticate".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String value : header.getValue()) {
                String text = value.trim();
                if (text.equalsIgnoreCase("NTLM")) {
                    return "";
                }
                if (text.regionMatches(true, 0, "NTLM ", 0, 5)) {
                    return text.substring(5).trim();
                }
            }
        }
        return null;
    }
}
