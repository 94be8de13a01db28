/*
 * Mutable holder for every line setting, whose build() turns the settings into a LineProperty.
 * Callers assign the public fields in any order and then call build(), and LineProperty.copy()
 * fills one of these from an existing line. Fields left alone keep the defaults below, which match
 * LineProperty's own field initializers. lineJoin, lineJoinMiterLimit and cap start as null.
 */
package com.lanrobex.drawing;

import com.lanrobex.drawing.LineStyles.AlignmentMode;
import com.lanrobex.drawing.LineStyles.ArrowLength;
import com.lanrobex.drawing.LineStyles.ArrowType;

public final class LineBuilder {

	public EnumProperty lineJoin;
	public Percentage lineJoinMiterLimit;
	public EnumProperty cap;
	public Distance width = Distance.ZERO;
	public EnumProperty compoundType = EnumProperty.of(CompoundLineType.SINGLE_LINE);
	public LineDashProperty dash = LineDashProperty.ROUND_DOT;
	public FillProperty fill = new SolidFillProperty(ColorValue.transparent);
	public EnumProperty headLineEndType = EnumProperty.of(ArrowType.NONE);
	public EnumProperty headLineEndWidth = EnumProperty.of(ArrowLength.Medium);
	public EnumProperty headLineEndLength = EnumProperty.of(ArrowSize.Medium);
	public EnumProperty tailLineEndType = EnumProperty.of(ArrowType.NONE);
	public EnumProperty tailLineEndWidth = EnumProperty.of(ArrowLength.Medium);
	public EnumProperty tailLineEndLength = EnumProperty.of(ArrowSize.Medium);
	public EnumProperty strokeAlignment = EnumProperty.of(AlignmentMode.CENTER);

	/**
	 * Copies references, not values, so the new line shares each field object with this builder. A
	 * builder reused after build() hands its one fill instance to every line it builds, unless
	 * fill is reassigned in between.
	 */
	public final LineProperty build() {
		final LineProperty aLine = new LineProperty();
		aLine.width = width;
		aLine.compoundType = compoundType;
		aLine.dash = dash;
		aLine.fill = fill;
		aLine.headLineEndType = headLineEndType;
		aLine.headLineEndWidth = headLineEndWidth;
		aLine.headLineEndLength = headLineEndLength;
		aLine.tailLineEndType = tailLineEndType;
		aLine.tailLineEndWidth = tailLineEndWidth;
		aLine.tailLineEndLength = tailLineEndLength;
		aLine.lineJoin = lineJoin;
		aLine.lineJoinMiterLimit = lineJoinMiterLimit;
		aLine.cap = cap;
		aLine.strokeAlignment = strokeAlignment;
		return aLine;
	}

}
