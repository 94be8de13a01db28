package com.lanrobex.drawing;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class UsageTracker {

	public static void logUsage(String tag) {
		// Does nothing while appContext is null. In debugMode the event is logged locally instead
		// of being sent to Analytics.
		if (appContext != null) {
			final Context context = appContext;
			AnalyticsEvent event = AnalyticsEvent.WordUser;
			if (debugMode) {
				DebugLog.log(event + " " + tag);
			} else {
				Map<String, String> params = new HashMap<String, String>();
				params.put("TAG", tag);
				Analytics.log(context, AnalyticsModule.Word, event, params);
			}
		}
	}

	private static Context appContext = null;
	private static boolean debugMode = false;

	private static final UsageTracker INSTANCE = new UsageTracker();

	/** The uses of a feature that are counted. */
	public enum Field {
		MAP_BUILDER_SET
	}

	public static UsageTracker getInstance() {
		return INSTANCE;
	}

	/** Logs one use of field, as logUsage does with its name. */
	public final void track(Field field) {
		logUsage(field.name());
	}
}
