/*
 * Stand-in: Apache HttpClient 4.5 HttpGet under the obfuscated name the EWS client was built
 * against. The caller sets the request config through field f.
 */
package a.a.a.a.b.c;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;

public final class f extends HttpGet {

    /** config */
    public RequestConfig f;

    public f(String uri) {
        super(uri);
    }

    @Override
    public RequestConfig getConfig() {
        return f;
    }

    /** releaseConnection() */
    public void j() {
        releaseConnection();
    }
}
