/*
 * Holds the shared state and comparison for gradient fills: stop colors with matching stop
 * positions, a color type, a focus, a wrap mode and four tile insets. Subclasses add their own
 * fields and call super.toString and super.sameAs, so this shared part is printed and checked
 * first. The fields are protected, and this class has no setters for them.
 */
package com.lanrobex.drawing;

import java.util.List;

public abstract class GradientFill extends FillProperty {
	/**
	 * toString and sameAs cast each element to ColorValue when reading it back.
	 */
	protected List colors;
	/**
	 * toString casts each element to Float, and sameAs compares elements with equals.
	 */
	protected List positions;
	protected EnumProperty colorType;
	protected IntProperty focus;
	protected EnumProperty wrapMode;
	protected Percentage leftTile;
	protected Percentage topTile;
	protected Percentage rightTile;
	protected Percentage bottomTile;

	protected GradientFill() {
	}

	public final List getColors() {
		return colors;
	}

	public final List getPositions() {
		return positions;
	}

	public final Percentage getLeftTile() {
		return leftTile;
	}

	public final Percentage getTopTile() {
		return topTile;
	}

	public final Percentage getRightTile() {
		return rightTile;
	}

	public final Percentage getBottomTile() {
		return bottomTile;
	}

	/**
	 * Each list is written only when it is non-null, with a comma between items and none after the
	 * last. For two colors the output starts "StopColors: [c0, c1], ", followed by the scalar
	 * fields and rotate.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (colors != null) {
			sb.append("StopColors: [");
			for (int i = 0; i != colors.size(); ++i) {
				sb.append(((ColorValue) colors.get(i)).toString());
				if (i != colors.size()-1) {
					sb.append(", ");
				}
			}
			sb.append("], ");
		}
		if (positions != null) {
			sb.append("StopPositions: [");
			for (int i = 0; i != positions.size(); ++i) {
				sb.append(((Float) positions.get(i)).toString());
				if (i != positions.size()-1) {
					sb.append(", ");
				}
			}
			sb.append("], ");
		}
		sb.append("gradientColorType=" + colorType + ", ");
		sb.append("focus=" + focus + ", ");
		sb.append("tileMode=" + wrapMode + ", ");
		sb.append("leftTile=" + leftTile + ", ");
		sb.append("topTile=" + topTile + ", ");
		sb.append("rightTile=" + rightTile + ", ");
		sb.append("bottomTile=" + bottomTile + ", ");
		sb.append("isRotate=" + rotate);
		return sb.toString();
	}

	/**
	 * The stop lists match only when both sizes agree and every pair matches in order. A size
	 * mismatch leaves both flags false, so the result is false. For colors [a, b] against [a, c],
	 * the loop stops at index 1. After that, the base fields and each scalar are compared, and two
	 * nulls count as a match.
	 */
	@Override
	public boolean sameAs(Property other) {
		boolean ret = false;
		boolean isColorEquals = false;
		boolean isPositionEquals = false;
		if (other instanceof GradientFill) {
			GradientFill o = (GradientFill) other;
			if (colors.size() == o.colors.size() && positions.size() == o.positions.size()) {
				isColorEquals = true;
				for (int i = 0; i < colors.size(); ++i) {
					if (!((ColorValue) colors.get(i)).sameAs((Property) o.colors.get(i))) {
						isColorEquals = false;
						break;
					}
				}
				isPositionEquals = true;
				for (int i = 0; i < positions.size(); ++i) {
					if (!positions.get(i).equals(o.positions.get(i))) {
						isPositionEquals = false;
						break;
					}
				}
			}
			ret = super.sameAs(other) && isColorEquals && isPositionEquals
					&& (wrapMode == null ? o.wrapMode == null : o.wrapMode != null && wrapMode.sameAs(o.wrapMode))
					&& (leftTile == null ? o.leftTile == null : o.leftTile != null && leftTile.sameAs(o.leftTile))
					&& (colorType == null ? o.colorType == null : o.colorType != null && colorType.sameAs(o.colorType))
					&& (focus == null ? o.focus == null : o.focus != null && focus.sameAs(o.focus))
					&& (topTile == null ? o.topTile == null : o.topTile != null && topTile.sameAs(o.topTile))
					&& (rightTile == null ? o.rightTile == null : o.rightTile != null && rightTile.sameAs(o.rightTile))
					&& (bottomTile == null ? o.bottomTile == null : o.bottomTile != null && bottomTile.sameAs(o.bottomTile));
		}

		return ret;
	}
}
