/*
 * Outcome of one ConvertIdResponseMessage; ConvertIdResponseParser fills in success and
 * alternateId while it parses that message.
 */
package com.ralrafen.android.rightswatch.ews;

public final class ConvertIdResult {
    final ConvertIdResponseParser parser;
    boolean success;
    String alternateId;

    public ConvertIdResult(ConvertIdResponseParser parser) {
        this.parser = parser;
        success = false;
        alternateId = null;
    }
}
