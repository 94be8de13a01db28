/*
 * Apache HttpClient target authentication strategy. Whenever challenges are read from a response,
 * it first stores that response's cookies in the context's cookie store and rebuilds the current
 * request's Cookie headers from that store, then returns the normal challenges. A request re-sent
 * on the same context therefore carries the cookies set by the challenging response.
 */
package com.ralrafen.android.rightswatch;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.auth.MalformedChallengeException;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.client.protocol.RequestAddCookies;
import org.apache.http.client.protocol.ResponseProcessCookies;
import org.apache.http.impl.client.TargetAuthenticationStrategy;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.util.Map;

public final class CookieSyncFilter extends TargetAuthenticationStrategy {

    ResponseProcessCookies responseProcessCookies = new ResponseProcessCookies();
    RequestAddCookies requestAddCookies = new RequestAddCookies();

    @Override
    public final Map<String, Header> getChallenges(HttpHost target, HttpResponse response, HttpContext context) throws MalformedChallengeException {

        try {
            // Rebuild the request's Cookie headers from this response
            HttpRequest request = HttpClientContext.adapt(context).getRequest();
            // The order matters: the response's cookies go into the store before the request's
            // headers are rebuilt from it. Checked errors are rethrown unchecked, since this
            // method only declares MalformedChallengeException.
            responseProcessCookies.process(response, context);
            // Old Cookie headers are removed first, so RequestAddCookies does not add a second
            // set.
            request.removeHeaders("Cookie");
            requestAddCookies.process(request, context);
        }
        catch (HttpException e) { throw new RuntimeException(e); }
        catch (IOException e) { throw new RuntimeException(e); }

        return super.getChallenges(target, response, context);
    }
}
