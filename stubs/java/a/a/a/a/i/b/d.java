/*
 * Stand-in: Apache HttpClient 4.5 BasicCredentialsProvider under the obfuscated name the EWS client
 * was built against.
 */
package a.a.a.a.i.b;

import org.apache.http.impl.client.BasicCredentialsProvider;

public class d extends BasicCredentialsProvider implements a.a.a.a.b.h {
}
