package com.lanrobex.drawing;

/**
 * A reference of a shape style into the theme (a:lnRef, a:fillRef, a:effectRef, a:fontRef): the
 * index of the theme style and the colour that stands for the style's placeholder colour.
 */
public final class StyleReference extends ColorSpec {

	/**
	 * The reference node, or null.
	 */
	public static StyleReference of(PartNode node) {
		if (node == null) {
			return null;
		}
		StyleReference reference = new StyleReference();
		reference.index = Integer.valueOf(node.intAttr("idx", 0));
		reference.value = node.attr("idx");
		ColorSpec.read(node, reference);
		return reference;
	}
}
