package com.lanrobex.drawing;

/**
 * The fill of a shape, line, background or group as DrawingML gives it: one of no fill, a solid
 * colour, a gradient, a picture, a pattern or the group's fill. FillFactory makes the Fill of it.
 */
public class FillChoice {

	public Object noFill;

	public ColorSpec solidFill;

	public GradientFillProperties gradientFill;

	public PictureFillProperties pictureFill;

	public Pattern patternFill;

	public Object groupFill;

	/**
	 * Whether a binding of this fill follows later changes of the element's style.
	 */
	public boolean autoUpdate;

	/**
	 * A pattern fill (a:pattFill).
	 */
	public static final class Pattern {

		public String preset;

		public ColorSpec foreground;

		public ColorSpec background;
	}

	/**
	 * Reads the fill element below node into choice; false when node has none.
	 */
	public static boolean read(PartNode node, FillChoice choice) {
		if (node == null) {
			return false;
		}
		for (PartNode child : node.getChildren()) {
			if (readFill(child, choice)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads fill, itself a fill element (as in a theme's style lists); false for another element.
	 */
	public static boolean readFill(PartNode fill, FillChoice choice) {
		String name = fill.tagName;
		if ("noFill".equals(name)) {
			choice.noFill = fill;
		} else if ("solidFill".equals(name)) {
			choice.solidFill = ColorSpec.of(fill);
			if (choice.solidFill == null) {
				choice.noFill = fill;
			}
		} else if ("gradFill".equals(name)) {
			choice.gradientFill = GradientFillProperties.of(fill);
		} else if ("blipFill".equals(name)) {
			choice.pictureFill = PictureFillProperties.of(fill);
		} else if ("pattFill".equals(name)) {
			Pattern pattern = new Pattern();
			pattern.preset = fill.attr("prst");
			pattern.foreground = ColorSpec.of(fill.child("fgClr"));
			pattern.background = ColorSpec.of(fill.child("bgClr"));
			choice.patternFill = pattern;
		} else if ("grpFill".equals(name)) {
			choice.groupFill = fill;
		} else {
			return false;
		}
		return true;
	}
}
