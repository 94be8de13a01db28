/*
 * Converts one shape's drawing property table into a fill model. getFill takes a fill-type number
 * from the property marked as fill type. When that is absent, it infers the number from the color,
 * mode and flag properties or the shape type. It then hands off to the solid, duotone pattern,
 * tile, stretch, linear gradient or path gradient reader. Each picture-based reader maps a stored
 * 1-based picture id through context.relations and context.storage to an embedded-part index from
 * the format. A picture fill read separately from property 0x0104 is merged onto the result by
 * FillUtils.withBlip.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * FillSource built on one shape and the writer context; getFill reassigns neither field, so it
 * only reads the shape's properties.
 */
public final class EscherFillFactory implements FillSource {

	/**
	 * Supplies the option table, the shape type and the property container that every reader in
	 * this class consults.
	 */
	EscherContainer shape;

	/**
	 * Supplies relations, storage and format for turning a picture id into an embedded-part index;
	 * when relations is null, each picture-based reader returns null instead.
	 */
	DocumentWriter context;


	/**
	 * Stores both references without checks; getFill dereferences the shape at once, so shapeTree
	 * must not be null.
	 */
	public EscherFillFactory(EscherContainer shapeTree, DocumentWriter relations) {
		this.shape = shapeTree;
		this.context = relations;
	}

	@Override
	public FillProperty getFill() {
		FillProperty retFill = null;
		int colorValue = -1;
		boolean anchored = false;

		// The picture fill is read before any branch, so it is merged even when a branch below
		// returns NoFill early.
		BlipFill retBlip = this.readBlip(shape.getOptions());

		OfficeArtPropertyTable pSet = this.shape.getOptions();
		// With no option table the result is plain white; readBlip also returns null for a null
		// table, so withBlip gets null and the white fill.
		if (pSet == null) {
			retFill = new SolidFillProperty(ColorValue.white);
		} else {
			short shapeType = this.shape.getShapeType();
			OfficeArtProperty typeProp = pSet.getProperty(0x0180); // fill type
			OfficeArtProperty colorProp = pSet.getProperty(0x0181); // fill color
			int fillType;
			// With no explicit type, the inferred value is 0 (solid) or -1, and -1 falls to the
			// white default branch of the switch.
			if (typeProp == null) {
				if (colorProp != null) {
					fillType = 0;
				} else {
					OfficeArtProperty modeProp = pSet.getProperty(0x0304);
					if (modeProp != null) {
						// Mode values 9 and 8 count as solid; any other mode value gives -1, the
						// white default.
						if (9 == modeProp.getValue() || 8 == modeProp.getValue()) {
							fillType = 0;
						} else {
							fillType = -1;
						}
					} else {
						OfficeArtProperty fillFlags = pSet.getProperty(0x01BF);
						if (fillFlags != null) {
							// Bit 0x100000 must be set before bit 0x10 counts: flags 0x00100010
							// give solid, 0x00100000 give no fill, and 0x00000010 alone give -1.
							if ((fillFlags.getValue() & 0x100000) != 0 && (fillFlags.getValue() & 0x10) != 0) {
								fillType = 0;
							} else {
								// "filled" flag is set to off: no fill
								if ((fillFlags.getValue() & 0x100000) != 0 && (fillFlags.getValue() & 0x10) == 0) {
									return FillUtils.withBlip(retBlip, NoFill.getInstance());
								}
								fillType = -1;
							}
						} else {
							// Shape types 19 and 75, when none of the color, mode or flag
							// properties exist, return no fill and skip the anchoring step below.
							if (19 == shapeType || 75 == shapeType) {
								return FillUtils.withBlip(retBlip, NoFill.getInstance());
							}
							fillType = -1;
						}
					}
				}
			} else {
				// The stored value is used as is; anything outside 0 to 7 reaches the default
				// branch.
				fillType = typeProp.getValue();
			}

			switch (fillType) {
				case 0: {
					OfficeArtProperty color = pSet.getProperty(0x0181);
					OfficeArtProperty fillFlags = pSet.getProperty(0x01BF);
					RgbColorValue rgb;
					// The same flag test as above turns even an explicit type 0 into no fill,
					// before any color is read.
					if (fillFlags != null && (fillFlags.getValue() & 0x100000) != 0 && (fillFlags.getValue() & 0x10) == 0) {
						rgb = null;
					} else {
						// colorValue starts at -1. Without a color property: with flags present, 0
						// is set when either bit is missing. Without flags, mode 9 keeps -1, mode
						// 8 gives 0xFF000000 and other modes give 0. With neither, a present
						// 0x0301 gives 0, otherwise -1 stays.
						if (color == null) {
							if (fillFlags != null) {
								if ((fillFlags.getValue() & 0x100000) == 0 || (fillFlags.getValue() & 0x10) == 0) {
									colorValue = 0;
								}
							} else {
								OfficeArtProperty modeProp = pSet.getProperty(0x0304);
								if (modeProp != null) {
									if (9 != modeProp.getValue()) {
										if (8 == modeProp.getValue()) {
											colorValue = 0xFF000000;
										} else {
											colorValue = 0;
										}
									}
								} else if (pSet.getProperty(0x0301) != null) {
									colorValue = 0;
								}
							}
						} else if (color != null) {
							colorValue = color.getValue();
						} else {
							colorValue = 0;
						}
						rgb = ColorUtils.toRgb(colorValue);
					}
					// A null from ColorUtils.toRgb also ends in NoFill, not only the flag case.
					if (rgb == null) {
						retFill = NoFill.getInstance();
						break;
					}
					OfficeArtProperty opacity = pSet.getProperty(0x0182); // opacity
					// The value is read even when the property is missing, but it is applied only
					// when the property exists.
					int opacityValue = ColorUtils.getPropertyValue(pSet, (short) 0x0182);
					if (opacity != null) {
						retFill = new SolidFillProperty(ColorValue.fromArgb(rgb.argb), new Percentage(opacityValue));
						break;
					}
					retFill = new SolidFillProperty(ColorValue.fromArgb(rgb.argb));
					break;
				}
				// Type 1 is the duotone pattern, 2 the tile, 3 the stretch, 4 and 7 the same
				// linear gradient, 5 and 6 the path gradient.
				case 1:
					retFill = this.readDuotone(pSet);
					break;
				case 2:
					retFill = this.readTile(pSet);
					break;
				case 3:
					retFill = this.readStretch(pSet);
					break;
				case 4:
					retFill = this.readGradient(this.shape);
					break;
				case 5:
					// Type 5 always uses the rectangle kind, while type 6 derives the kind from
					// the shape type; the type number also picks the focus offsets in
					// readPathGradient.
					retFill = readPathGradient(pSet, ShapeKind.Rectangle, 5);
					break;
				case 6:
					retFill = readPathGradient(pSet, FillUtils.kindOf(shapeType), 6);
					break;
				case 7:
					retFill = this.readGradient(this.shape);
					break;
				// An unknown or inferred -1 type gives white, with the opacity property applied
				// only when present.
				default: {
					OfficeArtProperty opacity = pSet.getProperty(0x0182); // opacity
					int opacityValue = ColorUtils.getPropertyValue(pSet, (short) 0x0182);
					if (opacity != null) {
						retFill = new SolidFillProperty(ColorValue.white, Percentage.of(opacityValue));
						break;
					}
					retFill = new SolidFillProperty(ColorValue.white);
					break;
				}
			}

			// Rotate is true only when flag 0x01BF in the shape's property container has both
			// 0x200000 and 0x20 set; otherwise it is false.
			PropertyContainer container = this.shape.getPropertyContainer();
			if (container != null) {
				OfficeArtProperty flags = container.getProperty(0x01BF);
				if (flags != null && (flags.getValue() & 0x200000) != 0 && (flags.getValue() & 0x20) != 0) {
					anchored = true;
				}
			}
			// The readers return null when relations are missing or no stops exist, so the flag is
			// set only on a built fill.
			if (retFill != null) {
				retFill.setRotate(BoolValue.of(anchored));
			}
		}

		// retFill may be null here, and withBlip receives it as is.
		retFill = FillUtils.withBlip(retBlip, retFill);

		return retFill;
	}


	/**
	 * Builds the overlay picture fill from 0x0104; returns null when the table, the property or
	 * context.relations is missing.
	 */
	private BlipFill readBlip(OfficeArtPropertyTable pSet) {
		BlipFill retVal = null;
		OfficeArtProperty pData;
		IntProperty blip;


		if (pSet != null) {
			pData = pSet.getProperty(0x0104);    // get fill image picture identifier
			if (pData != null && this.context.relations != null) {
				int rid = pData.getValue();
				// A stored 3 selects relations.get(2).
				rid--; // stored index is 1-based

				// The relation's own index, not the picture id, is what the resource reference is
				// built from.
				int rel = this.context.relations.get(rid).getIndex();

				ResourceRef resourceRef;
				try {
					resourceRef = new ResourceRef(this.context.storage, rel, PlacementKind.Anchor);
				} catch (IOException e) {
					// A failed read leaves an empty reference, which is still passed to
					// indexOfEmbeddedPart instead of aborting the fill.
					resourceRef = new ResourceRef();
				}

				// rid is reused to hold the embedded-part index, and that index becomes the blip
				// id.
				rid = this.context.getFormat().indexOfEmbeddedPart(resourceRef);

				// crop offsets of the fill picture
				OfficeArtProperty left = pSet.getProperty(0x0102);
				// The four properties feed PercentageBound in left, top, right, bottom order: left
				// 0x0102, top 0x0100, right 0x0103, bottom 0x0101.
				OfficeArtProperty top = pSet.getProperty(0x0100);
				OfficeArtProperty right = pSet.getProperty(0x0103);
				OfficeArtProperty bottom = pSet.getProperty(0x0101);

				PercentageBound srect = null;
				if (left == null && top == null && right == null && bottom == null) {// No cropping
					srect = new PercentageBound(0, 0, 0, 0);
				} else {
					// Each present side goes through FillUtils.toUnits and is rounded to an int; a
					// missing side is 0.
					srect = new PercentageBound(left == null ? 0 : (int) Math.round(FillUtils.toUnits(left.getValue())),
							top == null ? 0 : (int) Math.round(FillUtils.toUnits(top.getValue())),
							right == null ? 0 : (int) Math.round(FillUtils.toUnits(right.getValue())),
							bottom == null ? 0 : (int) Math.round(FillUtils.toUnits(bottom.getValue())));

				}
				// The fill rectangle is always zero here, and the opacity and color arguments are
				// null.
				PercentageBound frect = new PercentageBound(0, 0, 0, 0);
				blip = IntProperty.valueOf(rid);
				retVal = new BlipFill(blip, srect, frect, null, null);
			}
		}
		return retVal;
	}

	/**
	 * Builds a tiled picture fill from 0x0186, with an optional color from 0x0181 and opacity from
	 * 0x0182; returns null without the property or relations.
	 */
	private BlipFill readTile(OfficeArtPropertyTable pSet) {
		OfficeArtProperty pRef = pSet.getProperty(0x0186);
		BlipFill retFill= null;

		if (pRef != null && this.context.relations != null) {
			int rid = pRef.getValue();
			rid--; // stored index is 1-based

			int rel = this.context.relations.get(rid).getIndex();

			ResourceRef resourceRef;
			try {
				resourceRef = new ResourceRef(this.context.storage, rel, PlacementKind.Anchor);
			} catch (IOException e) {
				resourceRef = new ResourceRef();
			}

			rid = this.context.getFormat().indexOfEmbeddedPart(resourceRef);

			PercentageBound srect = new PercentageBound(0, 0, 0, 0);

			EnumProperty align;
			EnumProperty flip;
			Percentage sx, sy;
			Distance tx, ty;

			// Fixed tile defaults: top-left alignment, no flip, 100 percent scale on both axes and
			// zero offsets.
			align = EnumProperty.of(GridPosition.TopLeft);
			flip = EnumProperty.of(GuideDirection.None);
			sx = Percentage.HUNDRED;
			sy = Percentage.HUNDRED;
			tx = Distance.of(2, 0L);
			ty = Distance.of(2, 0L);

			TileProperty tilePr = new TileProperty(align, flip, sx, sy, tx, ty);

			OfficeArtProperty prop = pSet.getProperty(0x0181);
			
			// solidColor stays null when 0x0181 is missing or its conversion gives null.
			RgbColorValue color = prop == null ? null : ColorUtils.toRgb(prop.getValue());

			ColorValue solidColor = null;
			if (color != null) {
				solidColor = ColorValue.fromArgb(color.argb);
			}

			OfficeArtProperty opacityProp = pSet.getProperty(0x0182); // opacity

			int val = ColorUtils.getPropertyValue(pSet, (short) 0x0182);

			Percentage ints = null;
			// Opacity is attached only when the property exists, even though val is read either
			// way.
			if (opacityProp != null) {
				ints = Percentage.of(val);

				retFill = new BlipFill(IntProperty.valueOf(rid), srect, tilePr, ints, solidColor);
			} else {
				retFill = new BlipFill(IntProperty.valueOf(rid), srect, tilePr, null, solidColor);
			}
		}
		return retFill;
	}
	
	/**
	 * Same resolution as readTile, but it passes a zero fill rectangle instead of tile settings,
	 * so the picture is stretched.
	 */
	private BlipFill readStretch(OfficeArtPropertyTable pSet) {
		OfficeArtProperty pData = pSet.getProperty(0x0186); // fillBIP
		BlipFill retFill = null;
		if (pData != null && this.context.relations != null) {
			int rid = pData.getValue();

			rid--; // stored index is 1-based

			int rel = this.context.relations.get(rid).getIndex();

			ResourceRef resourceRef;
			try {
				resourceRef = new ResourceRef(this.context.storage, rel, PlacementKind.Anchor);
			} catch (IOException e) {
				resourceRef = new ResourceRef();
			}

			rid = this.context.getFormat().indexOfEmbeddedPart(resourceRef);
			PercentageBound srect = new PercentageBound(0, 0, 0, 0);

			// the fill-to rectangle is left at zero
			PercentageBound frect = new PercentageBound(0, 0, 0, 0);

			OfficeArtProperty prop = pSet.getProperty(0x0181);
			RgbColorValue color = prop == null ? null : ColorUtils.toRgb(prop.getValue());

			ColorValue solidColor = null;
			if (color != null) {
				solidColor = ColorValue.fromArgb(color.argb);
			}

			OfficeArtProperty opacityProp = pSet.getProperty(0x0182); // opacity

			int val = ColorUtils.getPropertyValue(pSet, (short) 0x0182);

			Percentage ints = null;
			if (opacityProp != null) {
				ints = Percentage.of(val);

				retFill = new BlipFill(IntProperty.valueOf(rid), srect, frect, ints, solidColor);
			} else {
				retFill = new BlipFill(IntProperty.valueOf(rid), srect, frect, null, solidColor);
			}
		}
		return retFill;
	}
	
	/**
	 * Builds a pattern fill from the picture in 0x0186; the two colors default to white when their
	 * properties are missing.
	 */
	private PatternFillProperty readDuotone(OfficeArtPropertyTable pSet) {
		OfficeArtProperty pRef = pSet.getProperty(0x0186);
		PatternFillProperty retFill = null;

		if (pRef != null && this.context.relations != null) {
			int rid = pRef.getValue();
			rid--; // stored index is 1-based

			int rel = this.context.relations.get(rid).getIndex();

			ResourceRef resourceRef;
			try {
				resourceRef = new ResourceRef(this.context.storage, rel, PlacementKind.Anchor);
			} catch (IOException e) {
				resourceRef = new ResourceRef();
			}

			// The embedded-part index is wrapped directly here instead of being stored back into
			// rid.
			IntProperty blip = IntProperty.valueOf(this.context.getFormat().indexOfEmbeddedPart(resourceRef));

			// 0x0183 becomes the first color argument and 0x0181 the second in the
			// PatternFillProperty constructor, after the blip.
			OfficeArtProperty prop = pSet.getProperty(0x0183); 
			OfficeArtProperty prop2 = pSet.getProperty(0x0181); 

			ColorValue sndColor = null;
			if (prop == null) {
				sndColor = ColorValue.white; // default
			} else {
				RgbColorValue color = ColorUtils.toRgb(prop.getValue());
				sndColor = ColorValue.fromArgb(color.argb);
			}

			ColorValue fstColor = null;

			if (prop2 == null) {
				fstColor = ColorValue.white; // default
			} else {
				RgbColorValue color = ColorUtils.toRgb(prop2.getValue());
				fstColor = ColorValue.fromArgb(color.argb);
			}

			// prop is reused for the opacity lookup, after both colors have been built.
			prop = pSet.getProperty(0x0182); // opacity

			int val = ColorUtils.getPropertyValue(pSet, (short) 0x0182);

			Percentage ints = null;
			if (prop != null) {
				ints = Percentage.of(val);

				retFill = new PatternFillProperty(blip, sndColor, fstColor, ints);
			} else {
				retFill = new PatternFillProperty(blip, sndColor, fstColor, null);
			}
		}
		return retFill;
	}

	/**
	 * Builds a linear gradient from either a stop list or two colors; returns null only when a
	 * stop list has zero entries.
	 */
	private LinearGradientFill readGradient(EscherContainer shape) {
		LinearGradientFill fill = null;
		OfficeArtPropertyTable pSet = shape.getOptions();
		LinearGradientBuilder gradient = new LinearGradientBuilder();

		ComplexProperty colorStops = (ComplexProperty) pSet.getProperty(0x0197);

		int[] alphas = new int[2];

		// alphas[0] comes from 0x0182 and alphas[1] from 0x0184; both are read even when absent.
		alphas[0] = ColorUtils.getPropertyValue(pSet, (short) 0x0182);
		alphas[1] = ColorUtils.getPropertyValue(pSet, (short) 0x0184);

		int[] colors = null;
		float[] poss = null;

		int depth = 0;
		// A non-simple 0x0197 gives preset stops, and each entry supplies a color int at offset 0
		// and a 16.16 fixed position at offset 4.
		if (colorStops != null && !colorStops.simple) {
			gradient.setColorType(EnumProperty.of(FillColorType.PresetColors));
			gradient.setOpacity(Percentage.of(alphas[0]));

			depth = colorStops.getCount();

			colors = new int[depth];
			poss = new float[depth];

			for (int i = 0; i < depth; i++) {
				byte[] entry = colorStops.getEntry(i);
				int prop = LittleEndianBytes.readInt(entry, 0);
				// A raw position of 0x8000 gives 32768 / 65536 = 0.5.
				float pos = (LittleEndianBytes.readInt(entry, 4)) / (float) (1 << 16);

				RgbColorValue rgb = ColorUtils.toRgb(prop);

				colors[i] = rgb.argb;
				poss[i] = pos;
			}
		} else {
			OfficeArtProperty prop = pSet.getProperty(0x0181);
			OfficeArtProperty prop2 = pSet.getProperty(0x0183);

			colors = new int[2];
			poss = new float[2];

			// A present 0x019C switches to one-color mode; when its bit 0x08 is set, the second
			// color is blended from the first color and the raw 0x0183 value.
			OfficeArtProperty pRef = pSet.getProperty(0x019C);

			if (pRef != null) {
				gradient.setColorType(EnumProperty.of(FillColorType.OneColor));
				if ((pRef.getValue() & 0x08) != 0) {
					// A missing color property leaves -1 in the slot, and blend then receives that
					// -1 as its base.
					colors[0] = prop == null ? -1 : ColorUtils.toRgb(prop.getValue()).argb;
					colors[1] = prop2 == null ? -1 : ColorUtils.blend(colors[0], prop2.getValue());
				} else {
					colors[0] = prop == null ? -1 : ColorUtils.toRgb(prop.getValue()).argb;
					colors[1] = prop2 == null ? -1 : ColorUtils.toRgb(prop2.getValue()).argb;
				}
			} else {
				gradient.setColorType(EnumProperty.of(FillColorType.TwoColors));
				colors[0] = prop == null ? -1 : ColorUtils.toRgb(prop.getValue()).argb;
				colors[1] = prop2 == null ? -1 : ColorUtils.toRgb(prop2.getValue()).argb;
			}

			// The two-color case always runs from position 0 to 1.
			poss[0] = 0;
			poss[1] = 1;
			depth = 2;
		}
		if (depth > 0) {
			int angle = ColorUtils.getAngle(pSet);

			// The 0x018C value picks the layout below: 100, 50 and -50 each have a branch, no
			// property has its own, and any other value matches none, so no stops are added.
			OfficeArtProperty pRef = pSet.getProperty(0x018C);
			if (pRef != null) {
				IntProperty bmp = IntProperty.valueOf(pRef.getValue());
				gradient.setFocus(bmp);
			}

			ColorValue first = null;
			ColorValue second = null;

			List<Integer> colorList = new ArrayList<Integer>();
			List<Float> positionList = new ArrayList<Float>();

			// Two stops become ColorValues carrying their own alpha transforms. More stops go into
			// lists with positions scaled by 100000, so 0.25 becomes 25000. A single stop fills
			// neither, and the helpers then get null colors or empty lists.
			if (2 == depth) {
				ColorTransformList cxf1 = ColorTransformList.of(new AlphaTransform(alphas[0]));

				first = ColorValue.fromArgb(colors[0], cxf1);

				ColorTransformList cxf2 = ColorTransformList.of(new AlphaTransform(alphas[1]));

				second = ColorValue.fromArgb(colors[1], cxf2);
			} else if (2 < depth) {
				int i = 0;
				for (; i != depth; i++) {
					colorList.add(colors[i]);
					positionList.add(poss[i] * 100000);
				}
			}

			// the stop layout depends on the angle and the focus
			if (90 == angle) {
				// At angles 0, 45 and 315, focus -50 takes the half layout and 50 the
				// negative-half layout; at 90 and every other angle this is reversed.
				if (pRef != null && 100 == pRef.getValue()) {
					if (2 == depth) {
						FillUtils.applyFullFocus(first, second, gradient);
					} else {
						FillUtils.applyPresetFullFocus(colorList, alphas[0], alphas[1], positionList, gradient);
					}
				} else if (pRef == null) {
					if (2 == depth) {
						FillUtils.applyNoFocus(first, second, gradient);
					} else {
						FillUtils.applyPresetNoFocus(colorList, alphas[0], alphas[1], positionList, gradient);
					}
				} else if (pRef != null && 50 == pRef.getValue()) {
					if (2 == depth) {
						FillUtils.applyHalfFocus(first, second, gradient);
					} else {
						FillUtils.applyPresetHalfFocus(colorList, alphas[0], alphas[1], positionList, gradient);
					}
				} else if (pRef != null && -50 == pRef.getValue()) {
					if (2 == depth) {
						FillUtils.applyNegativeHalfFocus(first, second, gradient);
					} else {
						FillUtils.applyPresetNegativeHalfFocus(colorList, alphas[0], alphas[1], positionList, gradient);
					}
				}
			} else if (angle == 0) {
				if (pRef != null && 100 == pRef.getValue()) {
					if (2 == depth) {
						FillUtils.applyFullFocus(first, second, gradient);
					} else {
						FillUtils.applyPresetFullFocus(colorList, alphas[0], alphas[1], positionList, gradient);
					}
				} else if (pRef == null) {
					if (2 == depth) {
						FillUtils.applyNoFocus(first, second, gradient);
					} else {
						FillUtils.applyPresetNoFocus(colorList, alphas[0], alphas[1], positionList, gradient);
					}
				} else if (pRef != null && -50 == pRef.getValue()) {
					if (2 == depth) {
						FillUtils.applyHalfFocus(first, second, gradient);
					} else {
						FillUtils.applyPresetHalfFocus(colorList, alphas[0], alphas[1], positionList, gradient);
					}
				} else if (pRef != null && 50 == pRef.getValue()) {
					if (2 == depth) {
						FillUtils.applyNegativeHalfFocus(first, second, gradient);
					} else {
						FillUtils.applyPresetNegativeHalfFocus(colorList, alphas[0], alphas[1], positionList, gradient);
					}
				}
			} else if (45 == angle) {
				if (pRef != null && 100 == pRef.getValue()) {
					if (2 == depth) {
						FillUtils.applyFullFocus(first, second, gradient);
					} else {
						FillUtils.applyPresetFullFocus(colorList, alphas[0], alphas[1], positionList, gradient);
					}
				} else if (pRef == null) {
					if (2 == depth) {
						FillUtils.applyNoFocus(first, second, gradient);
					} else {
						FillUtils.applyPresetNoFocus(colorList, alphas[0], alphas[1], positionList, gradient);
					}
				} else if (pRef != null && -50 == pRef.getValue()) {
					if (2 == depth) {
						FillUtils.applyHalfFocus(first, second, gradient);
					} else {
						FillUtils.applyPresetHalfFocus(colorList, alphas[0], alphas[1], positionList, gradient);
					}
				} else if (pRef != null && 50 == pRef.getValue()) {
					if (2 == depth) {
						FillUtils.applyNegativeHalfFocus(first, second, gradient);
					} else {
						FillUtils.applyPresetNegativeHalfFocus(colorList, alphas[0], alphas[1], positionList, gradient);
					}
				}
			} else if (315 == angle) {
				if (pRef == null) {
					if (2 == depth) {
						FillUtils.applyNoFocus(first, second, gradient);
					} else {
						FillUtils.applyPresetNoFocus(colorList, alphas[0], alphas[1], positionList, gradient);
					}
				} else if (pRef != null && 100 == pRef.getValue()) {
					if (2 == depth) {
						FillUtils.applyFullFocus(first, second, gradient);
					} else {
						FillUtils.applyPresetFullFocus(colorList, alphas[0], alphas[1], positionList, gradient);
					}
				} else if (pRef != null && -50 == pRef.getValue()) {
					if (2 == depth) {
						FillUtils.applyHalfFocus(first, second, gradient);
					} else {
						FillUtils.applyPresetHalfFocus(colorList, alphas[0], alphas[1], positionList, gradient);
					}
				} else if (pRef != null && 50 == pRef.getValue()) {
					if (2 == depth) {
						FillUtils.applyNegativeHalfFocus(first, second, gradient);
					} else {
						FillUtils.applyPresetNegativeHalfFocus(colorList, alphas[0], alphas[1], positionList, gradient);
					}
				}
			} else if (pRef != null && 100 == pRef.getValue()) {
				if (2 == depth) {
					FillUtils.applyFullFocus(first, second, gradient);
				} else {
					FillUtils.applyPresetFullFocus(colorList, alphas[0], alphas[1], positionList, gradient);
				}
			} else if (pRef == null) {
				if (2 == depth) {
					FillUtils.applyNoFocus(first, second, gradient);
				} else {
					FillUtils.applyPresetNoFocus(colorList, alphas[0], alphas[1], positionList, gradient);
				}
			} else if (pRef != null && 50 == pRef.getValue()) {
				if (2 == depth) {
					FillUtils.applyHalfFocus(first, second, gradient);
				} else {
					FillUtils.applyPresetHalfFocus(colorList, alphas[0], alphas[1], positionList, gradient);
				}
			} else if (pRef != null && -50 == pRef.getValue()) {
				if (2 == depth) {
					FillUtils.applyNegativeHalfFocus(first, second, gradient);
				} else {
					FillUtils.applyPresetNegativeHalfFocus(colorList, alphas[0], alphas[1], positionList, gradient);
				}
			}

			// angle in 60000ths of a degree
			gradient.degree = new Angle(60000 * angle);

			// Scaled is true only when container flag 0x01BF has 0x400000 set and 0x40 clear:
			// 0x400000 gives true and 0x400040 gives false.
			boolean scaled = false;
			OfficeArtProperty prop = null;
			
			PropertyContainer container = shape.getPropertyContainer();
			
			if (container != null) {
				prop = container.getProperty(0x01BF);
				
				if (prop != null && (prop.getValue() & 0x400000) != 0 && ((prop.getValue() & 0x40) == 0)) {
					scaled = true;
				}
			}
			
			gradient.scaled = BoolValue.of(scaled);
			
			// The wrap mode is always Clamp, and it must be set before buildLinear.
			gradient.setWrapMode(EnumProperty.of(TileMode.Clamp));

			fill = gradient.buildLinear();
		}
		return fill;
	}

	/**
	 * Static path-gradient builder; shape becomes the shade type and fillType chooses offsets when
	 * all four focus-rectangle properties exist.
	 */
	private static PathGradientFill readPathGradient(final OfficeArtPropertyTable pSet, ShapeKind shape, int fillType) {
		PathGradientFill fill = null;
		PathGradientBuilder gradient = new PathGradientBuilder();

		ComplexProperty colorStops = null;

		if (pSet != null) {
			colorStops = (ComplexProperty) pSet.getProperty(0x0197);
		}

		int depth = 0;
		int[] alphas = new int[2];
		alphas[0] = ColorUtils.getPropertyValue(pSet, (short) 0x0182);
		alphas[1] = ColorUtils.getPropertyValue(pSet, (short) 0x0184);

		int[] colors = null;
		float[] poss = null;

		// Stop decoding matches readGradient: a color at offset 0 and a 16.16 position at offset
		// 4.
		if (colorStops != null && !colorStops.simple) {
			gradient.setColorType(EnumProperty.of(FillColorType.PresetColors));
			gradient.setOpacity(Percentage.of(alphas[0]));

			depth = colorStops.getCount();

			colors = new int[depth];
			poss = new float[depth];

			int i = 0;
			for (; i != depth; i++) {
				byte[] entry = colorStops.getEntry(i);
				int prop = LittleEndianBytes.readInt(entry, 0);
				float pos = (LittleEndianBytes.readInt(entry, 4)) / (float) (1 << 16);

				RgbColorValue rgb = ColorUtils.toRgb(prop);

				colors[i] = rgb.argb;
				poss[i] = pos;
			}
		} else {
			OfficeArtProperty prop = pSet.getProperty(0x0181);
			OfficeArtProperty prop2 = pSet.getProperty(0x0183);

			// Without a stop list there are always two stops at positions 0 and 1.
			depth = 2;
			colors = new int[depth];
			poss = new float[depth];

			OfficeArtProperty pRef = pSet.getProperty(0x019C);

			if (pRef != null) {
				gradient.setColorType(EnumProperty.of(FillColorType.OneColor));

				if ((pRef.getValue() & 0x08) != 0) {
					colors[0] = prop == null ? -1 : ColorUtils.toRgb(prop.getValue()).argb;
					colors[1] = prop2 == null ? -1 : ColorUtils.blend(colors[0], prop2.getValue());
				} else {
					colors[0] = prop == null ? -1 : ColorUtils.toRgb(prop.getValue()).argb;
					colors[1] = prop2 == null ? -1 : ColorUtils.toRgb(prop2.getValue()).argb;
				}
			} else {
				gradient.setColorType(EnumProperty.of(FillColorType.TwoColors));

				colors[0] = prop == null ? -1 : ColorUtils.toRgb(prop.getValue()).argb;
				colors[1] = prop2 == null ? -1 : ColorUtils.toRgb(prop2.getValue()).argb;
			}

			poss[0] = 0;
			poss[1] = 1;

		}

		if (depth > 0) {
			// A present 0x018C is stored as the focus, but stops and colors are added only when
			// its value is 100; any other value leaves the builder without stops.
			OfficeArtProperty prop = pSet.getProperty(0x018C);

			ColorValue first = null;

			if (prop != null) {
				int val = prop.getValue();

				IntProperty bmp = IntProperty.valueOf(val);

				gradient.setFocus(bmp);

				if (100 == val) {
					if (2 == depth) {
						// Positions are scaled by 100000, so 0 and 1 become 0 and 100000.
						gradient.addPosition(poss[0] * 1000 * 100);
						gradient.addPosition(poss[1] * 1000 * 100);

						ColorTransformList cxf1 = ColorTransformList.of(new AlphaTransform(alphas[0]));
						first = ColorValue.fromArgb(colors[0], cxf1);

						gradient.addColor(first);

						ColorTransformList cxf2 = ColorTransformList.of(new AlphaTransform(alphas[1]));
						first = ColorValue.fromArgb(colors[1], cxf2);

						gradient.addColor(first);
					} else {
						int i = 0;
						for (; i != depth; i++) {
							gradient.addPosition(poss[i] * 1000 * 100);

							// alpha interpolated along the stop position
							int alpha = Math.round(alphas[1] - (alphas[1] - alphas[0]) * poss[i]);

							ColorTransformList cxf = ColorTransformList.of(new AlphaTransform(alpha));
							first = ColorValue.fromArgb(colors[i], cxf);

							gradient.addColor(first);
						}
					}
				}
			} else {
				// Without a focus, the two-stop case keeps positions 0 and 100000 but adds the
				// second color first, so the colors run in reverse.
				if (2 == depth) {
					gradient.addPosition((poss[0] * 1000 * 100));
					gradient.addPosition((poss[1] * 1000 * 100));

					ColorTransformList cxf2 = ColorTransformList.of(new AlphaTransform(alphas[1]));

					first = ColorValue.fromArgb(colors[1], cxf2);

					gradient.addColor(first);

					ColorTransformList cxf1 = ColorTransformList.of(new AlphaTransform(alphas[0]));

					first = ColorValue.fromArgb(colors[0], cxf1);

					gradient.addColor(first);
				} else {
					int i = 0;
					for (; i != depth; i++) {
						// Multi-stop positions are mirrored: 0.25 becomes 100000 - 25000 = 75000,
						// while alpha still uses the unmirrored position.
						gradient.addPosition((100000 - (poss[i]) * 1000 * 100));

						// alpha interpolated along the stop position
						int alpha = Math.round(alphas[1] - (alphas[1] - alphas[0]) * poss[i]);

						ColorTransformList cxf = ColorTransformList.of(new AlphaTransform(alpha));

						first = ColorValue.fromArgb(colors[i], cxf);

						gradient.addColor(first);
					}
				}
			}

			float xOffset = 0;
			float yOffset = 0;
			float xOffset2 = 0;
			float yOffset2 = 0;

			// Only the presence of 0x018D to 0x0190 is checked; their values are never read.
			OfficeArtProperty left = pSet.getProperty(0x018D);
			OfficeArtProperty top = pSet.getProperty(0x018E);
			OfficeArtProperty right = pSet.getProperty(0x018F);
			OfficeArtProperty bottom = pSet.getProperty(0x0190);

			// None present gives right and bottom 1. Left and right only give left and bottom 1.
			// Top and bottom only give right and top 1. All four give 0.5 everywhere for type 6,
			// or left and top 1 for type 5. Any other combination leaves all four at 0.
			if (left == null && top == null && right == null && bottom == null) {
				xOffset2 = 1;
				yOffset2 = 1;
			} else if (left != null && top == null && right != null && bottom == null) {
				xOffset = 1;
				yOffset2 = 1;
			} else if (left == null && top != null && right == null && bottom != null) {
				xOffset2 = 1;
				yOffset = 1;
			} else if (left != null && top != null && right != null && bottom != null) {
				if (6 == fillType) {
					xOffset = 0.5f;
					yOffset = 0.5f;
					xOffset2 = 0.5f;
					yOffset2 = 0.5f;
				} else if (5 == fillType) {
					xOffset = 1;
					yOffset = 1;
				}
			}

			// Offsets scale by 100000, so 0.5 becomes 50000 and 1 becomes 100000.
			gradient.leftOffset = Percentage.of((int) (xOffset * 1000 * 100));
			gradient.topOffset = Percentage.of((int) (yOffset * 1000 * 100));
			gradient.rightOffset = Percentage.of((int) (xOffset2 * 1000 * 100));
			gradient.bottomOffset = Percentage.of((int) (yOffset2 * 1000 * 100));
			gradient.shadeType = EnumProperty.of(shape);

			// The wrap mode is always Clamp, and it is set before buildPath.
			gradient.setWrapMode(EnumProperty.of(TileMode.Clamp));

			fill = gradient.buildPath();
		}
		return fill;
	}
}
