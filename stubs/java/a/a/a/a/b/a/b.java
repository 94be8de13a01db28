/*
 * Stand-in: Apache HttpClient 4.5 RequestConfig.Builder under the obfuscated name the EWS client was
 * built against. The callers set its fields directly; the field letters follow the declaration
 * order of the real builder, and each starts at the real builder's default. a() builds a real
 * org.apache.http.client.config.RequestConfig.
 */
package a.a.a.a.b.a;

import java.util.Collection;

import org.apache.http.client.config.RequestConfig;

public final class b {

    /** redirectsEnabled */
    public boolean f = true;
    /** authenticationEnabled */
    public boolean j = true;
    /** targetPreferredAuthSchemes */
    public Collection<String> k;
    /** proxyPreferredAuthSchemes */
    public Collection<String> l;
    /** connectionRequestTimeout */
    public int m = -1;
    /** connectTimeout */
    public int n = -1;
    /** socketTimeout */
    public int o = -1;

    /** build() */
    public RequestConfig a() {
        return RequestConfig.custom()
                .setRedirectsEnabled(f)
                .setAuthenticationEnabled(j)
                .setTargetPreferredAuthSchemes(k)
                .setProxyPreferredAuthSchemes(l)
                .setConnectionRequestTimeout(m)
                .setConnectTimeout(n)
                .setSocketTimeout(o)
                .build();
    }
}
