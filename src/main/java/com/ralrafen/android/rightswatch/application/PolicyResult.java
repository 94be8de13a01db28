package com.ralrafen.android.rightswatch.application;

/**
 * The outcome of a policy acquisition, counted from 1 as DisplayMessageSwitchMap expects.
 */
public final class PolicyResult {
    public static final int GRANTED = 1;
    public static final int DENIED = 2;
    public static final int EXPIRED = 3;
    public static final int REVOKED = 4;
    public static final int ERROR = 5;

    private PolicyResult() {
    }

    public static int[] values() {
        return new int[]{GRANTED, DENIED, EXPIRED, REVOKED, ERROR};
    }
}
