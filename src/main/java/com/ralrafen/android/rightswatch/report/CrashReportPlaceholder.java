package com.ralrafen.android.rightswatch.report;

import android.content.Context;

import org.acra.config.ACRAConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

/**
 * The report sender factory that App's @ReportsCrashes names: ACRA hands each crash report to a
 * CrashReportSender, which saves it for a later upload.
 */
public final class CrashReportPlaceholder implements ReportSenderFactory {
    @Override
    public ReportSender create(Context context, ACRAConfiguration config) {
        return new CrashReportSender();
    }
}
