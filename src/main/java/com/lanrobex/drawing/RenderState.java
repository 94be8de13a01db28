package com.lanrobex.drawing;

final class RenderState {

	TableStyleSource source;
	ColorScheme color;
	ParagraphProperties lineStyle;
	RunPropertiesResolver fillStyle;
	int flags;
	public boolean dirty;
	RenderCache cache;
	UnitConverter units;

	/**
	 * Only cache and units are set here; other fields keep Java defaults until assigned.
	 */
	public RenderState(UnitConverter forScreen) {
		cache = null;
		units = forScreen;
	}
}
