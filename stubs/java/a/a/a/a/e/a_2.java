/*
 * Stand-in: Apache HttpClient 4.5 ConnectTimeoutException under the obfuscated name the EWS client
 * was built against. a.a.a.a.i.b.e throws it for org.apache.http.conn.ConnectTimeoutException
 * (connect and connection-pool timeouts).
 */
package a.a.a.a.e;

import java.io.InterruptedIOException;

public class a_2 extends InterruptedIOException {

    public a_2(String message) {
        super(message);
    }
}
