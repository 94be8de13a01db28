package com.lanrobex.drawing;

/**
 * A slide master container: its drawing, colour scheme and the text master styles of title, body,
 * other text and the rest (guides, by text type).
 */
public final class MainMasterContainer extends ContainerContent {

	SlideAtom slideAtom = new SlideAtom();

	SlideDrawing drawing;

	TextStyles textStyles;

	GuideRef[] guides;

	public final SlideDrawing getDrawing() {
		return drawing;
	}

	public final TextStyles getTextStyles() {
		return textStyles;
	}

	/**
	 * The master's own colour scheme.
	 */
	public final TextStyles getColorScheme() {
		return textStyles;
	}

	public final GuideRef[] getGuides() {
		return guides;
	}

	private GuideRef guide(int type) {
		if (guides != null) {
			for (GuideRef guide : guides) {
				if (guide != null && guide.getType() == type) {
					return guide;
				}
			}
		}
		return null;
	}

	public final GuideRef getTitleGuides() {
		return guide(0);
	}

	public final GuideRef getBodyGuides() {
		return guide(1);
	}

	public final GuideRef getOtherGuides() {
		return guide(4);
	}

	/**
	 * The style of notes text (type 2), which notes pages take.
	 */
	public final GuideRef getLayoutGuide() {
		return guide(2);
	}
}
