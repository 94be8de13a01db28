/*
 * Builds a LineProperty outline from the stroke settings held in this object's fields. getOutline
 * first sets a width on a new LineBuilder. It then either builds a no-fill outline at once or
 * picks a fill from the descriptor's fill style: solid colour, pattern, framed picture or tiled
 * picture. The picture fills look up their image through the palette. After the fill it sets cap,
 * join, miter limit, dash, arrow ends, compound type and centre alignment. Each call starts from a
 * fresh builder, so calling it again simply rereads the fields.
 */
package com.lanrobex.drawing;

public final class LineStyleConverter implements OutlineSource {
	public LineStyleConverter(DocxReaderSink palette, short lineType,
							  VmlStrokeNode lineDescriptor, String widthText, String fillType,
							  String colorText, Boolean roundJoin) {
		super();
		this.palette = palette;
		this.lineType = lineType;
		this.lineDescriptor = lineDescriptor;
		this.widthText = widthText;
		this.fillType = fillType;
		this.colorText = colorText;
		this.roundJoin = roundJoin;
	}

	/**
	 * These fields are package-private and not final, so other code in the package can change them
	 * after construction. getOutline reads them afresh on every call.
	 */
	DocxReaderSink palette;
	short lineType;
	VmlStrokeNode lineDescriptor;
	String widthText;
	String fillType;
	String colorText;
	Boolean roundJoin;

	@Override
	public final LineProperty getOutline() {
		LineProperty line = null;
		LineBuilder b = new LineBuilder();

		// width
		if (widthText != null) {
			// The width text is parsed by NumberParser.parseLength and wrapped in unit 3 as is.
			long w = NumberParser.parseLength(widthText);
			b.width = Distance.of(3, w);
		} else {
			// With no width text the width is 0.75 * 127.0 * 100 = 9525 in the same unit as a
			// parsed width.
			b.width = Distance.of(3, (long)(0.75 * 127.0 * 100));
		}

		// fill
		if ((null != fillType && fillType.toLowerCase().startsWith("f"))
				|| (75 == lineType && null == fillType)) {
			// Reached when fillType starts with "f" or "F", or when lineType is 75 and fillType is
			// null. The outline is built at once, so dash, cap, join, arrow ends and stroke
			// alignment all stay unset. An empty fillType does not match here.
			b.fill = NoFill.getInstance();
			line = b.build();
		} else {
			// The solid branch is taken when there is no descriptor, when the descriptor has no
			// fill style, or when the style is exactly "solid". The later branches therefore only
			// run with a non-null descriptor and a non-null fill style.
			if ((null == lineDescriptor || ((null != lineDescriptor) && (null == lineDescriptor.fillStyle)))
					|| ((null != lineDescriptor)
					&& (null != lineDescriptor.fillStyle) && lineDescriptor.fillStyle
					.equals("solid"))) {
				if (null != colorText) {
					// The colour text is parsed to an ARGB value. Opacity, when present, is
					// converted by parseOpacity and passed as a Percentage next to the colour.
					ColorValue color = ColorValue.fromArgb(NumberParser
							.parseColor(colorText));
					if (null != lineDescriptor && null != lineDescriptor.opacity) {
						int opacity = NumberParser.parseOpacity(lineDescriptor.opacity);
						b.fill = new SolidFillProperty(
								color, Percentage.of(opacity));
					} else {
						b.fill = new SolidFillProperty(color);
					}
				} else {
					// With no colour text the solid fill is black, still carrying the descriptor's
					// opacity if one is set.
					if (null != lineDescriptor && null != lineDescriptor.opacity) {
						int opacity = NumberParser.parseOpacity(lineDescriptor.opacity);
						b.fill = new SolidFillProperty(
								ColorValue.black, Percentage.of(opacity));
					} else {
						b.fill = new SolidFillProperty(ColorValue.black);
					}
				}
			} else if ((null != lineDescriptor)
					&& lineDescriptor.fillStyle.equals("pattern")) {
				// A pattern fill is only set when the palette resolves the descriptor's image id
				// to an index; otherwise p stays null and the fill is left unset.
				PatternFillProperty p = null;
				int index = -1;
				try {
					// A parse failure in the lookup is swallowed, so index stays -1 and the
					// pattern branch adds no fill.
					index = palette.indexOfPicture(lineDescriptor.imageId);
				} catch (XmlParseException e) {
				}
				if (index != -1) {
					ColorValue primaryColor = null;
					ColorValue secondaryColor = null;
					if (null == colorText) {
						// The primary colour defaults to black when no colour text is given.
						primaryColor = ColorValue.black;
					} else {
						primaryColor = ColorValue.fromArgb(NumberParser
								.parseColor(colorText));
					}

					if (null == lineDescriptor.secondaryColor) {
						// The secondary colour defaults to white when the descriptor gives none.
						secondaryColor = ColorValue.white;
					} else {
						secondaryColor = ColorValue.fromArgb(NumberParser
								.parseColor(lineDescriptor.secondaryColor));
					}

					if (null == lineDescriptor.opacity) {
						// The secondary colour is passed before the primary colour in both
						// constructor calls.
						p = new PatternFillProperty(IntProperty.valueOf(index),
								secondaryColor, primaryColor);
					} else {
						int opacity = NumberParser.parseOpacity(lineDescriptor.opacity);
						p = new PatternFillProperty(IntProperty.valueOf(index),
								secondaryColor, primaryColor,
								Percentage.of(opacity));
					}
				}
				if (null != p) {
					b.fill = p;
				}
			} else if ((null != lineDescriptor)
					&& lineDescriptor.fillStyle.equals("frame")) {
				int index2 = -1;
				try {
					// The frame fill looks up its image the same way as the pattern fill; a failed
					// lookup leaves index2 at -1.
					index2 = palette.indexOfPicture(lineDescriptor.imageId);
				} catch (XmlParseException e) {
				}
				BlipFill picture = null;

				if (-1 == index2) {
					// no image: the builder's fill is left untouched
				} else if (null == lineDescriptor.opacity) {
					// Both percentage bounds are all zero, and the last argument is always null
					// here. Only the opacity argument differs between the two cases.
					picture = new BlipFill(
							IntProperty.valueOf(index2),
							new PercentageBound(0, 0, 0, 0),
							new PercentageBound(0, 0, 0, 0),
							null,
							null);
				} else {
					int opacity = NumberParser.parseOpacity(lineDescriptor.opacity);
					picture = new BlipFill(
							IntProperty.valueOf(index2),
							new PercentageBound(0, 0, 0, 0),
							new PercentageBound(0, 0, 0, 0),
							Percentage.of(opacity),
							null);
				}
				if (null != picture) {
					b.fill = picture;
				}
			} else if ((null != lineDescriptor)
					&& lineDescriptor.fillStyle.equals("tile")) {
				int index2 = -1;
				try {
					index2 = palette.indexOfPicture(lineDescriptor.imageId);
				} catch (XmlParseException e) {
				}

				// The tile settings are fixed: top-left alignment, no flip, both scales 100000,
				// both offsets zero. They are created even when the image lookup fails and then go
				// unused.
				EnumProperty ali = EnumProperty.of(GridPosition.TopLeft);
				EnumProperty flip = EnumProperty.of(GuideDirection.None);
				Percentage sx = Percentage.of(100000);
				Percentage sy = Percentage.of(100000);
				Distance x = Distance.of(3, 0L);
				Distance y = Distance.of(3, 0L);

				TileProperty tileProperty = new TileProperty(ali, flip, sx, sy, x, y);

				BlipFill picture = null;
				if (-1 == index2) {
					// no image: the builder's fill is left untouched
				} else if (null == lineDescriptor.opacity) {
					picture = new BlipFill(
							IntProperty.valueOf(index2),
							new PercentageBound(0, 0, 0, 0),
							tileProperty,
							null,
							null);
				} else {
					int opacity = NumberParser.parseOpacity(lineDescriptor.opacity);
					picture = new BlipFill(
							IntProperty.valueOf(index2),
							new PercentageBound(0, 0, 0, 0),
							tileProperty,
							Percentage.of(opacity),
							null);
				}
				if (null != picture) {
					b.fill = picture;
				}
			}

			// line types 0 and 100 get default cap and join when none is given
			int capType = 0;
			// Only line types 0 and 100 set capType to 1. For every other type, a missing cap or
			// join stays unset.
			if (((0 == lineType) || (100 == lineType)))
			{
				capType = 1;
			}
			if (null == lineDescriptor) {
				// With no descriptor the dash is ROUND_DOT. Cap and join are only set for line
				// types 0 and 100.
				b.dash = LineDashProperty.ROUND_DOT;
				if (1 == capType) {
					// A null roundJoin counts as false, so the cap falls back to Flat.
					if (null != roundJoin && roundJoin) {
						b.cap = EnumProperty.of(LineCap.Round);
					} else {
						b.cap = EnumProperty.of(LineCap.Flat);
					}
					b.lineJoin = EnumProperty.of(LineJoin.Round);
				}
			} else {
				if (null != lineDescriptor.cap) {
					// "flat", "square" and "round" each map to a cap. Any other non-null value
					// leaves the cap unset and skips the line-type fallback below.
					if (!lineDescriptor.cap.equals("flat")) {
						if (lineDescriptor.cap.equals("square")) {
							b.cap = EnumProperty.of(LineCap.Square);
						} else if (lineDescriptor.cap.equals("round")) {
							b.cap = EnumProperty.of(LineCap.Round);
						}
					} else {
						b.cap = EnumProperty.of(LineCap.Flat);
					}
				} else {
					if (1 == capType) {
						if (null != roundJoin && roundJoin) {
							b.cap = EnumProperty.of(LineCap.Round);
						} else {
							b.cap = EnumProperty.of(LineCap.Flat);
						}
					}
				}

				if (null != lineDescriptor.joinType) {
					// "round", "bevel" and "miter" map to joins. An unrecognised join value leaves
					// the join unset rather than using the line-type default.
					if (lineDescriptor.joinType.equals("round")) {
						b.lineJoin = EnumProperty.of(LineJoin.Round);
					} else if (lineDescriptor.joinType.equals("bevel")) {
						b.lineJoin = EnumProperty.of(LineJoin.Bevel);
					} else if (lineDescriptor.joinType.equals("miter")) {
						b.lineJoin = EnumProperty.of(LineJoin.Miter);
					}
				} else {
					if (1 == capType) {
						b.lineJoin = EnumProperty.of(LineJoin.Round);
					}
				}

				if (null != lineDescriptor.miterLimit) {
					// The limit is a number scaled by 1000 and rounded, so "8" gives
					// Percentage.of(8000) and "8.5" gives Percentage.of(8500).
					b.lineJoinMiterLimit = Percentage.of((int) Math.round(1000 * Double
							.parseDouble(lineDescriptor.miterLimit)));
				}

				// A missing dash gives ROUND_DOT, the same as having no descriptor at all.
				if (null == lineDescriptor.dash) {
					b.dash = LineDashProperty.ROUND_DOT;
				} else {
					// Only the "1 1" value is trimmed before comparing, so " 1 1 " also gives
					// SYSTEM_DOT. The named dash styles must match exactly, case included.
					if (lineDescriptor.dash.trim().equals("1 1")) {
						if (null != lineDescriptor.cap) {
							b.dash = LineDashProperty.SYSTEM_DOT;
						} else {
							b.dash = LineDashProperty.SYSTEM_DOT;
						}
					} else if (lineDescriptor.dash.equals("dash")) {
						b.dash = LineDashProperty.DASH;
					} else if (lineDescriptor.dash.equals("dashDot")) {
						b.dash = LineDashProperty.DASH_DOT;
					} else if (lineDescriptor.dash.equals("longDash")) {
						b.dash = LineDashProperty.LONG_DASH;
					} else if (lineDescriptor.dash.equals("longDashDot")) {
						b.dash = LineDashProperty.LONG_DASH_DOT;
					} else if (lineDescriptor.dash.equals("longDashDotDot")) {
						b.dash = LineDashProperty.LONG_DASH_DOT_DOT;
					}
				}

				if (null != lineDescriptor.headEnd) {
					// Arrow heads map as follows: block is TRIANGLE, classic is STEALTH, diamond
					// is DIAMOND, oval is OVAL and open is ARROW. The tail end below uses the same
					// table.
					if (lineDescriptor.headEnd.equals("block")) {
						b.headLineEndType = EnumProperty.of(LineStyles.ArrowType.TRIANGLE);
					} else if (lineDescriptor.headEnd.equals("classic")) {
						b.headLineEndType = EnumProperty.of(LineStyles.ArrowType.STEALTH);
					} else if (lineDescriptor.headEnd.equals("diamond")) {
						b.headLineEndType = EnumProperty
								.of(LineStyles.ArrowType.DIAMOND);
					} else if (lineDescriptor.headEnd.equals("oval")) {
						b.headLineEndType = EnumProperty.of(LineStyles.ArrowType.OVAL);
					} else if (lineDescriptor.headEnd.equals("open")) {
						b.headLineEndType = EnumProperty.of(LineStyles.ArrowType.ARROW);
					}
				}

				// Head and tail length use ArrowSize values, while head and tail width use
				// LineStyles.ArrowLength values. Each maps small, medium and large in order.
				if (null != lineDescriptor.headLength) {
					if (lineDescriptor.headLength.equals("short")) {
						b.headLineEndLength = EnumProperty
								.of(ArrowSize.Small);
					} else if (lineDescriptor.headLength.equals("medium")) {
						b.headLineEndLength = EnumProperty
								.of(ArrowSize.Medium);
					} else if (lineDescriptor.headLength.equals("long")) {
						b.headLineEndLength = EnumProperty
								.of(ArrowSize.Large);
					}
				}

				if (null != lineDescriptor.headWidth) {
					if (lineDescriptor.headWidth.equals("narrow")) {
						b.headLineEndWidth = EnumProperty
								.of(LineStyles.ArrowLength.Small);
					} else if (lineDescriptor.headWidth.equals("medium")) {
						b.headLineEndWidth = EnumProperty
								.of(LineStyles.ArrowLength.Medium);
					} else if (lineDescriptor.headWidth.equals("wide")) {
						b.headLineEndWidth = EnumProperty
								.of(LineStyles.ArrowLength.Large);
					}
				}

				if (null != lineDescriptor.tailEnd) {
					if (lineDescriptor.tailEnd.equals("block")) {
						b.tailLineEndType = EnumProperty.of(LineStyles.ArrowType.TRIANGLE);
					} else if (lineDescriptor.tailEnd.equals("classic")) {
						b.tailLineEndType = EnumProperty.of(LineStyles.ArrowType.STEALTH);
					} else if (lineDescriptor.tailEnd.equals("diamond")) {
						b.tailLineEndType = EnumProperty.of(LineStyles.ArrowType.DIAMOND);
					} else if (lineDescriptor.tailEnd.equals("oval")) {
						b.tailLineEndType = EnumProperty.of(LineStyles.ArrowType.OVAL);
					} else if (lineDescriptor.tailEnd.equals("open")) {
						b.tailLineEndType = EnumProperty.of(LineStyles.ArrowType.ARROW);
					}
				}

				if (null != lineDescriptor.tailLength) {
					if (lineDescriptor.tailLength.equals("short")) {
						b.tailLineEndLength = EnumProperty
								.of(ArrowSize.Small);
					} else if (lineDescriptor.tailLength.equals("medium")) {
						b.tailLineEndLength = EnumProperty
								.of(ArrowSize.Medium);
					} else if (lineDescriptor.tailLength.equals("long")) {
						b.tailLineEndLength = EnumProperty
								.of(ArrowSize.Large);
					}
				}

				if (null != lineDescriptor.tailWidth) {
					if (lineDescriptor.tailWidth.equals("narrow")) {
						b.tailLineEndWidth = EnumProperty
								.of(LineStyles.ArrowLength.Small);
					} else if (lineDescriptor.tailWidth.equals("medium")) {
						b.tailLineEndWidth = EnumProperty
								.of(LineStyles.ArrowLength.Medium);
					} else if (lineDescriptor.tailWidth.equals("wide")) {
						b.tailLineEndWidth = EnumProperty
								.of(LineStyles.ArrowLength.Large);
					}
				}

				if (null != lineDescriptor.compound) {
					// Compound names map to line types: single is one line, thinThin is two lines,
					// thinThick and thickThin keep their order, and thickBetweenThin is three
					// lines.
					if (lineDescriptor.compound.equals("single")) {
						b.compoundType = EnumProperty
								.of(CompoundLineType.SINGLE_LINE);
					} else if (lineDescriptor.compound.equals("thinThin")) {
						b.compoundType = EnumProperty
								.of(CompoundLineType.DOUBLE_LINES);
					} else if (lineDescriptor.compound.equals("thinThick")) {
						b.compoundType = EnumProperty
								.of(CompoundLineType.THIN_THICK_LINES);
					} else if (lineDescriptor.compound.equals("thickThin")) {
						b.compoundType = EnumProperty
								.of(CompoundLineType.THICK_THIN_LINES);
					} else if (lineDescriptor.compound
							.equals("thickBetweenThin")) {
						b.compoundType = EnumProperty
								.of(CompoundLineType.THIN_THICK_THIN_LINES);
					}
				}

			}
			// Every outline built on this path gets centre stroke alignment. The early no-fill
			// return skips this step.
			b.strokeAlignment = EnumProperty
					.of(LineStyles.AlignmentMode.CENTER);

			line = b.build();
		}
		return line;
	}
}
