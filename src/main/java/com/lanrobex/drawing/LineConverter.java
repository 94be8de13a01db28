package com.lanrobex.drawing;

/**
 * Converts LineProperties into a StylePropertySet keyed by the numeric ids named in the comments
 * below.
 */
public final class LineConverter {
	public static StylePropertySet createLine(LineProperties line) {
		StylePropertySet stylePropertySet = new StylePropertySet();
		// 1801 The width of the stroke used to render a shape outline. 
		if(line.width != 0){
			stylePropertySet.put(1801, WidthValue.of(2, line.width));
		}else if(line.width == 0){
			stylePropertySet.put(1801, WidthValue.of(2, 9545));
		}
		
		// 1813 Specifies the type of cap to be used for line ends without arrowheads.
		if(line.cap != null){
				stylePropertySet.put(1813, EnumPropertyValue.of(parseCapType(line.cap)));
		}
		// 1802 The type of compound line used to render this shape outline.
		if(line.compound != null){
			stylePropertySet.put(1802, EnumPropertyValue.of(parseCompoundType(line.compound)));
		}
		// 1814 Specifies the alignment of the line relative to the width of the line.
		if(line.alignment != null){
			stylePropertySet.put(1814, EnumPropertyValue.of(parseAlignment(line.alignment)));
		}
		// 1804 The fill used to render the stroke of the shape outline
		new FillFactory();
		// Null means the line had no fill choice, and key 1804 is then left unset.
		Fill fill = FillFactory.createFill(line);
		if(fill != null){
			stylePropertySet.put(1804, fill);
		}
		// 1803 The dash pattern type.
		if(line.presetDash != null){
			if(line.presetDash.value != null){
				stylePropertySet.put(1803, parseDashType(line.presetDash.value));
			}
		}else if(line.customDash != null){
			stylePropertySet.put(1803, new IntArrayConstant(null));
		}
		//1811 The type of line join (bevel or round), 1812 the miter limit
		if(line.roundJoin != null){
			stylePropertySet.put(1811, EnumPropertyValue.of(LineJoin.Round));
		}else if(line.bevelJoin != null){
			stylePropertySet.put(1811, EnumPropertyValue.of(LineJoin.Bevel));
		}else if(line.miterJoin != null){
			stylePropertySet.put(1812, UnitValue.of(line.miterJoin.limit));
		}
		//1805 Arrowhead type for the start arrow
		if(line.headEnd != null){
			// parseArrowType, parseArrowWidth and parseArrowLength return null for unrecognised
			// strings, and that null is passed to EnumPropertyValue.of.
			if(line.headEnd.type!= null){
				stylePropertySet.put(1805, EnumPropertyValue.of(parseArrowType(line.headEnd.type)));
			}
		//1807 Arrowhead width for the start arrow
			if(line.headEnd.width != null){
				stylePropertySet.put(1807, EnumPropertyValue.of(parseArrowWidth(line.headEnd.width)));
			}
			//1806 Arrowhead length for the start arrow
				if(line.headEnd.length != null){
					stylePropertySet.put(1806, EnumPropertyValue.of(parseArrowLength(line.headEnd.length)));
				}
			}
		//1808 Arrowhead type for the end arrow
		if(line.tailEnd != null){
			if(line.tailEnd.type != null){
				stylePropertySet.put(1808, EnumPropertyValue.of(parseArrowType(line.tailEnd.type)));
			}
			//1810 Arrow head width for the end arrow
			if(line.tailEnd.width != null){
				stylePropertySet.put(1810, EnumPropertyValue.of(parseArrowWidth(line.tailEnd.width)));
			}
			//1809 Arrow head length for the end arrow
			if(line.tailEnd.length != null){
				stylePropertySet.put(1809, EnumPropertyValue.of(parseArrowLength(line.tailEnd.length)));
			}
		}
		return stylePropertySet;
	}
	//caution: the only difference with the function above is the shape fill is defaulted in case it is null
	public static StylePropertySet createLineWithDefault(LineProperties line) {
		StylePropertySet stylePropertySet = new StylePropertySet();
		// 1801 The width of the stroke used to render a shape outline. 
		if(line.width != 0){
			stylePropertySet.put(1801, WidthValue.of(2, line.width));
		}else if(line.width == 0){
			stylePropertySet.put(1801, WidthValue.of(2, 9545));
		}
		
		// 1813 Specifies the type of cap to be used for line ends without arrowheads.
		if(line.cap != null){
			stylePropertySet.put(1813, EnumPropertyValue.of(parseCapType(line.cap)));
		}
		// 1802 The type of compound line used to render this shape outline.
		if(line.compound != null){
			stylePropertySet.put(1802, EnumPropertyValue.of(parseCompoundType(line.compound)));
		}
		// 1814 Specifies the alignment of the line relative to the width of the line.
		if(line.alignment != null){
			stylePropertySet.put(1814, EnumPropertyValue.of(parseAlignment(line.alignment)));
		}
		// 1804 The fill used to render the stroke of the shape outline
		new FillFactory();
		Fill fill = FillFactory.createFill(line);
		if(fill != null){
			stylePropertySet.put(1804, fill);
		}
		else{
			// All three channels are equal. The scale of 134000000 is whatever
			// DrawingColor.fromPercentRgb expects.
			DrawingColor defaultLineFill = DrawingColor.fromPercentRgb(134000000, 134000000, 134000000);
			stylePropertySet.put(1804, new SolidFill(defaultLineFill));
		}
		// 1803 The dash pattern type.
		if(line.presetDash != null){
			if(line.presetDash.value != null){
				stylePropertySet.put(1803, parseDashType(line.presetDash.value));
			}
		}else if(line.customDash != null){
			stylePropertySet.put(1803, new IntArrayConstant(null));
		}
		//1811 The type of line join (bevel or round), 1812 the miter limit
		if(line.roundJoin != null){
			stylePropertySet.put(1811, EnumPropertyValue.of(LineJoin.Round));
		}else if(line.bevelJoin != null){
			stylePropertySet.put(1811, EnumPropertyValue.of(LineJoin.Bevel));
		}else if(line.miterJoin != null){
			stylePropertySet.put(1812, UnitValue.of(line.miterJoin.limit));
		}
		//1805 Arrowhead type for the start arrow
		if(line.headEnd != null){
			if(line.headEnd.type!= null){
				stylePropertySet.put(1805, EnumPropertyValue.of(parseArrowType(line.headEnd.type)));
			}
		//1807 Arrowhead width for the start arrow
			if(line.headEnd.width != null){
				stylePropertySet.put(1807, EnumPropertyValue.of(parseArrowWidth(line.headEnd.width)));
			}
			//1806 Arrowhead length for the start arrow
				if(line.headEnd.length != null){
					stylePropertySet.put(1806, EnumPropertyValue.of(parseArrowLength(line.headEnd.length)));
				}
			}
		//1808 Arrowhead type for the end arrow
		if(line.tailEnd != null){
			if(line.tailEnd.type != null){
				stylePropertySet.put(1808, EnumPropertyValue.of(parseArrowType(line.tailEnd.type)));
			}
			//1810 Arrow head width for the end arrow
			if(line.tailEnd.width != null){
				stylePropertySet.put(1810, EnumPropertyValue.of(parseArrowWidth(line.tailEnd.width)));
			}
			//1809 Arrow head length for the end arrow
			if(line.tailEnd.length != null){
				stylePropertySet.put(1809, EnumPropertyValue.of(parseArrowLength(line.tailEnd.length)));
			}
		}
		return stylePropertySet;
	}
	
	/**
	 * Any value other than "flat" or "rnd", including null, gives Square.
	 */
	private static LineCap parseCapType(String capType){
		LineCap lineCap = LineCap.Square;
			if("flat".equals(capType)){
				lineCap = LineCap.Flat;
			}else if("rnd".equals(capType)){
				lineCap = LineCap.Round;
			}else if("sq".equals(capType)){
				lineCap = LineCap.Square;
			}
			return lineCap;
	}
	
	/**
	 * Unrecognised values give SINGLE_LINE. "tri" maps to THIN_THICK_THIN_LINES.
	 */
	private static CompoundLine parseCompoundType(String compoundType){
		CompoundLine compoundLine = CompoundLine.SINGLE_LINE;
			if("dbl".equals(compoundType)){
				compoundLine = CompoundLine.DOUBLE_LINES;
			}else if("sng".equals(compoundType)){
				compoundLine = CompoundLine.SINGLE_LINE;
			}else if("thickThin".equals(compoundType)){
				compoundLine = CompoundLine.THICK_THIN_LINES;
			}else if("thinThick".equals(compoundType)){
				compoundLine = CompoundLine.THIN_THICK_LINES;
			}else if("tri".equals(compoundType)){
				compoundLine = CompoundLine.THIN_THICK_THIN_LINES;
			}
		return compoundLine;
	}
	
	/**
	 * Only "in" gives INSET. Everything else gives CENTER.
	 */
	private static StrokeAlignment parseAlignment(String strokeAlignment){
		StrokeAlignment alignment = StrokeAlignment.CENTER;
			if("ctr".equals(strokeAlignment)){
				alignment = StrokeAlignment.CENTER;
			}else if("in".equals(strokeAlignment)){
				alignment = StrokeAlignment.INSET;
			}
		return alignment;
	}
	
	/**
	 * Unrecognised values fall back to ONE, the same result as "solid".
	 */
	private static DashPatternValue parseDashType(String dashType){
		DashPatternValue dashes = DashPatternValue.ONE;
			if("dash".equals(dashType)){
				dashes = DashPatternValue.FOUR_THREE;
			}else if("dashDot".equals(dashType)){
				dashes = DashPatternValue.FOUR_THREE_ONE_THREE;
			}else if("dot".equals(dashType)){
				dashes = DashPatternValue.ONE_THREE;
			}else if("lgDash".equals(dashType)){
				dashes = DashPatternValue.EIGHT_THREE;
			}else if("lgDashDot".equals(dashType)){
				dashes = DashPatternValue.EIGHT_THREE_ONE_THREE;
			}else if("lgDashDotDot".equals(dashType)){
				dashes = DashPatternValue.EIGHT_THREE_ONE_THREE_ONE_THREE;
			}else if("solid".equals(dashType)){
				return DashPatternValue.ONE;
			}else if("sysDash".equals(dashType)){
				return DashPatternValue.THREE_ONE;
			}else if("sysDashDot".equals(dashType)){
				return DashPatternValue.THREE_ONE_ONE_ONE;
			}else if("sysDashDotDot".equals(dashType)){
				return DashPatternValue.THREE_ONE_ONE_ONE_ONE_ONE;
			}else if("sysDot".equals(dashType)){
				return DashPatternValue.ONE_ONE;
			}
		return dashes;
	}
	
	/**
	 * Returns null for unrecognised or null input.
	 */
	private static ArrowHead parseArrowType(String arrowType){
		ArrowHead arrowHead = null;
			if("arrow".equals(arrowType)){
				arrowHead = ArrowHead.ARROW;
			}else if("diamond".equals(arrowType)){
				arrowHead = ArrowHead.DIAMOND;
			}else if("none".equals(arrowType)){
				arrowHead = ArrowHead.NONE;
			}else if("oval".equals(arrowType)){
				arrowHead = ArrowHead.OVAL;
			}else if("stealth".equals(arrowType)){
				arrowHead = ArrowHead.STEALTH;
			}else if("triangle".equals(arrowType)){
				arrowHead = ArrowHead.TRIANGLE;
			}
		return arrowHead;
	}
	
	/**
	 * Returns null for unrecognised or null input.
	 */
	private static LineEndSize parseArrowWidth(String arrowWidth){
		LineEndSize endSize = null;
			if("lg".equals(arrowWidth)){
				endSize = LineEndSize.Large;
			}else if("med".equals(arrowWidth)){
				endSize = LineEndSize.Medium;
			}else if("sm".equals(arrowWidth)){
				endSize = LineEndSize.Small;
			}
		return endSize;
	}
	
	/**
	 * Returns null for unrecognised or null input.
	 */
	private static ArrowSize parseArrowLength(String arrowSize){
		ArrowSize size = null;
			if("lg".equals(arrowSize)){
				size = ArrowSize.Large;
			}else if("med".equals(arrowSize)){
				size = ArrowSize.Medium;
			}else if("sm".equals(arrowSize)){
				size = ArrowSize.Small;
			}
		return size;
	}
}
