/*
 * Stand-in: Apache HttpClient 4.5 NTCredentials under the obfuscated name the EWS client was built
 * against. Hands on to org.apache.httpcomponents:httpclient 4.5.14.
 */
package a.a.a.a.a;

import org.apache.http.auth.NTCredentials;

public class n extends NTCredentials {

    public n(String userName, String password, String workstation, String domain) {
        super(userName, password, workstation, domain);
    }
}
