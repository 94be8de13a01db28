/*
 * Stand-in: Apache HttpClient 4.5 PoolingHttpClientConnectionManager under the obfuscated name the
 * EWS client was built against. The byte argument is an artefact of the obfuscated constructor.
 */
package a.a.a.a.i.c;

import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

public final class a_2 extends PoolingHttpClientConnectionManager {

    public a_2(a.a.a.a.d.f registry, byte unused) {
        super(registry.registry);
    }
}
