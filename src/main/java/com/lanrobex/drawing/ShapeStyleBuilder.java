/*
 * Builds a shape's outline (LineProperty) from OfficeArt line properties, the shape type and, for
 * pattern fills, the document's relations and storage. getOutline sets width, compound type, dash,
 * fill, arrowheads at both ends, join, miter limit, cap and stroke alignment on one LineBuilder,
 * then builds it. A null property table yields a black solid line of width 9525. Property 511 with
 * bit 0x80000 set and bit 0x8 clear, or type 75 with no 511, yields an unfilled line and skips the
 * rest. Each of the static helpers maps one integer property to an enum, with a default for absent
 * or unknown values.
 */
package com.lanrobex.drawing;

import com.lanrobex.drawing.LineStyles.AlignmentMode;
import com.lanrobex.drawing.LineStyles.ArrowLength;
import com.lanrobex.drawing.LineStyles.ArrowType;
import java.io.IOException;
import java.util.Arrays;

public final class ShapeStyleBuilder implements OutlineSource {

	OfficeArtPropertyTable properties;
	/**
	 * 75 takes part in the unfilled-line check, and 0 or 100 turn on the default join and cap.
	 */
	short type;
	/**
	 * Supplies relations, storage and format to buildFill for pattern fills.
	 */
	DocumentWriter document;

	public ShapeStyleBuilder(OfficeArtPropertyTable properties, short type, DocumentWriter document) {
		super();
		this.properties = properties;
		this.type = type;
		this.document = document;
	}

	@Override
	public final LineProperty getOutline() {
		final LineProperty ret;
		LineBuilder outlineBuilder = new LineBuilder();
		// Without properties, only width and fill are set; dash, arrowheads, join and cap stay at
		// the builder's defaults.
		if (properties == null) {
			outlineBuilder.width = Distance.of(3, 9525L);
			outlineBuilder.fill = new SolidFillProperty(ColorValue.black);
			ret = outlineBuilder.build();
		} else {
			OfficeArtProperty lineProperty = properties.getProperty(459);
			OfficeArtProperty primaryLineProperty = properties.getProperty(511);
			// Example: 511 = 0x00080000 takes this branch, while 0x00080008 goes on to a full
			// outline.
			if ((primaryLineProperty == null && 75 == type)
					|| ((primaryLineProperty != null
							&& (primaryLineProperty.getValue() & 0x80000) != 0 && (primaryLineProperty.getValue() & 8) == 0))
			) {
				// the line width may be missing
				if (lineProperty != null) {
					// Here the width comes only from 459; without it, the builder's own default
					// width is kept.
					outlineBuilder.width = Distance.of(3, lineProperty.getValue());
				}
				outlineBuilder.fill = NoFill.getInstance();
				ret = outlineBuilder.build();
				return ret;
			}

			// Width is 459 if present. Otherwise it is 9525 when 511 is absent, when 511 has both
			// 0x80000 and 0x8, or when 511 has both 0x100000 and 0x10 and property 769 is absent.
			// In every other case it is 0.
			int wideed;
			if (lineProperty == null) {
				if (primaryLineProperty != null) {
					if (((primaryLineProperty.getValue() & 0x80000) != 0)
							&& ((primaryLineProperty.getValue() & 8) != 0)) {
						wideed = 9525;
					}
					else if (((primaryLineProperty.getValue() & 0x100000) != 0)
							&& ((primaryLineProperty.getValue() & 0x10) != 0)
							&& ((properties
							.getProperty(769)) == null)) {
						wideed = 9525;
					}
					else {
						wideed = 0;
					}
				} else {
					if (primaryLineProperty == null) {
						wideed = 9525;
					} else {
						wideed = 0;
					}
				}

			} else {
				wideed = lineProperty.getValue();
			}
			outlineBuilder.width = Distance.of(3, wideed);

			OfficeArtProperty compoundLineTypeProperty = properties
					.getProperty(461);

			CompoundLineType compoundLineType = null;

			if (compoundLineTypeProperty != null) {
				// Values 0 to 4 map in order; any other value, or a missing 461, gives a single
				// line.
				switch (compoundLineTypeProperty.getValue()) {
					case (0):
						compoundLineType = CompoundLineType.SINGLE_LINE;
						break;

					case (1):
						compoundLineType = CompoundLineType.DOUBLE_LINES;
						break;

					case (2):
						compoundLineType = CompoundLineType.THICK_THIN_LINES;
						break;

					case (3):
						compoundLineType = CompoundLineType.THIN_THICK_LINES;
						break;

					case (4):
						compoundLineType = CompoundLineType.THIN_THICK_THIN_LINES;
						break;

					default:
						compoundLineType = CompoundLineType.SINGLE_LINE;
						break;

				}
			} else {
				compoundLineType = CompoundLineType.SINGLE_LINE;
			}

			outlineBuilder.compoundType = new EnumProperty(compoundLineType);

			OfficeArtProperty lineStyleProperty = properties
					.getProperty(462);

			LineDashProperty lineDash = null;
			if (lineStyleProperty != null) {
				// Value 0, values outside 0 to 10, and a missing 462 all give ROUND_DOT.
				switch (lineStyleProperty.getValue()) {
					case (0):
						lineDash = LineDashProperty.ROUND_DOT;
						break;

					case (1):
						lineDash = LineDashProperty.SYSTEM_DASH;
						break;

					case (2):
						lineDash = LineDashProperty.SYSTEM_DOT;
						break;

					case (3):
						lineDash = LineDashProperty.SYSTEM_DASH_DOT;
						break;

					case (4):
						lineDash = LineDashProperty.SYSTEM_DASH_DOT_DOT;
						break;

					case (5):
						lineDash = LineDashProperty.SQUARE_DOT;
						break;

					case (6):
						lineDash = LineDashProperty.DASH;
						break;

					case (7):
						lineDash = LineDashProperty.LONG_DASH;
						break;

					case (8):
						lineDash = LineDashProperty.DASH_DOT;
						break;

					case (9):
						lineDash = LineDashProperty.LONG_DASH_DOT;
						break;

					case (10):
						lineDash = LineDashProperty.LONG_DASH_DOT_DOT;
						break;

					default:
						lineDash = LineDashProperty.ROUND_DOT;
						break;
				}
			} else {
				lineDash = LineDashProperty.ROUND_DOT;
			}

			outlineBuilder.dash = lineDash;

			// buildFill returns null when a pattern fill cannot be resolved, and the builder's
			// fill is then left unset.
			FillProperty fill = buildFill(
					properties);
			if (fill != null) {
				outlineBuilder.fill = fill;
			}

			// Head ends use properties 464, 466 and 467, and tail ends use 465, 468 and 469, with
			// the same helpers.
			outlineBuilder.headLineEndType = buildHeadType(properties,
					464);

			outlineBuilder.headLineEndWidth = buildHeadWidth(properties,
					466);

			outlineBuilder.headLineEndLength = buildHeadLength(properties,
					467);

			outlineBuilder.tailLineEndType = buildHeadType(properties,
					465);

			outlineBuilder.tailLineEndWidth = buildHeadWidth(properties,
					468);

			outlineBuilder.tailLineEndLength = buildHeadLength(properties,
					469);

			// For types 0 and 100, a missing join property gives Round and a missing cap property
			// gives a cap derived from the path segments. Other types leave these unset.
			boolean convert =
					(type == 0) || (type == 100);

			OfficeArtProperty joinProperty = properties
					.getProperty(470);
			EnumProperty lineJoin = null;

			if (joinProperty != null) {
				LineJoin join = null;
				switch (joinProperty.getValue()) {
					case (0):
						join = LineJoin.Bevel;
						break;

					case (1):
						join = LineJoin.Miter;
						break;

					case (2):
						join = LineJoin.Round;
						break;

					default:
						join = LineJoin.Miter;
						break;
				}

				lineJoin = new EnumProperty(join);
			}

			if (lineJoin != null) {
				outlineBuilder.lineJoin = lineJoin;
			} else {
				if (convert) {
					EnumProperty join = new EnumProperty(
							LineJoin.Round);
					outlineBuilder.lineJoin = join;
				}
			}

			OfficeArtProperty miterLimitProperty = properties
					.getProperty(460);
			Percentage miterLimit = null;

			if (miterLimitProperty != null) {
				// Scaled by 1000/65536 and rounded: 524288 gives 8000, 65536 gives 1000 and 98304
				// gives 1500.
				miterLimit = new Percentage((int) Math.round((double) miterLimitProperty
						.getValue()
						* 1000d / 65536d));
			}

			if (miterLimit != null) {
				outlineBuilder.lineJoinMiterLimit = miterLimit;
			}

			OfficeArtProperty capProperty = properties.getProperty(471);
			EnumProperty capStyle = null;
			if (capProperty != null) {
				LineCap cap = null;
				switch (capProperty.getValue()) {
					case (0):
						cap = LineCap.Round;
						break;

					case (1):
						cap = LineCap.Square;
						break;

					case (2):
						cap = LineCap.Flat;
						break;

					default:
						cap = LineCap.Round;
						break;
				}

				capStyle = new EnumProperty(cap);
			}

			if (capStyle != null) {
				outlineBuilder.cap = capStyle;
			} else {
				if (convert) {

					// the trailing segments of the path decide between round and flat caps
					boolean roundCap = false;
					// The count is read as a short at offset 0. The cap is Round when the last
					// segment is the no-fill escape (an unfilled pen stroke), or when the last is
					// the path's end and the second-last is the no-fill escape. Null or empty
					// segments give Flat.
					OfficeArtPropertyTable propertySet = properties;
					if (propertySet != null) {
						byte[] unknownBytes = propertySet.getSegmentInfo();
						if (unknownBytes != null && unknownBytes.length > 0) {
							short numUnknownItems = LittleEndianBytes.readShort(unknownBytes, 0);
							byte last[] = ByteUtil.getElement((numUnknownItems - 1), unknownBytes);
							byte secondLast[] = ByteUtil.getElement((numUnknownItems - 2), unknownBytes);

							if (Arrays.equals(last, ByteUtil.SEG_NO_FILL)
									|| (Arrays.equals(last,
									ByteUtil.SEG_END) && Arrays
									.equals(secondLast, ByteUtil.SEG_NO_FILL))) {
								roundCap = true;
							}
						}
					}

					if (roundCap) {
						EnumProperty cap = new EnumProperty(
								LineCap.Round);
						outlineBuilder.cap = cap;
					} else
					{
						EnumProperty cap = new EnumProperty(
								LineCap.Flat);
						outlineBuilder.cap = cap;
					}
				}
			}

			// When properties exist, alignment is always centre, whatever they hold.
			EnumProperty strokeAlignment = new EnumProperty(
					AlignmentMode.CENTER);
			outlineBuilder.strokeAlignment = strokeAlignment;

			ret = outlineBuilder.build();
		}
		return ret;
	}




	/**
	 * Chooses a solid or a pattern fill for the line. Property 452 equal to 1 selects the pattern.
	 * Any other value, or none, gives a solid fill in colour 448, or black if 448 is absent.
	 * Opacity from 449 is applied only when 449 is present.
	 */
	private FillProperty buildFill(OfficeArtPropertyTable properties) {
		FillProperty fill;
		
		OfficeArtProperty prop = properties.getProperty(452);
		OfficeArtProperty alphaProp = properties
				.getProperty(449);
		// This is read even when 449 is absent; it is then ignored below.
		int opacity = ColorUtils.getPropertyValue(
				properties,
				(short) 449);
		if ((prop == null) || (1 != prop.getValue())) {
			ColorValue primary = null;
			
			if (properties.getProperty(448) != null) {
				OfficeArtProperty primaryColorProp = properties
						.getProperty(448);
				int color = primaryColorProp != null ? primaryColorProp
						.getValue() : 0xFF000000;
				primary = ColorValue.fromArgb(ColorUtils
						.toRgb(color).argb);
			} else {
				primary = ColorValue.black;
			}

			if (alphaProp != null) {
				fill = new SolidFillProperty(primary, new Percentage(opacity));
			} else {
				fill = new SolidFillProperty(primary);
			}

		} else {
			OfficeArtProperty tileProperty = properties
					.getProperty(453);
			// Without 453 or relations there is nothing to resolve the tile from, so null is
			// returned.
			if (tileProperty == null || document.relations == null) {
				fill = null;
			} else {
				// Property 453 is one-based: the value 3 selects relations.get(2).
				int fileId = tileProperty.getValue() - 1;
				int idx = document.relations.get(fileId).getIndex();
				ResourceRef ref = null;
				try {
					ref = new ResourceRef(document.storage, idx, PlacementKind.Anchor);
				} catch (Exception e) {
					// the constructor throws IOException; anything else is unchecked
					if (!(e instanceof IOException)) {
						throw (RuntimeException) e;
					}
					ref = new ResourceRef();
				}
				// The tile is stored as the index of the embedded part that the reference resolves
				// to in the output format.
				IntProperty tile = IntProperty.valueOf(document
						.getFormat().indexOfEmbeddedPart(ref));

				OfficeArtProperty backgroundColorProp = properties
						.getProperty(448);
				OfficeArtProperty foregroundColorProp = properties
						.getProperty(450);

				// In a pattern fill, 448 is the background and 450 the foreground; missing ones
				// default to black and white.
				ColorValue backgroundColor;
				if (backgroundColorProp == null) {
					backgroundColor = ColorValue.black;
				} else {
					backgroundColor = ColorValue.fromArgb(ColorUtils
							.toRgb(backgroundColorProp.getValue()).argb);
				}

				ColorValue foregroundColor;
				if (foregroundColorProp == null) {
					foregroundColor = ColorValue.white;
				} else {
					foregroundColor = ColorValue
							.fromArgb(ColorUtils
									.toRgb(foregroundColorProp.getValue()).argb);
				}

				if (alphaProp != null) {

					fill = new PatternFillProperty(tile, foregroundColor, backgroundColor,
							Percentage.of(opacity));
				} else {
					fill = new PatternFillProperty(tile, foregroundColor, backgroundColor,
							null);
				}
			}

		}
		return fill;
	}

	/**
	 * Values 0 to 5 map in order; absent or unrecognised values give no arrowhead.
	 */
	private static EnumProperty buildHeadType(
			OfficeArtPropertyTable properties, int property) {
		OfficeArtProperty prop = properties.getProperty(property);
		EnumProperty type = null;
		if (prop == null) {
			ArrowType target = ArrowType.NONE;
			type = new EnumProperty(target);
		} else {
			ArrowType target = null;

			switch (prop.getValue()) {
				case 0:
					target = ArrowType.NONE;
					break;
				case 1:
					target = ArrowType.TRIANGLE;
					break;
				case 2:
					target = ArrowType.STEALTH;
					break;
				case 3:
					target = ArrowType.DIAMOND;
					break;
				case 4:
					target = ArrowType.OVAL;
					break;
				case 5:
					target = ArrowType.ARROW;
					break;

				default:
					target = ArrowType.NONE;
			}
			type = new EnumProperty(target);
		}
		return type;

	}

	/**
	 * 0, 1 and 2 give Small, Medium and Large; any other value, or absence, gives Medium.
	 */
	private static EnumProperty buildHeadWidth(
			OfficeArtPropertyTable properties, int property) {
		OfficeArtProperty prop = properties.getProperty(property);
		EnumProperty type = null;
		if (prop != null) {
			ArrowLength target = null;
			switch (prop.getValue()) {

				case 0:
					target = ArrowLength.Small;
					break;

				case 1:
					target = ArrowLength.Medium;
					break;

				case 2:
					target = ArrowLength.Large;
					break;

				default:
					target = ArrowLength.Medium;
					break;
			}

			type = new EnumProperty(target);
		} else {
			ArrowLength target = ArrowLength.Medium;
			type = new EnumProperty(target);
		}

		return type;

	}

	/**
	 * Same mapping as buildHeadWidth, but to ArrowSize.
	 */
	private static EnumProperty buildHeadLength(
			OfficeArtPropertyTable properties, int property) {
		OfficeArtProperty prop = properties.getProperty(property);
		EnumProperty type = null;
		if (prop != null) {
			ArrowSize target = null;
			switch (prop.getValue()) {

				case 0:
					target = ArrowSize.Small;
					break;

				case 1:
					target = ArrowSize.Medium;
					break;

				case 2:
					target = ArrowSize.Large;
					break;

				default:
					target = ArrowSize.Medium;
					break;
			}

			type = new EnumProperty(target);
		} else {
			ArrowSize target = ArrowSize.Medium;
			type = new EnumProperty(target);
		}

		return type;

	}
}
