package com.microsoft.aad.adal;

/**
 * Stand-in for ADAL's signed-in user: the name the user signed in with.
 */
public class UserInfo {

    private final String displayableId;

    UserInfo(String displayableId) {
        this.displayableId = displayableId;
    }

    public String getDisplayableId() {
        return displayableId;
    }
}
