/*
 * Stand-in: Apache HttpClient 4.5 EntityUtils under the obfuscated name the EWS client was built
 * against.
 */
package a.a.a.a.p;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public final class g {

    private g() {
    }

    /** EntityUtils.consume(HttpEntity) */
    public static void a(HttpEntity entity) throws IOException {
        EntityUtils.consume(entity);
    }
}
