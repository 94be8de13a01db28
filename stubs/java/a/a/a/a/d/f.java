/*
 * Stand-in: Apache HttpClient 4.5 Registry of connection socket factories under the obfuscated name
 * the EWS client was built against. Holds the real org.apache.http.config.Registry.
 */
package a.a.a.a.d;

import org.apache.http.config.Registry;
import org.apache.http.conn.socket.ConnectionSocketFactory;

public final class f {

    public final Registry<ConnectionSocketFactory> registry;

    f(Registry<ConnectionSocketFactory> registry) {
        this.registry = registry;
    }
}
