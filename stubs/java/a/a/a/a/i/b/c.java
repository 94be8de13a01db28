/*
 * Stand-in: Apache HttpClient 4.5 BasicCookieStore under the obfuscated name the EWS client was
 * built against.
 */
package a.a.a.a.i.b;

import org.apache.http.impl.client.BasicCookieStore;

public class c extends BasicCookieStore {
}
