package com.lanrobex.drawing;

/**
 * Receives the calendar node of a date tag.
 */
public interface CalendarListener {
	void addChild(TextHolder node);
}
