/*
 * Stand-in: Apache HttpClient 4.5 BasicHeader under the obfuscated name the EWS client was built
 * against.
 */
package a.a.a.a.k;

import org.apache.http.message.BasicHeader;

public class b extends BasicHeader implements a.a.a.a.e_2 {

    public b(String name, String value) {
        super(name, value);
    }
}
