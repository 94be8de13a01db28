package com.lanrobex.drawing;

import android.content.Context;

import java.util.Map;

/**
 * Plain stand-in for the usage-analytics service the engine reports to (not part of this
 * project): an event handed to log is recorded nowhere.
 */
final class Analytics {

	private Analytics() {
	}

	static void log(Context context, AnalyticsModule module, AnalyticsEvent event, Map<String, String> params) {
	}
}
