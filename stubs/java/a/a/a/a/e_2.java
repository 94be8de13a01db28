/*
 * Stand-in: Apache HttpClient 4.5 Header (org.apache.http.Header) under the obfuscated name the
 * EWS client was built against. Hands on to org.apache.httpcomponents:httpclient 4.5.14.
 */
package a.a.a.a;

import org.apache.http.Header;

public interface e_2 extends Header {

    /** getName() */
    default String c() {
        return getName();
    }

    /** getValue() */
    default String d() {
        return getValue();
    }
}
