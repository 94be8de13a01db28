/*
 * Turns a shape's anchor data and two property tables into a TextWrap through getBorder. The wrap
 * type from shapeInfo selects a builder. shapeProperties supply wrap distances in EMU, which are
 * converted to twips, while clientRecords supply horizontal and vertical alignment and relative-to
 * values, mapped through ColorUtils. Each floating builder gets a horizontal and a vertical
 * position built the same way, with shapeInfo's left and top as offsets. Any absent property
 * leaves a fixed default or the builder's initial value in place. The three inputs are held as
 * given and read only when getBorder runs.
 */
package com.lanrobex.drawing;

import com.lanrobex.drawing.TextWrap.FloatOverTextWrap.FloatOverTextBuilder;
import com.lanrobex.drawing.TextWrap.InlineWrap;
import com.lanrobex.drawing.TextWrap.LineInTextBelowWrap.LineInTextBelowBuilder;
import com.lanrobex.drawing.TextWrap.SquareWrap.SquareBuilder;
import com.lanrobex.drawing.TextWrap.ThroughWrap.ThroughBuilder;
import com.lanrobex.drawing.TextWrap.TightWrap.TightBuilder;
import com.lanrobex.drawing.TextWrap.TopAndBottomWrap.TopAndBottomBuilder;
import com.lanrobex.drawing.VerticalPosition.Builder;

/**
 * Builds the {@link TextWrap} of a shape.
 * 
 */
public final class ShapeFactory implements BorderSource {
	/**
	 * Source of the wrap distance properties 900 to 903; when null, no distance is set on any
	 * builder.
	 */
	OfficeArtPropertyTable shapeProperties;

	/**
	 * Source of properties 911 to 914, which pick the alignment and relative-to values, and of
	 * property 1343, which is tested for wrap type 3; when null, every default is kept.
	 */
	PropertyContainer clientRecords;

	/**
	 * Supplies the wrap type, the wrap side, the left and top offsets and the inline and
	 * behind-text flags; when null, getBorder returns null.
	 */
	ShapeAnchor shapeInfo;

	/**
	 * Construct the object.
	 * 
	 * @param shapeProperties
	 *            Shape Properties.
	 * @param clientRecords
	 *            Client records.
	 * @param shapeInfo
	 *            Shape wrap type and position.
	 */
	public ShapeFactory(OfficeArtPropertyTable shapeProperties,
			PropertyContainer clientRecords, ShapeAnchor shapeInfo) {
		// References are kept as passed, with no null checks; getBorder handles each null case.
		this.shapeProperties = shapeProperties;
		this.clientRecords = clientRecords;
		this.shapeInfo = shapeInfo;
	}

	/**
	 * Dispatches on the wrap type: 0 gives inline, 1 top-and-bottom, 2 square, 3 inline,
	 * behind-text or float-over-text, 4 through, 5 tight. Wrap distances whose properties are
	 * absent stay at each builder's initial value.
	 */
	@Override
	public final TextWrap getBorder() {
		TextWrap textWrap = null;
		// Without anchor data there is no wrap type to read, so null is returned rather than an
		// inline wrap.
		if (shapeInfo != null) {
			short kind = shapeInfo.getWrapType();
			if (kind == 0) {
				textWrap = new InlineWrap();
			} else if (1 == kind) {
				// Top and Bottom Wrap around Builder
				TopAndBottomBuilder builder = new TopAndBottomBuilder();
				// Top-and-bottom wrapping reads only the top and bottom distances, 901 and 903;
				// left and right are not consulted in this branch.
				if (shapeProperties != null) {
					OfficeArtProperty distTop = shapeProperties
							.getProperty(901);
					OfficeArtProperty distBottom = shapeProperties
							.getProperty(903);
					// Converts EMU to twips as value / 12700 * 20, rounded: 127000 EMU is 10 pt,
					// so 200 twips. Dividing in double keeps fractions, so 6350 EMU gives 10
					// twips; integer division would turn every value under 12700 into 0.
					if (distTop != null) {
						// 1pt = 20Twips => 1EMU = 1/12700pt.
						builder.wrapDistanceTop = Distance
								.of(2, Math.round((double) (distTop
										.getValue()) / 12700 * 20));
					}
					if (distBottom != null) {
						builder.wrapDistanceBottom = Distance
								.of(2, Math
										.round((double) (distBottom.getValue())
												/ 12700 * 20));
					}
				}
				// Horizon position.
				HorizontalPositionBuilder horzPos = new HorizontalPositionBuilder();
				// Horizontal alignment starts as Absolute and changes only when clientRecords
				// holds property 911, mapped by ColorUtils.toHorizontalAlignment.
				HorizontalAlignment align = HorizontalAlignment.Absolute;
				if (clientRecords != null) {
					OfficeArtProperty pe = clientRecords
							.getProperty(911);
					if (pe != null) {
						align = ColorUtils.toHorizontalAlignment(pe.getValue());
					}
				}
				horzPos.align = EnumProperty.of(align);
				// The horizontal anchor defaults to Column unless property 912 maps to another
				// value.
				HorizontalRelativeTo relativeTo = HorizontalRelativeTo.Column;
				if (clientRecords != null) {
					OfficeArtProperty pe = clientRecords
							.getProperty(912);
					if (pe != null) {
						relativeTo = ColorUtils.toHorizontalRelativeTo(pe.getValue());
					}
				}
				horzPos.relativeFrom = EnumProperty.of(relativeTo);
				// Unlike the wrap distances, the left offset goes to Distance.of exactly as read,
				// with no EMU conversion.
				horzPos.posOffset = Distance
						.of(2, shapeInfo.getLeft());
				builder.positionH = horzPos.build();
				// Vertical position.
				Builder vertPos = new Builder();
				// Vertical alignment follows the same pattern, with property 913 and the default
				// Absolute.
				VerticalAnchorAlignment vertAlign = VerticalAnchorAlignment.Absolute;
				if (clientRecords != null) {
					OfficeArtProperty pe = clientRecords
							.getProperty(913);
					if (pe != null) {
						vertAlign = ColorUtils.toVerticalAlignment(pe.getValue());
					}
				}
				vertPos.align = EnumProperty.of(vertAlign);
				// The vertical anchor defaults to Paragraph, and property 914 overrides it.
				VerticalRelativeTo vrelative = VerticalRelativeTo.Paragraph;
				if (clientRecords != null) {
					OfficeArtProperty pe = clientRecords
							.getProperty(914);
					if (pe != null) {
						vrelative = ColorUtils.toVerticalRelativeTo(pe.getValue());
					}

				}
				vertPos.relativeFrom = EnumProperty.of(vrelative);
				// The top offset, like the left one, is used without conversion.
				vertPos.posOffset = Distance.of(2, shapeInfo
						.getTop());

				builder.positionV = vertPos.build();
				textWrap = builder.build();
			} else if (2 == kind) {
				// Square Wrap around Builder
				SquareBuilder builder = new SquareBuilder();
				// The wrapping side comes from shapeInfo rather than a property table, so it is
				// set even when both tables are null.
				builder.textWrappingSide = EnumProperty.of(ColorUtils.toWrapText(shapeInfo.getWrapSide()));
				// Square wrapping is the only branch that reads all four distances: 901 and 903
				// for top and bottom, 900 and 902 for left and right.
				if (shapeProperties != null) {
					OfficeArtProperty distTop = shapeProperties
							.getProperty(901);
					OfficeArtProperty distBottom = shapeProperties
							.getProperty(903);
					OfficeArtProperty distLeft = shapeProperties
							.getProperty(900);
					OfficeArtProperty distRight = shapeProperties
							.getProperty(902);
					// Each side is converted with the same rounding and set independently, so a
					// missing side keeps the builder's initial value.
					if (distTop != null) {
						// 1pt = 20Twips => 1EMU = 1/12700pt.
						builder.wrapDistanceTop = Distance
								.of(2, Math.round((double) (distTop
										.getValue()) / 12700 * 20));
					}
					if (distBottom != null) {
						builder.wrapDistanceBottom = Distance
								.of(2, Math
										.round((double) (distBottom.getValue())
												/ 12700 * 20));
					}
					if (distLeft != null) {
						builder.wrapDistanceLeft = Distance
								.of(2, Math
										.round((double) (distLeft.getValue())
												/ 12700 * 20));
					}
					if (distRight != null) {
						builder.wrapDistanceRight = Distance
								.of(2, Math
										.round((double) (distRight.getValue())
												/ 12700 * 20));
					}
				}
				// Horizon position.
				HorizontalPositionBuilder horzPos = new HorizontalPositionBuilder();
				// From here the horizontal and vertical positions are built exactly as in the
				// top-and-bottom branch, with the same defaults and property numbers.
				HorizontalAlignment align = HorizontalAlignment.Absolute;
				if (clientRecords != null) {
					OfficeArtProperty pe = clientRecords
							.getProperty(911);
					if (pe != null) {
						align = ColorUtils.toHorizontalAlignment(pe.getValue());
					}
				}
				horzPos.align = EnumProperty.of(align);
				HorizontalRelativeTo relativeTo = HorizontalRelativeTo.Column;
				if (clientRecords != null) {
					OfficeArtProperty pe = clientRecords
							.getProperty(912);
					if (pe != null) {
						relativeTo = ColorUtils.toHorizontalRelativeTo(pe.getValue());
					}
				}
				horzPos.relativeFrom = EnumProperty.of(relativeTo);
				horzPos.posOffset = Distance
						.of(2, shapeInfo.getLeft());

				builder.positionH = horzPos.build();
				// Vertical position.
				Builder vertPos = new Builder();
				VerticalAnchorAlignment vertAlign = VerticalAnchorAlignment.Absolute;
				if (clientRecords != null) {
					OfficeArtProperty pe = clientRecords
							.getProperty(913);
					if (pe != null) {
						vertAlign = ColorUtils.toVerticalAlignment(pe.getValue());
					}
				}
				vertPos.align = EnumProperty.of(vertAlign);
				VerticalRelativeTo vrelative = VerticalRelativeTo.Paragraph;
				if (clientRecords != null) {
					OfficeArtProperty pe = clientRecords
							.getProperty(914);
					if (pe != null) {
						vrelative = ColorUtils.toVerticalRelativeTo(pe.getValue());
					}

				}
				vertPos.relativeFrom = EnumProperty.of(vrelative);
				vertPos.posOffset = Distance.of(2, shapeInfo
						.getTop());

				builder.positionV = vertPos.build();
				textWrap = builder.build();
			} else if (3 == kind) {
				// Wrap type 3 chooses among three results; property 1343 is read only when
				// clientRecords exists, and it takes precedence over the flags in shapeInfo.
				OfficeArtProperty property = null;
				if (clientRecords != null) {
					property = clientRecords
							.getProperty(1343);
				}
				// Both bits must be set: a value of 0x00010001 yields an inline wrap, while
				// 0x00010000 or 0x00000001 alone falls through to the isInline and isBehindText
				// checks.
				if (property != null && (property.getValue() & 0x00010000) != 0
						&& (property.getValue() & 0x01) != 0) {
					textWrap = new InlineWrap();
				} else if (shapeInfo.isInline()) {
					// The inline flag is checked before the behind-text flag, so a shape that
					// reports both is laid out inline.
					textWrap = new InlineWrap();
				} else if (shapeInfo.isBehindText()) {
					// Shape is behind text.
					LineInTextBelowBuilder builder = new LineInTextBelowBuilder();

					// Horizontal position.

					HorizontalPositionBuilder horzPos = new HorizontalPositionBuilder();
					// The behind-text wrap sets no distances and no wrapping side; only the two
					// positions are built, with the usual defaults.
					HorizontalAlignment align = HorizontalAlignment.Absolute;
					if (clientRecords != null) {
						OfficeArtProperty pe = clientRecords
								.getProperty(911);
						if (pe != null) {
							align = ColorUtils.toHorizontalAlignment(pe
									.getValue());
						}
					}
					horzPos.align = EnumProperty
							.of(align);
					HorizontalRelativeTo relativeTo = HorizontalRelativeTo.Column;
					if (clientRecords != null) {
						OfficeArtProperty pe = clientRecords
								.getProperty(912);
						if (pe != null) {
							relativeTo = ColorUtils.toHorizontalRelativeTo(pe
									.getValue());
						}
					}
					horzPos.relativeFrom = EnumProperty
							.of(relativeTo);
					horzPos.posOffset = Distance.of(
							2, shapeInfo.getLeft());
					builder.positionH = horzPos.build();

					// Vertical position.

					Builder vertPos = new Builder();
					VerticalAnchorAlignment vertAlign = VerticalAnchorAlignment.Absolute;
					if (clientRecords != null) {
						OfficeArtProperty pe = clientRecords
								.getProperty(913);
						if (pe != null) {
							vertAlign = ColorUtils.toVerticalAlignment(pe.getValue());
						}
					}
					vertPos.align = EnumProperty.of(vertAlign);
					VerticalRelativeTo vrelative = VerticalRelativeTo.Paragraph;
					if (clientRecords != null) {
						OfficeArtProperty pe = clientRecords
								.getProperty(914);
						if (pe != null) {
							vrelative = ColorUtils.toVerticalRelativeTo(pe
									.getValue());
						}

					}
					vertPos.relativeFrom = EnumProperty
							.of(vrelative);
					vertPos.posOffset = Distance.of(
							2, shapeInfo.getTop());

					builder.positionV = vertPos.build();
					textWrap = builder.build();
				} else {
					// When neither flag holds, the shape floats over text, with positions built
					// the same way as in the behind-text case.
					FloatOverTextBuilder builder = new FloatOverTextBuilder();

					// Horizontal position.

					HorizontalPositionBuilder horzPos = new HorizontalPositionBuilder();
					HorizontalAlignment align = HorizontalAlignment.Absolute;
					if (clientRecords != null) {
						OfficeArtProperty pe = clientRecords
								.getProperty(911);
						if (pe != null) {
							align = ColorUtils.toHorizontalAlignment(pe.getValue());
						}
					}
					horzPos.align = EnumProperty.of(align);
					HorizontalRelativeTo relativeTo = HorizontalRelativeTo.Column;
					if (clientRecords != null) {
						OfficeArtProperty pe = clientRecords
								.getProperty(912);
						if (pe != null) {
							relativeTo = ColorUtils.toHorizontalRelativeTo(pe.getValue());
						}
					}
					horzPos.relativeFrom = EnumProperty.of(relativeTo);
					horzPos.posOffset = Distance.of(2,
							shapeInfo.getLeft());

					builder.positionH = horzPos.build();

					// Vertical position.

					Builder vertPos = new Builder();
					VerticalAnchorAlignment vertAlign = VerticalAnchorAlignment.Absolute;
					if (clientRecords != null) {
						OfficeArtProperty pe = clientRecords
								.getProperty(913);
						if (pe != null) {
							vertAlign = ColorUtils.toVerticalAlignment(pe.getValue());
						}
					}
					vertPos.align = EnumProperty.of(vertAlign);
					VerticalRelativeTo vrelative = VerticalRelativeTo.Paragraph;
					if (clientRecords != null) {
						OfficeArtProperty pe = clientRecords
								.getProperty(914);
						if (pe != null) {
							vrelative = ColorUtils.toVerticalRelativeTo(pe.getValue());
						}

					}
					vertPos.relativeFrom = EnumProperty.of(vrelative);
					vertPos.posOffset = Distance.of(2, shapeInfo
							.getTop());

					builder.positionV = vertPos.build();
					textWrap = builder.build();
				}
			} else if (4 == kind) {
				// Through Wrap around Builder
				ThroughBuilder builder = new ThroughBuilder();
				// Through wrapping takes its side from shapeInfo and reads only the left and right
				// distances, 900 and 902.
				builder.textWrappingSide = EnumProperty.of(ColorUtils.toWrapText(shapeInfo.getWrapSide()));
				if (shapeProperties != null) {
					OfficeArtProperty distLeft = shapeProperties
							.getProperty(900);
					OfficeArtProperty distRight = shapeProperties
							.getProperty(902);
					// Converted as elsewhere: 12700 EMU becomes 20 twips, and 0 stays 0.
					if (distLeft != null) {
						// 1pt = 20Twips => 1EMU = 1/12700pt.
						builder.wrapDistanceLeft = Distance
								.of(2, Math.round((double) (distLeft
										.getValue()) / 12700 * 20));
					}
					if (distRight != null) {
						builder.wrapDistanceRight = Distance
								.of(2, Math
										.round((double) (distRight.getValue())
												/ 12700 * 20));
					}
				}
				// Horizon position.
				HorizontalPositionBuilder horzPos = new HorizontalPositionBuilder();
				// Position defaults and property numbers match those of the other floating
				// branches.
				HorizontalAlignment align = HorizontalAlignment.Absolute;
				if (clientRecords != null) {
					OfficeArtProperty pe = clientRecords
							.getProperty(911);
					if (pe != null) {
						align = ColorUtils.toHorizontalAlignment(pe.getValue());
					}
				}
				horzPos.align = EnumProperty.of(align);
				HorizontalRelativeTo relativeTo = HorizontalRelativeTo.Column;
				if (clientRecords != null) {
					OfficeArtProperty pe = clientRecords
							.getProperty(912);
					if (pe != null) {
						relativeTo = ColorUtils.toHorizontalRelativeTo(pe.getValue());
					}
				}
				horzPos.relativeFrom = EnumProperty.of(relativeTo);
				horzPos.posOffset = Distance
						.of(2, shapeInfo.getLeft());

				builder.positionH = horzPos.build();
				// Vertical position.
				Builder vertPos = new Builder();
				VerticalAnchorAlignment vertAlign = VerticalAnchorAlignment.Absolute;
				if (clientRecords != null) {
					OfficeArtProperty pe = clientRecords
							.getProperty(913);
					if (pe != null) {
						vertAlign = ColorUtils.toVerticalAlignment(pe.getValue());
					}
				}
				vertPos.align = EnumProperty.of(vertAlign);
				VerticalRelativeTo vrelative = VerticalRelativeTo.Paragraph;
				if (clientRecords != null) {
					OfficeArtProperty pe = clientRecords
							.getProperty(914);
					if (pe != null) {
						vrelative = ColorUtils.toVerticalRelativeTo(pe.getValue());
					}

				}
				vertPos.relativeFrom = EnumProperty.of(vrelative);
				vertPos.posOffset = Distance.of(2, shapeInfo
						.getTop());

				builder.positionV = vertPos.build();
				textWrap = builder.build();
			} else if (5 == kind) {
				// Tight Wrap around Builder
				TightBuilder builder = new TightBuilder();
				// Tight wrapping is set up exactly like through wrapping: the side comes from
				// shapeInfo, and only the left and right distances are read.
				builder.textWrappingSide = EnumProperty.of(ColorUtils.toWrapText(shapeInfo.getWrapSide()));
				if (shapeProperties != null) {
					OfficeArtProperty distLeft = shapeProperties
							.getProperty(900);
					OfficeArtProperty distRight = shapeProperties
							.getProperty(902);
					if (distLeft != null) {
						// 1pt = 20Twips => 1EMU = 1/12700pt.
						builder.wrapDistanceLeft = Distance
								.of(2, Math.round((double) (distLeft
										.getValue()) / 12700 * 20));
					}
					if (distRight != null) {
						builder.wrapDistanceRight = Distance
								.of(2, Math
										.round((double) (distRight.getValue())
												/ 12700 * 20));
					}
				}
				// Horizon position.
				HorizontalPositionBuilder horzPos = new HorizontalPositionBuilder();
				// Horizontal alignment and anchor again default to Absolute and Column.
				HorizontalAlignment align = HorizontalAlignment.Absolute;
				if (clientRecords != null) {
					OfficeArtProperty pe = clientRecords
							.getProperty(911);
					if (pe != null) {
						align = ColorUtils.toHorizontalAlignment(pe.getValue());
					}
				}
				horzPos.align = EnumProperty.of(align);
				HorizontalRelativeTo relativeTo = HorizontalRelativeTo.Column;
				if (clientRecords != null) {
					OfficeArtProperty pe = clientRecords
							.getProperty(912);
					if (pe != null) {
						relativeTo = ColorUtils.toHorizontalRelativeTo(pe.getValue());
					}

				}
				horzPos.relativeFrom = EnumProperty.of(relativeTo);
				horzPos.posOffset = Distance
						.of(2, shapeInfo.getLeft());

				builder.positionH = horzPos.build();
				// Vertical position.
				Builder vertPos = new Builder();
				VerticalAnchorAlignment vertAlign = VerticalAnchorAlignment.Absolute;
				if (clientRecords != null) {
					OfficeArtProperty pe = clientRecords
							.getProperty(913);
					if (pe != null) {
						vertAlign = ColorUtils.toVerticalAlignment(pe.getValue());
					}
				}
				vertPos.align = EnumProperty.of(vertAlign);
				// The vertical anchor falls back to Paragraph when property 914 is absent.
				VerticalRelativeTo vrelative = VerticalRelativeTo.Paragraph;
				if (clientRecords != null) {
					OfficeArtProperty pe = clientRecords
							.getProperty(914);
					if (pe != null) {
						vrelative = ColorUtils.toVerticalRelativeTo(pe.getValue());
					}

				}
				vertPos.relativeFrom = EnumProperty.of(vrelative);
				vertPos.posOffset = Distance.of(2, shapeInfo
						.getTop());

				builder.positionV = vertPos.build();
				textWrap = builder.build();
			} else {
				// Wrap types outside 0 to 5, including negative values, fall back to an inline
				// wrap.
				textWrap = new InlineWrap();
			}
		}
		return textWrap;
	}
}
