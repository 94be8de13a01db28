package com.lanrobex.drawing;

/**
 * What the document keeps beside its slides: the named slide shows (SlideList), the document's
 * default text style and its header and footer texts.
 */
public final class DocumentRecord {

	SlideList slideList;

	GuideRef guides;

	HeaderFooterInfo headerFooter;

	public final SlideList getSlideList() {
		return slideList;
	}

	public final GuideRef getGuides() {
		return guides;
	}

	public final HeaderFooterInfo getHeaderFooter() {
		return headerFooter;
	}
}
