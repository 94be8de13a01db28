package com.ralrafen.android.rightswatch.ews;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;

/**
 * The https socket factory of the EWS clients: the platform's trusted certificates and host name
 * check.
 */
final class SslSocketFactories {

    static SSLConnectionSocketFactory createSocketFactory() throws GeneralSecurityException {
        return new SSLConnectionSocketFactory(SSLContext.getDefault(), SSLConnectionSocketFactory.getDefaultHostnameVerifier());
    }
}
