/*
 * Holds every setting of a drawn line. Some settings are read through getters, while package code
 * and LineBuilder write the fields directly. Instances come from create(), which yields the field
 * defaults, or from LineBuilder.build(). copy() rebuilds a deep copy through a LineBuilder, and
 * sameAs() compares field by field, so two lines built separately can match without being the same
 * object.
 */
package com.lanrobex.drawing;

import com.lanrobex.drawing.LineStyles.AlignmentMode;
import com.lanrobex.drawing.LineStyles.ArrowLength;
import com.lanrobex.drawing.LineStyles.ArrowType;

public final class LineProperty extends Property {

	EnumProperty lineJoin;
	Percentage lineJoinMiterLimit;
	EnumProperty cap;
	Distance width = Distance.ZERO;
	EnumProperty compoundType = EnumProperty.of(CompoundLineType.SINGLE_LINE);
	LineDashProperty dash = LineDashProperty.ROUND_DOT;
	/**
	 * A new SolidFillProperty per instance, unlike the shared constants used for most other defaults.
	 */
	FillProperty fill = new SolidFillProperty(ColorValue.transparent);
	EnumProperty headLineEndType = EnumProperty.of(ArrowType.NONE);
	EnumProperty headLineEndWidth = EnumProperty.of(ArrowLength.Medium);
	EnumProperty headLineEndLength = EnumProperty.of(ArrowSize.Medium);
	EnumProperty tailLineEndType = EnumProperty.of(ArrowType.NONE);
	EnumProperty tailLineEndWidth = EnumProperty.of(ArrowLength.Medium);
	EnumProperty tailLineEndLength = EnumProperty.of(ArrowSize.Medium);
	EnumProperty strokeAlignment = EnumProperty.of(AlignmentMode.CENTER);

	@Override
	public final Object clone() {
		return copy();
	}

	public static LineProperty create() {
		return new LineProperty();
	}

	/**
	 * Because the class is final, protected access reaches only the package, so outside code
	 * obtains instances through create() or LineBuilder.
	 */
	protected LineProperty() {
	}

	public final Distance getWidth() {
		return width;
	}

	public final EnumProperty getCompoundType() {
		return compoundType;
	}

	public final LineDashProperty getDash() {
		return dash;
	}

	public final FillProperty getFill() {
		return fill;
	}

	public final EnumProperty getLineJoin() {
		return lineJoin;
	}

	public final Percentage getLineJoinMiterLimit() {
		return lineJoinMiterLimit;
	}

	public final EnumProperty getCap() {
		return cap;
	}

	@Override
	public final boolean sameAs(Property obj) {
		if (obj instanceof LineProperty) {
			final LineProperty that = (LineProperty) obj;
			// The fields other than lineJoin, lineJoinMiterLimit and cap are dereferenced on this
			// side without a null check, so they must be set. Those three count as equal when both
			// are null. Dash values compare by stop list, so any two DASH instances match.
			return this.width.sameAs(that.width) && this.compoundType.sameAs(that.compoundType)
					&& this.dash.sameAs(that.dash)
					&& this.fill.sameAs(that.fill) && this.headLineEndType.sameAs(that.headLineEndType)
					&& this.headLineEndWidth.sameAs(that.headLineEndWidth)
					&& this.headLineEndLength.sameAs(that.headLineEndLength)
					&& this.tailLineEndType.sameAs(that.tailLineEndType)
					&& this.tailLineEndWidth.sameAs(that.tailLineEndWidth)
					&& this.tailLineEndLength.sameAs(that.tailLineEndLength)
					&& (this.lineJoin == null ? that.lineJoin == null : this.lineJoin.sameAs(that.lineJoin))
					&& (this.lineJoinMiterLimit == null ? that.lineJoinMiterLimit == null
							: this.lineJoinMiterLimit.sameAs(that.lineJoinMiterLimit))
					&& (this.cap == null ? that.cap == null : this.cap.sameAs(that.cap))
					&& this.strokeAlignment.sameAs(that.strokeAlignment);
		}
		return false;
	}

	/**
	 * Only non-null fields are copied into the builder, and a null field takes LineBuilder's
	 * default instead. A null width therefore becomes Distance.ZERO in the copy, while a null
	 * lineJoin, lineJoinMiterLimit or cap stays null. Nested values are copied with their own
	 * copy() methods.
	 */
	public final LineProperty copy() {
		final LineBuilder b = new LineBuilder();
		if (this.width != null) {
			b.width = this.width.copy();
		}
		if (this.compoundType != null) {
			b.compoundType = this.compoundType.copy();
		}
		if (this.dash != null) {
			// The dash is not cloned: normalize() swaps in the shared constant of the same
			// pattern, so the copy and the original can hold the same dash object.
			b.dash = this.dash.normalize();
		}
		if (this.fill != null) {
			b.fill = this.fill.copy();
		}
		if (this.headLineEndType != null) {
			b.headLineEndType = this.headLineEndType.copy();
		}
		if (this.headLineEndWidth != null) {
			b.headLineEndWidth = this.headLineEndWidth.copy();
		}
		if (this.headLineEndLength != null) {
			b.headLineEndLength = this.headLineEndLength.copy();
		}
		if (this.tailLineEndType != null) {
			b.tailLineEndType = this.tailLineEndType.copy();
		}
		if (this.tailLineEndWidth != null) {
			b.tailLineEndWidth = this.tailLineEndWidth.copy();
		}
		if (this.tailLineEndLength != null) {
			b.tailLineEndLength = this.tailLineEndLength.copy();
		}
		if (this.lineJoin != null) {
			b.lineJoin = this.lineJoin.copy();
		}
		if (this.lineJoinMiterLimit != null) {
			b.lineJoinMiterLimit = this.lineJoinMiterLimit.copy();
		}
		if (this.cap != null) {
			b.cap = this.cap.copy();
		}
		if (this.strokeAlignment != null) {
			b.strokeAlignment = this.strokeAlignment.copy();
		}
		return b.build();
	}

	@Override
	public final String toString() {
		return "LineProperty: [width=" + width + ", compoundType=" + compoundType + ", dash=" + dash + ", fill="
				+ fill + ", headLineEndType=" + headLineEndType + ", headLineEndWidth=" + headLineEndWidth
				+ ", headLineEndLength=" + headLineEndLength + ", tailLineEndType=" + tailLineEndType
				+ ", tailLineEndWidth=" + tailLineEndWidth + ", tailLineEndLength=" + tailLineEndLength + ", lineJoin="
				+ lineJoin + ", lineJoinMiterLimit=" + lineJoinMiterLimit + ", cap=" + cap + ", strokeAlignment="
				+ strokeAlignment + "]";
	}

}
