/*
 * Stand-in: Apache HttpClient 4.5 RequestAddCookies under the obfuscated name the EWS client was
 * built against. Hands on to org.apache.http.client.protocol.RequestAddCookies.
 */
package a.a.a.a.b.d;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.client.protocol.RequestAddCookies;

public final class c {

    final RequestAddCookies interceptor = new RequestAddCookies();

    /** process(HttpRequest, HttpContext) */
    public void a(a.a.a.a.q request, a.a.a.a.n.d context) throws a.a.a.a.m_2, IOException {
        try {
            interceptor.process(request.request, context);
        } catch (HttpException ex) {
            throw new a.a.a.a.m_2(ex.getMessage());
        }
    }
}
