package com.ralrafen.android.rightswatch.lib.soap;

import com.ralrafen.android.rightswatch.lib.records.RightsRecord;

/**
 * Holds one RightsRecord for a mail recipient.
 */
public final class SecurityHolder {
    public RightsRecord mailRecipient;
}
