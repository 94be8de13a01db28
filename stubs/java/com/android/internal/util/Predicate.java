package com.android.internal.util;

/**
 * Stand-in for the platform's hidden Predicate interface, which ACRA 4.9.2 (IOUtils, LogCatCollector)
 * uses to filter log lines and which Android 35 no longer has.
 */
public interface Predicate<T> {

    boolean apply(T t);
}
