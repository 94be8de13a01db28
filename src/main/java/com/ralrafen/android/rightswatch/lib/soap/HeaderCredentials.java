package com.ralrafen.android.rightswatch.lib.soap;

/**
 * The message id and the credentials of one GetEmailDetails request: they become its sId, sKey,
 * sNTUserName and sPwd.
 */
public final class HeaderCredentials {

    public final String id;
    public final String key;
    public final String ntUserName;
    public final String password;

    public HeaderCredentials(String id, String key, String ntUserName, String password) {
        this.id = id;
        this.key = key;
        this.ntUserName = ntUserName;
        this.password = password;
    }
}
