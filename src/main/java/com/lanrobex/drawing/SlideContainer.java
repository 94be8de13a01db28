package com.lanrobex.drawing;

/**
 * A slide (or a slide-like master) container: its atom, drawing, colour scheme and header/footer
 * settings.
 */
public final class SlideContainer extends ContainerContent {

	SlideAtom slideAtom = new SlideAtom();

	SlideDrawing drawing;

	TextStyles textStyles;

	HeaderFooter headerFooter;

	public final SlideAtom getSlideAtom() {
		return slideAtom;
	}

	public final SlideProperties getProperties() {
		return slideAtom;
	}

	public final SlideDrawing getDrawing() {
		return drawing;
	}

	public final TextStyles getTextStyles() {
		return textStyles;
	}

	public final HeaderFooter getHeaderFooter() {
		return headerFooter;
	}
}
