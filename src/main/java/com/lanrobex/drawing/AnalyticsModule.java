package com.lanrobex.drawing;

/**
 * Plain stand-in for the usage-analytics service (see Analytics): the modules events come from.
 */
enum AnalyticsModule {
	Word
}
