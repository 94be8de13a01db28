package com.lanrobex.drawing;

/**
 * The text defaults of the document's environment: the default text style (the centre guide that
 * text without a master style takes) and the slide numbering.
 */
public final class SlideListInfo {

	GuideRef centerGuide;

	SlideNumberInfo slideNumberInfo;

	public final GuideRef getCenterGuide() {
		return centerGuide;
	}

	public final SlideListInfo getInfo() {
		return this;
	}

	public final SlideNumberInfo getSlideNumberInfo() {
		return slideNumberInfo;
	}
}
