/*
 * Stand-in: Apache HttpClient 4.5 HttpException under the obfuscated name the EWS client was
 * built against. The cookie interceptors of a.a.a.a.b.d throw it for org.apache.http.HttpException.
 */
package a.a.a.a;

public class m_2 extends Exception {

    public m_2(String message) {
        super(message);
    }
}
