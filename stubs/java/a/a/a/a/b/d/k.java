/*
 * Stand-in: Apache HttpClient 4.5 ResponseProcessCookies under the obfuscated name the EWS client
 * was built against. Hands on to org.apache.http.client.protocol.ResponseProcessCookies.
 */
package a.a.a.a.b.d;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.client.protocol.ResponseProcessCookies;

public final class k {

    final ResponseProcessCookies interceptor = new ResponseProcessCookies();

    /** process(HttpResponse, HttpContext) */
    public void a(a.a.a.a.s response, a.a.a.a.n.d context) throws a.a.a.a.m_2, IOException {
        try {
            interceptor.process(response.response, context);
        } catch (HttpException ex) {
            throw new a.a.a.a.m_2(ex.getMessage());
        }
    }
}
