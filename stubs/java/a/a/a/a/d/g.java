/*
 * Stand-in: Apache HttpClient 4.5 RegistryBuilder under the obfuscated name the EWS client was
 * built against. Hands on to org.apache.http.config.RegistryBuilder.
 */
package a.a.a.a.d;

import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;

public final class g {

    final RegistryBuilder<ConnectionSocketFactory> builder = RegistryBuilder.create();

    /** register(String, ConnectionSocketFactory) */
    public g a(String scheme, ConnectionSocketFactory factory) {
        builder.register(scheme, factory);
        return this;
    }

    /** build() */
    public f a() {
        return new f(builder.build());
    }
}
