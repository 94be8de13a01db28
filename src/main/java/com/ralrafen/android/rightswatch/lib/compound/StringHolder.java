/*
 * Carries the string decoded by each readPrefixedString call back to parseAttachments through
 * value.
 */
package com.ralrafen.android.rightswatch.lib.compound;

public final class StringHolder {

    final RpmsgParser owner;

    public StringHolder(RpmsgParser m_outerClass) {
        owner = m_outerClass;
    } // close StringHolder(RpmsgParser m_outerClass);

    String value;
} // close StringHolder;
