/*
 * Stand-in: Apache HttpClient 4.5 NoHttpResponseException under the obfuscated name the EWS
 * client was built against. a.a.a.a.i.b.e throws it for org.apache.http.NoHttpResponseException.
 */
package a.a.a.a;

import java.io.IOException;

public class z extends IOException {

    public z(String message) {
        super(message);
    }
}
