/*
 * Holds a text body and four inset distances for a shape's text; ShapeTextBuilder sets them and
 * getters read them.
 */
package com.lanrobex.drawing;

public final class ShapeTextProperty extends Property {

	PieceTable textBody;
	Distance topInset = Distance.of(2, 72L);
	Distance bottomInset = Distance.of(2, 72L);
	Distance leftInset = Distance.of(2, 144L);
	Distance rightInset = Distance.of(2, 144L);

	protected ShapeTextProperty() {
	}

	/**
	 * Returns this same object rather than a copy, so a clone shares its text body with the
	 * original.
	 */
	@Override
	public final Object clone() {
		return this;
	}

	public final Distance getTopInset() {
		return topInset;
	}

	public final Distance getBottomInset() {
		return bottomInset;
	}

	public final Distance getLeftInset() {
		return leftInset;
	}

	public final Distance getRightInset() {
		return rightInset;
	}

	public final PieceTable getTextBody() {
		return textBody;
	}

	/**
	 * Returns false for every argument, this object included, so no two ShapeTextProperty values
	 * ever compare equal.
	 */
	@Override
	public final boolean sameAs(Property obj) {
		return false;
	}

	@Override
	public final String toString() {
		return "ShapeTextProperty";
	}

}
