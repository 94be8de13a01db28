/*
 * Stand-in: Apache HttpClient 4.5 TargetAuthenticationStrategy under the obfuscated name the EWS
 * client was built against. The real getChallenges hands on to a(...), which subclasses override;
 * a(...) itself runs the real strategy.
 */
package a.a.a.a.i.b;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.MalformedChallengeException;
import org.apache.http.impl.client.TargetAuthenticationStrategy;
import org.apache.http.protocol.HttpContext;

public class v extends TargetAuthenticationStrategy {

    @Override
    public final Map<String, Header> getChallenges(HttpHost target, HttpResponse response, HttpContext context)
            throws MalformedChallengeException {
        try {
            return a(new a.a.a.a.n_2(target), new a.a.a.a.s(response),
                    context instanceof a.a.a.a.n.d ? (a.a.a.a.n.d) context : new a.a.a.a.b.d.a_2(context));
        } catch (a.a.a.a.a.m ex) {
            throw new MalformedChallengeException(ex.getMessage());
        }
    }

    /** getChallenges(HttpHost, HttpResponse, HttpContext) */
    public Map a(a.a.a.a.n_2 target, a.a.a.a.s response, a.a.a.a.n.d context) throws a.a.a.a.a.m {
        try {
            return super.getChallenges(target.host, response.response, context);
        } catch (MalformedChallengeException ex) {
            throw new a.a.a.a.a.m(ex.getMessage());
        }
    }
}
