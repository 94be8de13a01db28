/*
 * Builds a shape's TransformProperty from its VML inline style and shape data: rotation, flips,
 * offset, size, wrap type, and, for groups, the child coordinate space. getTextFill parses the
 * style, picks the wrap type together with the style keys the offset is read from, and takes width
 * and height from the style. Line, polyline and curve data can then replace offset and size with
 * values from their own attributes, while group data sets only the child space. A single-axis flip
 * mirrors the rotation before everything goes into the builder. Outside groups, ShapeWrapBuilder,
 * fed the same inputs, supplies the TextWrap.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class VmlTransformSource implements TextFillSource {

	/**
	 * Raw VML style text; when it is null, getTextFill returns null even if shape data is present.
	 */
	String style;
	Shadow wrap;
	OutlineGroup anchor;
	boolean inGroup;
	/**
	 * Shape kind and attribute map; only line, polyline, curve and group kinds change the result.
	 */
	ShapeData shapeData;
	
	public VmlTransformSource(String style, Shadow wrap, OutlineGroup anchor, boolean inGroup, ShapeData shapeData){
		this.style = style;
		this.wrap = wrap;
		this.anchor = anchor;
		this.inGroup = inGroup;
		this.shapeData = shapeData;
	}
	
	/**
	 * Builds a new transform on each call. Most lengths are parsed with NumberParser and passed
	 * through Distance.of(2, …), and any missing style key counts as 0.
	 */
	@Override
	public final TransformProperty getTextFill() {
		if (null != style){
			TransformBuilder builder = new TransformBuilder();
			double rotation = 0;
			
			long offsetX = 0;
			long offsetY = 0;
			long width = 0;
			long height = 0;
			
			VmlStyle vmlStyle = new VmlStyle(style);
			// Rotation is 0 when the style has no rotation key.
			rotation = (vmlStyle.getRotation() != null) ? NumberParser.parseDouble(vmlStyle.getRotation()) : 0;
			boolean horizontalFlip = false;
			boolean verticalFlip = false;
			// Only exact x, exact y, or x y after trimming are recognised; any other flip value,
			// such as y x or a padded x, leaves both flips false.
			if (null == vmlStyle.getFlip()) {
				horizontalFlip = false;
				verticalFlip = false;
			}else if (vmlStyle.getFlip().equals("x")) {
				horizontalFlip = true;
				verticalFlip = false;
			}else if (vmlStyle.getFlip().equals("y")){
				horizontalFlip = false;
				verticalFlip = true;
			}else if (vmlStyle.getFlip().trim().equals("x y")){
				horizontalFlip = true;
				verticalFlip = true;
			}
			if (!inGroup) {
				// Inline via wrap none reads left/top, while every positioned kind reads
				// margin-left/margin-top. An unrecognised wrap type sets no aroundType and leaves
				// both offsets at 0.
				if (null != wrap && null != wrap.type) {
					if (wrap.type.equals("none")) {
						builder.aroundType = EnumProperty.of(WrapType.Inline);
						offsetX = (vmlStyle.getLeft() != null) ? NumberParser.parseLong(vmlStyle.getLeft()) : 0;
						offsetY = (vmlStyle.getTop() != null) ? NumberParser.parseLong(vmlStyle.getTop()) : 0;
					}else if (wrap.type.equals("square")){
						builder.aroundType = EnumProperty.of(WrapType.Square);
						offsetX = (vmlStyle.getMarginLeft() != null) ? NumberParser.parseLong(vmlStyle.getMarginLeft()) : 0;
						offsetY = (vmlStyle.getMarginTop() != null) ? NumberParser.parseLong(vmlStyle.getMarginTop()) : 0;
					}else if (wrap.type.equals("tight")) {
						builder.aroundType = EnumProperty.of(WrapType.Tight);
						offsetX = (vmlStyle.getMarginLeft() != null) ? NumberParser.parseLong(vmlStyle.getMarginLeft()) : 0;
						offsetY = (vmlStyle.getMarginTop() != null) ? NumberParser.parseLong(vmlStyle.getMarginTop()) : 0;
					}else if (wrap.type.equals("through")) {
						builder.aroundType = EnumProperty.of(WrapType.Through);
						offsetX = (vmlStyle.getMarginLeft() != null) ? NumberParser.parseLong(vmlStyle.getMarginLeft()) : 0;
						offsetY = (vmlStyle.getMarginTop() != null) ? NumberParser.parseLong(vmlStyle.getMarginTop()) : 0;
					}else if(wrap.type.equals("topAndBottom")) {
						builder.aroundType = EnumProperty.of(WrapType.TopAndBottom);
						offsetX = (vmlStyle.getMarginLeft() != null) ? NumberParser.parseLong(vmlStyle.getMarginLeft()) : 0;
						offsetY = (vmlStyle.getMarginTop() != null) ? NumberParser.parseLong(vmlStyle.getMarginTop()) : 0;
					}
					
				}else if (null != anchor) {
					// An anchor without a wrap type gives Inline but, unlike the other inline
					// cases, reads the margins rather than left/top.
					builder.aroundType = EnumProperty.of(WrapType.Inline);
					offsetX = (vmlStyle.getMarginLeft() != null) ? NumberParser.parseLong(vmlStyle.getMarginLeft()) : 0;
					offsetY = (vmlStyle.getMarginTop() != null) ? NumberParser.parseLong(vmlStyle.getMarginTop()) : 0;
				}else if (null != vmlStyle.getZIndex()){
					// a negative z-index puts the shape behind the text
					if (vmlStyle.getZIndex().startsWith("-")) {
						builder.aroundType = EnumProperty.of(WrapType.LineInTextBelow);
						offsetX = (vmlStyle.getMarginLeft() != null) ? NumberParser.parseLong(vmlStyle.getMarginLeft()) : 0;
						offsetY = (vmlStyle.getMarginTop() != null) ? NumberParser.parseLong(vmlStyle.getMarginTop()) : 0;
					}else {
						builder.aroundType = EnumProperty.of(WrapType.FloatOverText);
						offsetX = (vmlStyle.getMarginLeft() != null) ? NumberParser.parseLong(vmlStyle.getMarginLeft()) : 0;
						offsetY = (vmlStyle.getMarginTop() != null) ? NumberParser.parseLong(vmlStyle.getMarginTop()) : 0;
					}
				}else {
					// Nothing decides the wrap, so the shape is inline and positioned by left/top.
					builder.aroundType = EnumProperty.of(WrapType.Inline);
					offsetX = (vmlStyle.getLeft() != null) ? NumberParser.parseLong(vmlStyle.getLeft()) : 0;
					offsetY = (vmlStyle.getTop() != null) ? NumberParser.parseLong(vmlStyle.getTop()) : 0;
				}
			}else{
				// shapes inside a group get no wrap type
				offsetX = (vmlStyle.getLeft() != null) ? NumberParser.parseLong(vmlStyle.getLeft()) : 0;
				// Offset comes from left/top, as in the inline cases.
				offsetY = (vmlStyle.getTop() != null) ? NumberParser.parseLong(vmlStyle.getTop()) : 0;
			}
			
			// get width and height
			width = (vmlStyle.getWidth() != null) ? NumberParser.parseLong(vmlStyle.getWidth()) : 0;
			// These style sizes are defaults that the shape-data branches below may overwrite.
			height = (vmlStyle.getHeight() != null) ? NumberParser.parseLong(vmlStyle.getHeight()) : 0;
			
			if (null != this.shapeData && null != this.shapeData.type) {
				ShapeType st = this.shapeData.type;
				Map attributes = this.shapeData.attributes;
				if (ShapeType.CT_Line == st) {
					if (null != attributes && !attributes.isEmpty() && null != attributes.get("from") && null != attributes.get("to")) {
						String from = (String)attributes.get("from");
						String to = (String)attributes.get("to");
						if (null != from && null != to) {
							String[] strFrom = from.split(",");
							String[] strTo = to.split(",");
							// Both points must split into exactly two parts, or the style values
							// stand. The offset is the from point even when it is not the
							// top-left: from 10,20 to 40,5 gives offset (10,20), width 30 and
							// height 15.
							if (null != strFrom && 2 == strFrom.length && null != strTo && 2 == strTo.length) {
								offsetX = (strFrom != null) ? NumberParser.parseLong(strFrom[0]) : 0;
								offsetY = (strFrom != null) ? NumberParser.parseLong(strFrom[1]) : 0;
								width = (strFrom != null && strTo != null) ? Math.abs(NumberParser.parseLong(strFrom[0]) - NumberParser.parseLong(strTo[0])) : 0;
								height = (strFrom != null && strTo != null) ? Math.abs(NumberParser.parseLong(strFrom[1]) - NumberParser.parseLong(strTo[1])) : 0;
							}
						}
					}
				}else if (ShapeType.CT_PolyLine == st) {
					if (null != attributes && !attributes.isEmpty()) {
						if (null != attributes.get("coordsize")) {
							// coordsize w,h sets both; a single value sets width and forces height
							// to 0; any other part count keeps the style size.
							String cs = (String)attributes.get("coordsize");
							if (null != cs) {
								String[] strValue = cs.split(",");
								if (strValue.length == 2) {
									width = NumberParser.parseLong(strValue[0]);
									height = NumberParser.parseLong(strValue[1]);
								}else if(strValue.length == 1){
									width = NumberParser.parseLong(strValue[0]);
									height = 0;
								}
							}
						}
						if (null != attributes.get("points")) {
							String points = (String)attributes.get("points");
							if (null != points) {
								String[] pointStr = points.split(",");
								// points is read as a flat x,y list, so an odd part count skips
								// it. The offset is the smallest x and the smallest y, taken
								// separately: 5,30,20,10 gives (5,10). Size still comes from
								// coordsize or the style.
								if (null != pointStr && pointStr.length > 0 && pointStr.length % 2 == 0) {
									List listX = new ArrayList();
									List listY = new ArrayList();
									for (int i = 0; i != pointStr.length; i+=2) {
										listX.add(NumberParser.parseLong(pointStr[i]));
										listY.add(NumberParser.parseLong(pointStr[i+1]));
									}
									offsetX = ListUtils.min(listX);
									offsetY = ListUtils.min(listY);
								}
							}
						}
					}
				}else if (ShapeType.CT_Curve == st) {
					if (null != attributes && !attributes.isEmpty()) {
						if (null != attributes.get("coordsize")) {
							// Same coordsize rule as for polylines.
							String cs = (String)attributes.get("coordsize");
							if (null != cs) {
								String[] strValue = cs.split(",");
								if (strValue.length == 2) {
									width = NumberParser.parseLong(strValue[0]);
									height = NumberParser.parseLong(strValue[1]);
								}else if(strValue.length == 1){
									width = NumberParser.parseLong(strValue[0]);
									height = 0;
								}
							}
						}
						// All four attributes must be present, and each point joins the minimum
						// only if it splits into two parts. Example: from 0,10, to 50,40, control1
						// 20,-5 and control2 30,60 give offset (0,-5).
						if (null != attributes.get("from") && null != attributes.get("to") && null != attributes.get("control1") && null != attributes.get("control2")) {
							List listX = new ArrayList();
							List listY = new ArrayList();
							String from = (String)attributes.get("from");
							String to = (String)attributes.get("to");
							String control1 = (String)attributes.get("control1");
							String control2 = (String)attributes.get("control2");
							String[] fromStr = from.split(",");
							String[] toStr = to.split(",");
							String[] control1Str = control1.split(",");
							String[] control2Str = control2.split(",");
							if (null != fromStr && fromStr.length > 0 && fromStr.length == 2) {
								listX.add(NumberParser.parseLong(fromStr[0]));
								listY.add(NumberParser.parseLong(fromStr[1]));
							}
							if (null != toStr && toStr.length > 0 && toStr.length == 2) {
								listX.add(NumberParser.parseLong(toStr[0]));
								listY.add(NumberParser.parseLong(toStr[1]));
							}
							if (null != control1Str && control1Str.length > 0 && control1Str.length == 2) {
								listX.add(NumberParser.parseLong(control1Str[0]));
								listY.add(NumberParser.parseLong(control1Str[1]));
							}
							if (null != control2Str && control2Str.length > 0 && control2Str.length == 2) {
								listX.add(NumberParser.parseLong(control2Str[0]));
								listY.add(NumberParser.parseLong(control2Str[1]));
							}
							offsetX = ListUtils.min(listX);
							offsetY = ListUtils.min(listY);
						}
					}
				}else if (ShapeType.CT_Group == st) {
					// Both coordorigin and coordsize must be present for either to be read; the
					// group's own offset and size stay as taken from the style.
					if (null != attributes && !attributes.isEmpty() && null != attributes.get("coordorigin") && null != attributes.get("coordsize")) {
						String coordOrigin = (String)attributes.get("coordorigin");
						String coordSize = (String)attributes.get("coordsize");
						if (null != coordOrigin) {
							// An empty part counts as 0, and split drops trailing empty parts, so
							// 100, gives one part and a child offset of (100,0), while ,100 gives
							// (0,100). Long.parseLong is used here, so text such as a unit suffix
							// throws NumberFormatException.
							String[] strValue = coordOrigin.split(",");
							if (strValue.length == 2) {
								if (strValue[0].equals("")) {
									builder.childOffsetX = Distance.of(2, 0);
								}else {
									builder.childOffsetX = Distance.of(2, Long.parseLong(strValue[0]));
								}
								if (strValue[1].equals("")) {
									builder.childOffsetY = Distance.of(2, 0);
								}else {
									builder.childOffsetY = Distance.of(2, Long.parseLong(strValue[1]));
								}
								
							}else if(strValue.length == 1){
								if (strValue[0].equals("")) {
									builder.childOffsetX = Distance.of(2, 0);
									builder.childOffsetY = Distance.of(2, 0);
								}else {
									builder.childOffsetX = Distance.of(2, Long.parseLong(strValue[0]));
									builder.childOffsetY = Distance.of(2, 0);
								}
							}
						}
						if (null != coordSize) {
							// coordsize follows the same rules for child width and height: 1000
							// alone gives width 1000 and height 0.
							String[] strValue = coordSize.split(",");
							if (strValue.length == 2) {
								if (strValue[0].equals("")) {
									builder.childWidth = Distance.of(2, 0);
								}else{
									builder.childWidth = Distance.of(2, Long.parseLong(strValue[0]));
								}
								if (strValue[1].equals("")) {
									builder.childHeight = Distance.of(2, 0);
								}else {
									builder.childHeight = Distance.of(2, Long.parseLong(strValue[1]));
								}
							}else if(strValue.length == 1){
								if (strValue[0].equals("")) {
									builder.childWidth = Distance.of(2, 0);
									builder.childHeight = Distance.of(2, 0);
								}else {
									builder.childWidth = Distance.of(2, Long.parseLong(strValue[0]));
									builder.childHeight = Distance.of(2, 0);
								}
							}
						}
					}
				}
			}
			
			// flipping along a single axis mirrors the rotation
			if (horizontalFlip && !verticalFlip) {
				// Example: rotation 30 with flip x becomes 330, and 0 becomes 360; with both flips
				// or none it stays as is. The stored angle is then the rotation times 60000,
				// rounded, so 330 gives 19800000.
				rotation = 360 - rotation;
			}else if (!horizontalFlip && verticalFlip) {
				rotation  = 360 - rotation;
			}
			
			// create TransformProperty
			builder.rotation = Angle.of((int) Math.round (60000.0 * rotation));
			builder.horizontalFlip = BoolValue.of(horizontalFlip);
			builder.verticalFlip = BoolValue.of(verticalFlip);
			builder.offsetX = Distance.of(2, offsetX);
			builder.offsetY = Distance.of(2, offsetY);
			builder.width = Distance.of(2, width);
			builder.height = Distance.of(2, height);
			
			// A null TextWrap, as for an unrecognised wrap type, leaves shapeWrap unset.
			if (!inGroup) {
				ShapeWrapBuilder shapeWrapBuilder = new ShapeWrapBuilder(style, wrap, anchor, inGroup);
				TextWrap textWrap = shapeWrapBuilder.getBorder();
				if (null != textWrap) {
					builder.shapeWrap = textWrap;
				}
			}
			return builder.build();
		}
		return null;
	}
}
