package com.lanrobex.drawing;

final class RenderState {

	TableStyleSource source;
	ColorScheme color;
	ParagraphProperties lineStyle;
	RunPropertiesResolver fillStyle;
	int flags;
	public boolean dirty;
	BitmapCache cache;
	UnitConverter units;
	/**
	 * How revisions are shown (WordEditView.setRevisingStyle sets it, the text painters read it).
	 */
	StatMode statMode = StatMode.OriginalShowReviStat;

	private static final RenderState INSTANCE = new RenderState(null);

	/**
	 * The state shared by the painters of the Word view.
	 */
	static RenderState getInstance() {
		return INSTANCE;
	}

	/**
	 * Only cache and units are set here; statMode starts at OriginalShowReviStat, the other fields
	 * keep Java defaults until assigned.
	 */
	public RenderState(UnitConverter forScreen) {
		cache = null;
		units = forScreen;
	}
}
