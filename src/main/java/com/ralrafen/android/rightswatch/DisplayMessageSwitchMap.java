/*
 * Static tables that map LaunchMode and PolicyResult constants to small case numbers starting at
 * 1. They are filled once, when the class is loaded.
 */
package com.ralrafen.android.rightswatch;

import com.ralrafen.android.rightswatch.application.LaunchMode;
import com.ralrafen.android.rightswatch.application.PolicyResult;

final class DisplayMessageSwitchMap {
  static final int[] launchModeMap = new int[LaunchMode.values().length];
  static final int[] policyResultMap;

  static {
    try {
      // Each constant's value minus one is the index, so a constant equal to 1 lands in slot 0. If
      // a constant is missing, the NoSuchFieldError is caught and that slot stays at 0.
      launchModeMap[LaunchMode.INTERNAL - 1] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      launchModeMap[LaunchMode.EXTERNAL - 1] = 2;
    } catch (NoSuchFieldError e) {
    }
    // The policy table is sized from PolicyResult.values() before any entry is written, and it
    // receives the numbers 1 to 5 for the five results.
    policyResultMap = new int[PolicyResult.values().length];
    try {
      policyResultMap[PolicyResult.GRANTED - 1] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      policyResultMap[PolicyResult.DENIED - 1] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      policyResultMap[PolicyResult.EXPIRED - 1] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      policyResultMap[PolicyResult.REVOKED - 1] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      policyResultMap[PolicyResult.ERROR - 1] = 5;
    } catch (NoSuchFieldError e) {
    }
  }
}
