/*
 * Stand-in: Apache HttpClient 4.5 HttpClientBuilder under the obfuscated name the EWS client was
 * built against. The caller sets the connection manager (a_3) and the target authentication
 * strategy (b) as fields; b() builds a real client with them.
 */
package a.a.a.a.i.b;

import org.apache.http.client.AuthenticationStrategy;
import org.apache.http.conn.HttpClientConnectionManager;
import org.apache.http.impl.client.HttpClientBuilder;

public final class j {

    /** connection manager */
    public HttpClientConnectionManager a_3;
    /** target authentication strategy */
    public AuthenticationStrategy b;

    private j() {
    }

    /** HttpClientBuilder.create() */
    public static j a() {
        return new j();
    }

    /** build() */
    public e b() {
        HttpClientBuilder builder = HttpClientBuilder.create();
        if (a_3 != null)
            builder.setConnectionManager(a_3);
        if (b != null)
            builder.setTargetAuthenticationStrategy(b);
        return new e(builder.build());
    }
}
