package com.lanrobex.drawing;

/**
 * The lines that DebugOverlayDrawable draws over the Word view of this evaluation build of the engine.
 */
public enum OverlayText {
	INSTANCE;

	public String getFirstLine() {
		return "Evaluation build";
	}

	public String getSecondLine() {
		return "of the document engine";
	}

	public String getThirdLine() {
		return "not for production use";
	}

	public String getCenterText() {
		return "EVALUATION";
	}

	public String getFooterText() {
		return "Evaluation";
	}
}
