/*
 * Stand-in: Apache HttpClient 4.5 AuthScope under the obfuscated name the EWS client was built
 * against. Hands on to org.apache.httpcomponents:httpclient 4.5.14.
 */
package a.a.a.a.a;

import org.apache.http.auth.AuthScope;

public class e extends AuthScope {

    /** AuthScope.ANY */
    public static final AuthScope d = AuthScope.ANY;

    public e(AuthScope scope) {
        super(scope);
    }
}
