/*
 * Stand-in: Apache HttpClient 4.5 RequestConfig under the obfuscated name the EWS client was built
 * against. Only custom() is called; the builder is a.a.a.a.b.a.b.
 */
package a.a.a.a.b.a;

public final class a_2 {

    private a_2() {
    }

    /** RequestConfig.custom() */
    public static b a() {
        return new b();
    }
}
