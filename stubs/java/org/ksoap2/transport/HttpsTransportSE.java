/*
 * Stand-in for ksoap2-android 3.4 (org.ksoap2.transport.HttpsTransportSE). Written from the
 * project's callers: HttpTransportSE to https://host:port/file, with the platform's TLS trust.
 */
package org.ksoap2.transport;

public class HttpsTransportSE extends HttpTransportSE {

    public HttpsTransportSE(String host, int port, String file, int timeout) {
        super("https://" + host + ":" + port + file, timeout);
    }
}
