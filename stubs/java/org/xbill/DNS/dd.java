/*
 * Stand-in: dnsjava TextParseException under the obfuscated name the EWS autodiscover was built
 * against. org.xbill.DNS.av throws it for the real TextParseException.
 */
package org.xbill.DNS;

import java.io.IOException;

public class dd extends IOException {

    public dd(String message) {
        super(message);
    }
}
