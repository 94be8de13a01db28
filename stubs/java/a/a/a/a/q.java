/*
 * Stand-in: Apache HttpClient 4.5 HttpRequest under the obfuscated name the EWS client was built
 * against. Holds the real org.apache.http.HttpRequest.
 */
package a.a.a.a;

import org.apache.http.HttpRequest;

public final class q {

    public final HttpRequest request;

    public q(HttpRequest request) {
        this.request = request;
    }

    /** removeHeaders(String) */
    public void d(String name) {
        request.removeHeaders(name);
    }
}
