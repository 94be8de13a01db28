/*
 * Stand-in: Apache HttpClient 4.5 HttpPost under the obfuscated name the EWS client was built
 * against. The caller sets the request config through field f and the body through field c.
 */
package a.a.a.a.b.c;

import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;

public final class h extends HttpPost {

    /** config */
    public RequestConfig f;
    /** entity */
    public HttpEntity c;

    public h(URI uri) {
        super(uri);
    }

    /** addHeader(String, String) */
    public void a(String name, String value) {
        addHeader(name, value);
    }

    @Override
    public RequestConfig getConfig() {
        return f;
    }

    @Override
    public HttpEntity getEntity() {
        return c;
    }

    /** releaseConnection() */
    public void j() {
        releaseConnection();
    }
}
