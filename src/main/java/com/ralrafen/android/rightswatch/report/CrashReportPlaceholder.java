package com.ralrafen.android.rightswatch.report;

/**
 * Declares no fields or methods and has no behaviour of its own.
 */
public final class CrashReportPlaceholder { }
