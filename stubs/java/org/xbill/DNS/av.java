/*
 * Stand-in: dnsjava Lookup under the obfuscated name the EWS autodiscover was built against.
 * Hands on to the real org.xbill.DNS.Lookup (dnsjava).
 */
package org.xbill.DNS;

public final class av {

    final Lookup lookup;

    /** Lookup(String, int) */
    public av(String name, int type) throws dd {
        try {
            lookup = new Lookup(name, type);
        } catch (TextParseException ex) {
            throw new dd(ex.getMessage());
        }
    }

    /** run(): null when nothing was found; SRV records come as cn */
    public cc[] a() {
        Record[] records = lookup.run();
        if (records == null)
            return null;
        cc[] result = new cc[records.length];
        for (int i = 0; i < records.length; i++)
            result[i] = records[i] instanceof SRVRecord ? new cn((SRVRecord) records[i]) : new cc(records[i]);
        return result;
    }
}
