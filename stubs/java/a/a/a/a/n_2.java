/*
 * Stand-in: Apache HttpClient 4.5 HttpHost under the obfuscated name the EWS client was built
 * against. Holds the real org.apache.http.HttpHost.
 */
package a.a.a.a;

import org.apache.http.HttpHost;

public final class n_2 {

    public final HttpHost host;

    public n_2(HttpHost host) {
        this.host = host;
    }
}
