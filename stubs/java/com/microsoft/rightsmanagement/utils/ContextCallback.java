package com.microsoft.rightsmanagement.utils;

import android.content.Context;

/**
 * Stand-in for the RMS SDK's way of reaching the app's Context; the Application implements it.
 */
public interface ContextCallback {

    Context getContext();
}
