package com.ralrafen.android.rightswatch.application;

/**
 * How DisplayMessageActivity was started: from the app's own mail list (INTERNAL) or by another
 * app's VIEW intent (EXTERNAL). The constants count from 1, as DisplayMessageSwitchMap expects.
 */
public final class LaunchMode {
    public static final int INTERNAL = 1;
    public static final int EXTERNAL = 2;

    private LaunchMode() {
    }

    public static int[] values() {
        return new int[]{INTERNAL, EXTERNAL};
    }
}
