package com.lanrobex.drawing;

import com.lanrobex.drawing.LineStyles.AlignmentMode;
import com.lanrobex.drawing.LineStyles.ArrowLength;
import com.lanrobex.drawing.LineStyles.ArrowType;

/**
 * Field defaults match LineProperty's, so build() on an untouched builder gives the same defaults
 * as LineProperty.create().
 */
public final class LineBuilder {

	public EnumValue3 lineJoin;
	public Percentage lineJoinMiterLimit;
	public EnumValue3 cap;
	public Distance width = Distance.ZERO;
	public EnumValue3 compoundType = EnumValue3.of(CompoundLineType.SINGLE_LINE);
	public LineDashProperty dash = LineDashProperty.ROUND_DOT;
	public Fill3 fill = new SolidFillProperty(ColorValue.transparent);
	public EnumValue3 headLineEndType = EnumValue3.of(ArrowType.NONE);
	public EnumValue3 headLineEndWidth = EnumValue3.of(ArrowLength.Medium);
	public EnumValue3 headLineEndLength = EnumValue3.of(ArrowSize.Medium);
	public EnumValue3 tailLineEndType = EnumValue3.of(ArrowType.NONE);
	public EnumValue3 tailLineEndWidth = EnumValue3.of(ArrowLength.Medium);
	public EnumValue3 tailLineEndLength = EnumValue3.of(ArrowSize.Medium);
	public EnumValue3 strokeAlignment = EnumValue3.of(AlignmentMode.CENTER);

	/**
	 * Hands each field over by reference without copying. A builder used again after build()
	 * shares those objects with the line it built.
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
