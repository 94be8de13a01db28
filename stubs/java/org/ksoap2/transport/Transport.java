/*
 * Stand-in for ksoap2-android 3.4 (org.ksoap2.transport.Transport). Written from the project's
 * callers: what HttpTransportSE and NtlmTransport share — the request envelope as UTF-8 XML, the
 * HTTP POST with its SOAPAction, and the answer parsed back into the envelope.
 */
package org.ksoap2.transport;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class Transport {

    protected String url;
    protected int connectTimeout = 20000;
    protected int readTimeout = 20000;

    /** Keep the request in requestDump and the answer in responseDump. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        call(soapAction, envelope, null);
    }

    /**
     * Posts the envelope's request and parses the answer into envelope.bodyIn. headers: further
     * request headers; none of the callers gives any.
     */
    public abstract void call(String soapAction, SoapEnvelope envelope, List headers)
            throws IOException, XmlPullParserException;

    protected byte[] createRequestData(SoapEnvelope envelope) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlSerializer writer = Xml.newSerializer();
        writer.setOutput(out, "UTF-8");
        envelope.write(writer);
        writer.flush();
        byte[] data = out.toByteArray();
        requestDump = debug ? new String(data, "UTF-8") : null;
        responseDump = null;
        return data;
    }

    /** Opens a POST of the request, with authorization as the Authorization header when not null. */
    protected HttpURLConnection post(String soapAction, byte[] request, String authorization) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "ksoap2-android/3.4");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", soapAction);
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        OutputStream out = connection.getOutputStream();
        out.write(request);
        out.close();
        return connection;
    }

    /** Reads and closes the body of an answer, so that its connection can be used again. */
    protected static byte[] readBody(HttpURLConnection connection, int status) throws IOException {
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                body.write(buffer, 0, count);
            }
            in.close();
        }
        return body.toByteArray();
    }

    /**
     * Parses the answer into the envelope. An HTTP error other than 500 (which carries SOAP faults)
     * is thrown as an IOException.
     */
    protected void parseResponse(SoapEnvelope envelope, HttpURLConnection connection, int status)
            throws IOException, XmlPullParserException {
        byte[] body = readBody(connection, status);
        if (debug) {
            responseDump = new String(body, "UTF-8");
        }
        if (status != HttpURLConnection.HTTP_INTERNAL_ERROR && (status < 200 || status >= 300)) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(body), null);
        envelope.parse(parser);
    }
}
