/*
 * Stand-in for ksoap2-android 3.4 (org.ksoap2.transport.HttpTransportSE). Written from the
 * project's callers: posts a SOAP envelope over HTTP(S) without authentication.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE extends Transport {

    /** timeout: connect and read time-out in milliseconds. */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.connectTimeout = timeout;
        this.readTimeout = timeout;
    }

    @Override
    public void call(String soapAction, SoapEnvelope envelope, List headers)
            throws IOException, XmlPullParserException {
        byte[] request = createRequestData(envelope);
        HttpURLConnection connection = post(soapAction, request, null);
        parseResponse(envelope, connection, connection.getResponseCode());
    }
}
