/*
 * Property value that bundles a left and a right border side, each with a line kind, a color and a
 * width; the constructor sets all six, and only getters read them.
 */
package com.lanrobex.drawing;

public class LineBorder implements PropertyValue{
	public LineBorder(EnumPropertyValue leftLine, EnumPropertyValue rightLine,
			UnitValue leftColor, UnitValue rightColor,
			WidthValue leftWidth, WidthValue rightWidth) {
		this.leftLine = leftLine;
		this.rightLine = rightLine;
		this.leftColor = leftColor;
		this.rightColor = rightColor;
		this.leftWidth = leftWidth;
		this.rightWidth = rightWidth;
	}

	public final EnumPropertyValue leftLine() {
		return leftLine;
	}

	public final EnumPropertyValue rightLine() {
		return rightLine;
	}

	public final UnitValue leftColor() {
		return leftColor;
	}

	public final UnitValue rightColor() {
		return rightColor;
	}

	public final WidthValue leftWidth() {
		return leftWidth;
	}

	public final WidthValue rightWidth() {
		return rightWidth;
	}

	private EnumPropertyValue leftLine;
	private EnumPropertyValue rightLine;
	private UnitValue leftColor;
	private UnitValue rightColor;
	private WidthValue leftWidth;
	private WidthValue rightWidth;

	@Override
	public final boolean matches(PropertyValue other) {
		// Each of the six parts is compared by reference, not by its own matches(), so borders
		// built from equal but separate values do not match; shared instances such as
		// WidthValue.AUTO do, and two nulls in the same slot match.
		return LineBorder.class.isInstance(other)&&(
				((LineBorder) other).leftLine==leftLine&&
				((LineBorder) other).rightLine==rightLine&&
				((LineBorder) other).leftColor==leftColor&&
				((LineBorder) other).rightColor==rightColor&&
				((LineBorder) other).leftWidth==leftWidth&&
				((LineBorder) other).rightWidth==rightWidth);
	}
}
