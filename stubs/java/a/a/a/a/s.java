/*
 * Stand-in: Apache HttpClient 4.5 HttpResponse under the obfuscated name the EWS client was built
 * against. Holds the real org.apache.http.HttpResponse.
 */
package a.a.a.a;

import org.apache.http.HttpResponse;

public final class s {

    public final HttpResponse response;

    public s(HttpResponse response) {
        this.response = response;
    }
}
