/*
 * Staging object for a ShapeTextProperty: set textBody and any insets, then build() copies the
 * five references into a new instance. The inset defaults repeat ShapeTextProperty's own
 * initializers, and textBody starts as null.
 */
package com.lanrobex.drawing;

public final class ShapeTextBuilder {

	public PieceTable textBody;
	public Distance topInset = Distance.of(2, 72L);
	public Distance bottomInset = Distance.of(2, 72L);
	public Distance leftInset = Distance.of(2, 144L);
	public Distance rightInset = Distance.of(2, 144L);

	public final ShapeTextProperty build() {
		final ShapeTextProperty aShapeText = new ShapeTextProperty();
		aShapeText.topInset = topInset;
		aShapeText.bottomInset = bottomInset;
		aShapeText.leftInset = leftInset;
		aShapeText.rightInset = rightInset;
		aShapeText.textBody = textBody;
		return aShapeText;
	}

}
