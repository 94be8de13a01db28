/*
 * Stand-in: dnsjava SRVRecord under the obfuscated name the EWS autodiscover was built against.
 * Field a is the record's target (SRVRecord.getTarget()).
 */
package org.xbill.DNS;

public final class cn extends cc {

    /** getTarget() */
    public final Name a;

    cn(SRVRecord record) {
        super(record);
        a = record.getTarget();
    }
}
