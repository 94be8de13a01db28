/*
 * Stand-in: Apache HttpClient 4.5 MalformedChallengeException under the obfuscated name the EWS
 * client was built against (see a.a.a.a.i.b.v).
 */
package a.a.a.a.a;

public class m extends a.a.a.a.m_2 {

    public m(String message) {
        super(message);
    }
}
