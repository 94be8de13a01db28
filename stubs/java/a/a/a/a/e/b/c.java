/*
 * Stand-in: Apache HttpClient 4.5 PlainConnectionSocketFactory under the obfuscated name the EWS
 * client was built against.
 */
package a.a.a.a.e.b;

import org.apache.http.conn.socket.PlainConnectionSocketFactory;

public class c extends PlainConnectionSocketFactory {
}
