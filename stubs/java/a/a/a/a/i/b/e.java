/*
 * Stand-in: Apache HttpClient 4.5 CloseableHttpClient under the obfuscated name the EWS client was
 * built against. Runs the request on the real client and hands back the response, turning the
 * real library's exceptions into the obfuscated ones that the callers catch.
 */
package a.a.a.a.i.b;

import java.io.IOException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.CloseableHttpClient;

public final class e {

    final CloseableHttpClient client;

    e(CloseableHttpClient client) {
        this.client = client;
    }

    /** execute(HttpUriRequest, HttpContext); the context may be null */
    public a.a.a.a.b.c.b a(HttpUriRequest request, a.a.a.a.n.d context) throws IOException {
        try {
            return new a.a.a.a.b.c.b(client.execute(request, context));
        } catch (NoHttpResponseException ex) {
            throw new a.a.a.a.z(ex.getMessage());
        } catch (ConnectTimeoutException ex) {
            throw new a.a.a.a.e.a_2(ex.getMessage());
        } catch (ClientProtocolException ex) {
            throw new a.a.a.a.b.e_2(ex);
        }
    }
}
