/*
 * Stand-in: Apache HttpClient 4.5 CredentialsProvider under the obfuscated name the EWS client was
 * built against. Hands on to org.apache.httpcomponents:httpclient 4.5.14.
 */
package a.a.a.a.b;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;

public interface h extends CredentialsProvider {

    /** setCredentials(AuthScope, Credentials) */
    default void a(AuthScope scope, Credentials credentials) {
        setCredentials(scope, credentials);
    }
}
