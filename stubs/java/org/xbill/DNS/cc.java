/*
 * Stand-in: dnsjava Record under the obfuscated name the EWS autodiscover was built against.
 * Holds the real org.xbill.DNS.Record.
 */
package org.xbill.DNS;

public class cc {

    public final Record record;

    cc(Record record) {
        this.record = record;
    }
}
