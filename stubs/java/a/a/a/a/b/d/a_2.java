/*
 * Stand-in: Apache HttpClient 4.5 HttpClientContext under the obfuscated name the EWS client was
 * built against. It is a real HttpClientContext, so the client uses it as the execution context.
 */
package a.a.a.a.b.d;

import org.apache.http.HttpRequest;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.protocol.HttpContext;

public final class a_2 extends HttpClientContext implements a.a.a.a.n.d {

    public a_2() {
        super();
    }

    public a_2(HttpContext context) {
        super(context);
    }

    /** HttpClientContext.create() */
    public static a_2 a() {
        return new a_2();
    }

    /** HttpClientContext.adapt(HttpContext) */
    public static a_2 a(a.a.a.a.n.d context) {
        return context instanceof a_2 ? (a_2) context : new a_2(context);
    }

    /** setAttribute(String, Object) */
    public void a(String name, Object value) {
        setAttribute(name, value);
    }

    /** getRequest(): null before a request was sent */
    public a.a.a.a.q j() {
        HttpRequest request = getRequest();
        return request == null ? null : new a.a.a.a.q(request);
    }
}
