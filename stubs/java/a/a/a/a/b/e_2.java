/*
 * Stand-in: Apache HttpClient 4.5 ClientProtocolException under the obfuscated name the EWS client
 * was built against. a.a.a.a.i.b.e throws it for org.apache.http.client.ClientProtocolException.
 */
package a.a.a.a.b;

import java.io.IOException;

public class e_2 extends IOException {

    public e_2(Throwable cause) {
        super(cause);
    }
}
