/*
 * Turns a VML inline style string plus wrap and anchor data into a TextWrap that says how body
 * text flows around a shape. getBorder parses the style once. It then chooses the wrap kind by the
 * wrap element's type when there is one, otherwise by whether an anchor or a z-index is present.
 * Every kind except inline also gets a horizontal and a vertical position built from mso-position
 * keys and margins, and square, tight, through and top-and-bottom add the wrap distances that
 * apply to them. A null style, a grouped shape or an unrecognised wrap type yields null, which
 * VmlTransformSource treats as no wrap.
 */
package com.lanrobex.drawing;

import com.lanrobex.drawing.TextWrap.FloatOverTextWrap.FloatOverTextBuilder;
import com.lanrobex.drawing.TextWrap.InlineWrap;
import com.lanrobex.drawing.TextWrap.LineInTextBelowWrap.LineInTextBelowBuilder;
import com.lanrobex.drawing.TextWrap.SquareWrap.SquareBuilder;
import com.lanrobex.drawing.TextWrap.ThroughWrap.ThroughBuilder;
import com.lanrobex.drawing.TextWrap.TightWrap.TightBuilder;
import com.lanrobex.drawing.TextWrap.TopAndBottomWrap.TopAndBottomBuilder;

public final class ShapeWrapBuilder implements BorderSource{
	
	/**
	 * Raw VML style text; getBorder parses it anew on every call, and a null value makes getBorder
	 * return null.
	 */
	String style;
	/**
	 * Wrap element data: type selects the wrap kind, and side sets the wrapping side for square,
	 * tight and through wraps.
	 */
	Shadow wrap;
	/**
	 * Only checked for null, and only when no wrap type is given.
	 */
	OutlineGroup anchor;
	/**
	 * When true, getBorder returns null whatever the other fields hold.
	 */
	boolean inGroup;
	
	public ShapeWrapBuilder(String style,Shadow wrap,OutlineGroup anchor, boolean inGroup){
		this.style = style;
		this.wrap = wrap;
		this.anchor = anchor;
		this.inGroup = inGroup;
		
	}
	
	/**
	 * Builds a new TextWrap on each call and caches nothing. Wrap types are compared exactly and
	 * case-sensitively against none, square, tight, through and topAndBottom, so a value such as
	 * Square or behind falls through to the final null.
	 */
	@Override
	public final TextWrap getBorder() {
		// A null style returns null at once, before wrap or anchor are looked at, so a shape with
		// a wrap type but no style gets no wrap.
		if (null != style) {
			VmlStyle vmlStyle = new VmlStyle(style);
			// Grouped shapes skip every branch below and end at the final null, just as
			// VmlTransformSource leaves their aroundType unset.
			if (!inGroup) {
				// Without a wrap type, an anchor gives an inline wrap. Otherwise a z-index chooses
				// behind-text or float-over-text, and no z-index gives inline. This is the same
				// precedence VmlTransformSource uses for aroundType, so the two stay consistent. The
				// z-index sign is read from the text only, so "-0" also counts as behind.
				if (null == wrap || null == wrap.type) {
					// The anchor check comes before the z-index check, so an anchored shape with
					// z-index -5 is still inline.
					if (null != anchor) {
						// get a InlineWrap
						InlineWrap inlineWrap= new InlineWrap();
						return inlineWrap;
					}else if (null != vmlStyle.getZIndex()){
						// a negative z-index puts the shape behind the text
						if (vmlStyle.getZIndex().startsWith("-")) {
							// get a LineInTextBelowWrap
							LineInTextBelowBuilder builder = new LineInTextBelowBuilder();
							// Reached only when the z-index text starts with a minus, e.g. -5; a
							// z-index of 5 or auto takes the float-over-text branch instead.
							HorizontalPositionBuilder horizontalBuilder = new HorizontalPositionBuilder();
							// get the position H
							horizontalBuilder.align = EnumProperty.of((null != vmlStyle.getMsoPositionHorizontal()) ? NumberParser.parseHorizontalAlignment(vmlStyle.getMsoPositionHorizontal()) : HorizontalAlignment.Absolute);
							// Horizontal defaults: no mso-position-horizontal means Absolute
							// alignment, and no mso-position-horizontal-relative means measured
							// from the Column.
							horizontalBuilder.relativeFrom = EnumProperty.of((null != vmlStyle.getMsoPositionHorizontalRelative()) ? NumberParser.parseHorizontalRelativeTo(vmlStyle.getMsoPositionHorizontalRelative()) : HorizontalRelativeTo.Column);
							if (null != vmlStyle.getMarginLeft()) {
								// Built with the same Distance.of(2, …) form used for every length
								// in this file; without margin-left, posOffset stays unset rather
								// than becoming zero.
								horizontalBuilder.posOffset = Distance.of(2, NumberParser.parseLong(vmlStyle.getMarginLeft()));
							}
							builder.positionH = horizontalBuilder.build();
							// get the position V
							VerticalPosition.Builder verticalBuilder = new VerticalPosition.Builder();
							verticalBuilder.align = EnumProperty.of((null != vmlStyle.getMsoPositionVertical()) ? NumberParser.parseVerticalAlignment(vmlStyle.getMsoPositionVertical()) : VerticalAnchorAlignment.Absolute);
							// Vertical defaults mirror the horizontal ones: Absolute alignment
							// relative to the Paragraph.
							verticalBuilder.relativeFrom = EnumProperty.of((null != vmlStyle.getMsoPositionVerticalRelative()) ? NumberParser.parseVerticalRelativeTo(vmlStyle.getMsoPositionVerticalRelative()) : VerticalRelativeTo.Paragraph);
							if (null != vmlStyle.getMarginTop()) {
								// margin-top feeds the vertical offset just as margin-left feeds
								// the horizontal one, and it is likewise left unset when absent.
								verticalBuilder.posOffset = Distance.of(2, NumberParser.parseLong(vmlStyle.getMarginTop()));
							}
							builder.positionV = verticalBuilder.build();
							// The built wrap carries positions only; behind-text and
							// float-over-text set no wrap side or distances.
							return builder.build();
						}else {
							// get FloatOverTextWrap
							FloatOverTextBuilder builder = new FloatOverTextBuilder();
							// Float-over-text reads the same style keys with the same defaults as
							// the behind-text branch above, and only the builder differs. An edit
							// to one of these position blocks therefore needs the same edit in the
							// other.
							HorizontalPositionBuilder horizontalBuilder = new HorizontalPositionBuilder();
							// get the position H
							horizontalBuilder.align = EnumProperty.of((null != vmlStyle.getMsoPositionHorizontal()) ? NumberParser.parseHorizontalAlignment(vmlStyle.getMsoPositionHorizontal()) : HorizontalAlignment.Absolute);
							horizontalBuilder.relativeFrom = EnumProperty.of((null != vmlStyle.getMsoPositionHorizontalRelative()) ? NumberParser.parseHorizontalRelativeTo(vmlStyle.getMsoPositionHorizontalRelative()) : HorizontalRelativeTo.Column);
							if (null != vmlStyle.getMarginLeft()) {
								horizontalBuilder.posOffset = Distance.of(2, NumberParser.parseLong(vmlStyle.getMarginLeft()));
							}
							builder.positionH = horizontalBuilder.build();
							// get the position V
							VerticalPosition.Builder verticalBuilder = new VerticalPosition.Builder();
							verticalBuilder.align = EnumProperty.of((null != vmlStyle.getMsoPositionVertical()) ? NumberParser.parseVerticalAlignment(vmlStyle.getMsoPositionVertical()) : VerticalAnchorAlignment.Absolute);
							verticalBuilder.relativeFrom = EnumProperty.of((null != vmlStyle.getMsoPositionVerticalRelative()) ? NumberParser.parseVerticalRelativeTo(vmlStyle.getMsoPositionVerticalRelative()) : VerticalRelativeTo.Paragraph);
							if (null != vmlStyle.getMarginTop()) {
								verticalBuilder.posOffset = Distance.of(2, NumberParser.parseLong(vmlStyle.getMarginTop()));
							}
							builder.positionV = verticalBuilder.build();
							return builder.build();
						}
						
					}else {
						// get a InlineWrap
						InlineWrap inlineWrap = new InlineWrap();
						return inlineWrap;
					}
				}else if (wrap.type.equals("none")) {
					// get a InlineWrap
					InlineWrap inlineWrap = new InlineWrap();
					// An inline wrap carries no position. In this case VmlTransformSource takes the
					// offset from left/top instead of the margins.
					return inlineWrap;
				}else if (wrap.type.equals("square")){
					// get a SquareWrap
					SquareBuilder builder = new SquareBuilder();
					// Side comes from wrap.side when present; otherwise text wraps on both sides.
					// Square is the only kind here that takes all four wrap distances.
					builder.textWrappingSide = EnumProperty.of((null != wrap.side) ? NumberParser.parseTextWrapSide(wrap.side) : TextWrapSide.Both);
					if (null != vmlStyle.getMsoWrapDistanceTop()) {
						// Each mso-wrap-distance key is optional, and a missing one leaves that
						// builder field unset, not zero; mso-wrap-distance-left alone sets only
						// wrapDistanceLeft.
						builder.wrapDistanceTop = Distance.of(2, NumberParser.parseLong(vmlStyle.getMsoWrapDistanceTop()));
					}
					if (null != vmlStyle.getMsoWrapDistanceBottom()) {
						builder.wrapDistanceBottom = Distance.of(2, NumberParser.parseLong(vmlStyle.getMsoWrapDistanceBottom()));
					}
					if (null != vmlStyle.getMsoWrapDistanceLeft()) {
						builder.wrapDistanceLeft = Distance.of(2, NumberParser.parseLong(vmlStyle.getMsoWrapDistanceLeft()));
					}
					if (null != vmlStyle.getMsoWrapDistanceRight()) {
						builder.wrapDistanceRight = Distance.of(2, NumberParser.parseLong(vmlStyle.getMsoWrapDistanceRight()));
					}
					// From here the position block matches the behind-text branch exactly: same
					// keys, same defaults, same unset offsets.
					HorizontalPositionBuilder horizontalBuilder = new HorizontalPositionBuilder();
					horizontalBuilder.align = EnumProperty.of((null != vmlStyle.getMsoPositionHorizontal()) ? NumberParser.parseHorizontalAlignment(vmlStyle.getMsoPositionHorizontal()) : HorizontalAlignment.Absolute);
					horizontalBuilder.relativeFrom = EnumProperty.of((null != vmlStyle.getMsoPositionHorizontalRelative()) ? NumberParser.parseHorizontalRelativeTo(vmlStyle.getMsoPositionHorizontalRelative()) : HorizontalRelativeTo.Column);
					if (null != vmlStyle.getMarginLeft()) {
						horizontalBuilder.posOffset = Distance.of(2, NumberParser.parseLong(vmlStyle.getMarginLeft()));
					}
					builder.positionH = horizontalBuilder.build();
					
					VerticalPosition.Builder verticalBuilder = new VerticalPosition.Builder();
					verticalBuilder.align = EnumProperty.of((null != vmlStyle.getMsoPositionVertical()) ? NumberParser.parseVerticalAlignment(vmlStyle.getMsoPositionVertical()) : VerticalAnchorAlignment.Absolute);
					verticalBuilder.relativeFrom = EnumProperty.of((null != vmlStyle.getMsoPositionVerticalRelative()) ? NumberParser.parseVerticalRelativeTo(vmlStyle.getMsoPositionVerticalRelative()) : VerticalRelativeTo.Paragraph);
					if (null != vmlStyle.getMarginTop()) {
						verticalBuilder.posOffset = Distance.of(2, NumberParser.parseLong(vmlStyle.getMarginTop()));
					}
					builder.positionV = verticalBuilder.build();
					return builder.build();
				}else if (wrap.type.equals("tight")) {
					// get a TightWrap
					TightBuilder builder = new TightBuilder();
					// Tight keeps only the left and right wrap distances; mso-wrap-distance-top
					// and mso-wrap-distance-bottom in the style are ignored for this kind.
					builder.textWrappingSide = EnumProperty.of((null != wrap.side) ? NumberParser.parseTextWrapSide(wrap.side) : TextWrapSide.Both);
					if (null != vmlStyle.getMsoWrapDistanceLeft()) {
						builder.wrapDistanceLeft = Distance.of(2, NumberParser.parseLong(vmlStyle.getMsoWrapDistanceLeft()));
					}
					if (null != vmlStyle.getMsoWrapDistanceRight()) {
						builder.wrapDistanceRight = Distance.of(2, NumberParser.parseLong(vmlStyle.getMsoWrapDistanceRight()));
					}
					// Example: a style with margin-left but no mso-position keys gives Absolute,
					// Column and the parsed margin-left as the horizontal position.
					HorizontalPositionBuilder horizontalBuilder = new HorizontalPositionBuilder();
					horizontalBuilder.align = EnumProperty.of((null != vmlStyle.getMsoPositionHorizontal()) ? NumberParser.parseHorizontalAlignment(vmlStyle.getMsoPositionHorizontal()) : HorizontalAlignment.Absolute);
					horizontalBuilder.relativeFrom = EnumProperty.of((null != vmlStyle.getMsoPositionHorizontalRelative()) ? NumberParser.parseHorizontalRelativeTo(vmlStyle.getMsoPositionHorizontalRelative()) : HorizontalRelativeTo.Column);
					if (null != vmlStyle.getMarginLeft()) {
						horizontalBuilder.posOffset = Distance.of(2, NumberParser.parseLong(vmlStyle.getMarginLeft()));
					}
					builder.positionH = horizontalBuilder.build();
					
					VerticalPosition.Builder verticalBuilder = new VerticalPosition.Builder();
					verticalBuilder.align = EnumProperty.of((null != vmlStyle.getMsoPositionVertical()) ? NumberParser.parseVerticalAlignment(vmlStyle.getMsoPositionVertical()) : VerticalAnchorAlignment.Absolute);
					verticalBuilder.relativeFrom = EnumProperty.of((null != vmlStyle.getMsoPositionVerticalRelative()) ? NumberParser.parseVerticalRelativeTo(vmlStyle.getMsoPositionVerticalRelative()) : VerticalRelativeTo.Paragraph);
					if (null != vmlStyle.getMarginTop()) {
						verticalBuilder.posOffset = Distance.of(2,NumberParser.parseLong(vmlStyle.getMarginTop()));
					}
					builder.positionV = verticalBuilder.build();
					return builder.build();
				}else if (wrap.type.equals("through")) {
					// get a ThroughWrap
					ThroughBuilder builder = new ThroughBuilder();
					// Through is built exactly like tight: the side plus left and right wrap
					// distances only.
					builder.textWrappingSide = EnumProperty.of((null != wrap.side) ? NumberParser.parseTextWrapSide(wrap.side) : TextWrapSide.Both);
					if (null != vmlStyle.getMsoWrapDistanceLeft()) {
						builder.wrapDistanceLeft = Distance.of(2, NumberParser.parseLong(vmlStyle.getMsoWrapDistanceLeft()));
					}
					if (null != vmlStyle.getMsoWrapDistanceRight()) {
						builder.wrapDistanceRight = Distance.of(2, NumberParser.parseLong(vmlStyle.getMsoWrapDistanceRight()));
					}
					HorizontalPositionBuilder horizontalBuilder = new HorizontalPositionBuilder();
					horizontalBuilder.align = EnumProperty.of((null != vmlStyle.getMsoPositionHorizontal()) ? NumberParser.parseHorizontalAlignment(vmlStyle.getMsoPositionHorizontal()) : HorizontalAlignment.Absolute);
					horizontalBuilder.relativeFrom = EnumProperty.of((null != vmlStyle.getMsoPositionHorizontalRelative()) ? NumberParser.parseHorizontalRelativeTo(vmlStyle.getMsoPositionHorizontalRelative()) : HorizontalRelativeTo.Column);
					if (null != vmlStyle.getMarginLeft()) {
						horizontalBuilder.posOffset = Distance.of(2, NumberParser.parseLong(vmlStyle.getMarginLeft()));
					}
					builder.positionH = horizontalBuilder.build();
					
					VerticalPosition.Builder verticalBuilder = new VerticalPosition.Builder();
					verticalBuilder.align = EnumProperty.of((null != vmlStyle.getMsoPositionVertical()) ? NumberParser.parseVerticalAlignment(vmlStyle.getMsoPositionVertical()) : VerticalAnchorAlignment.Absolute);
					verticalBuilder.relativeFrom = EnumProperty.of((null != vmlStyle.getMsoPositionVerticalRelative()) ? NumberParser.parseVerticalRelativeTo(vmlStyle.getMsoPositionVerticalRelative()) : VerticalRelativeTo.Paragraph);
					if (null != vmlStyle.getMarginTop()) {
						verticalBuilder.posOffset = Distance.of(2, NumberParser.parseLong(vmlStyle.getMarginTop()));
					}
					builder.positionV = verticalBuilder.build();
					return builder.build();
				}else if (wrap.type.equals("topAndBottom")) {
					// get a TopAndBottomWrap
					TopAndBottomBuilder builder = new TopAndBottomBuilder();
					// Top-and-bottom has no wrapping side and takes only the top and bottom
					// distances; left and right distances in the style are ignored.
					if (null != vmlStyle.getMsoWrapDistanceTop()) {
						builder.wrapDistanceTop = Distance.of(2, NumberParser.parseLong(vmlStyle.getMsoWrapDistanceTop()));
					}
					if (null != vmlStyle.getMsoWrapDistanceBottom()) {
						builder.wrapDistanceBottom = Distance.of(2, NumberParser.parseLong(vmlStyle.getMsoWrapDistanceBottom()));
					}
					HorizontalPositionBuilder horizontalBuilder = new HorizontalPositionBuilder();
					horizontalBuilder.align = EnumProperty.of((null != vmlStyle.getMsoPositionHorizontal()) ? NumberParser.parseHorizontalAlignment(vmlStyle.getMsoPositionHorizontal()) : HorizontalAlignment.Absolute);
					horizontalBuilder.relativeFrom = EnumProperty.of((null != vmlStyle.getMsoPositionHorizontalRelative()) ? NumberParser.parseHorizontalRelativeTo(vmlStyle.getMsoPositionHorizontalRelative()) : HorizontalRelativeTo.Column);
					if (null != vmlStyle.getMarginLeft()) {
						horizontalBuilder.posOffset = Distance.of(2, NumberParser.parseLong(vmlStyle.getMarginLeft()));
					}
					builder.positionH = horizontalBuilder.build();
					
					VerticalPosition.Builder verticalBuilder = new VerticalPosition.Builder();
					verticalBuilder.align = EnumProperty.of((null != vmlStyle.getMsoPositionVertical()) ? NumberParser.parseVerticalAlignment(vmlStyle.getMsoPositionVertical()) : VerticalAnchorAlignment.Absolute);
					verticalBuilder.relativeFrom = EnumProperty.of((null != vmlStyle.getMsoPositionVerticalRelative()) ? NumberParser.parseVerticalRelativeTo(vmlStyle.getMsoPositionVerticalRelative()) : VerticalRelativeTo.Paragraph);
					if (null != vmlStyle.getMarginTop()) {
						verticalBuilder.posOffset = Distance.of(2,NumberParser.parseLong(vmlStyle.getMarginTop()));
					}
					builder.positionV = verticalBuilder.build();
					return builder.build();
				}
			}
		}
		// Reached for a null style, a grouped shape, or a wrap type that matches none of the five
		// names above.
		return null;
	}

}
