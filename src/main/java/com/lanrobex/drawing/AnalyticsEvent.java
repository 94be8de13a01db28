package com.lanrobex.drawing;

/**
 * Plain stand-in for the usage-analytics service (see Analytics): the event kinds it is sent.
 */
enum AnalyticsEvent {
	WordUser
}
