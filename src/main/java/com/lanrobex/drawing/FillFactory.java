/*
 * Turns parsed fill descriptions into Fill objects. The instance createFill overloads test
 * no-fill, solid, gradient, picture, pattern and group in that fixed order and build from the
 * first option present, returning null when none is set; the static LineProperties overload tests
 * only no-fill, solid, gradient and pattern. A gradient is routed by whether it has a linear part,
 * a path part or neither, and the static gradient helpers feed each stop's color and position to a
 * builder. Picture fills use the instance state: the resolver turns the picture's embed id into a
 * name, and that name with the theme key's owner looks up the image key in the style map.
 */
package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FillFactory {
	/**
	 * Resolves a picture's embed id to a target name in createPictureFill and
	 * createCharacterStyle.
	 */
	private DocumentPart resolver;
	/**
	 * Only its owner is read, as the first part of the style-map key for picture fills.
	 */
	private ContainerKey theme;
	/**
	 * Maps ContainerKey to SequenceKey for picture images; a missing entry yields a null image
	 * key, which is passed on into ShadeFill.
	 */
	private Map styleMap;

	public FillFactory(DocumentPart resolver, ContainerKey theme, HashMap styleMap) {
		this.resolver = resolver;
		this.theme = theme;
		this.styleMap = styleMap;
	}

	/**
	 * Leaves all three fields null, so an instance made this way suits only fill kinds without
	 * pictures; the picture methods dereference theme.owner.
	 */
	public FillFactory() {
		
	}
	
	/**
	 * The first option present wins: with both solidFill and gradientFill set, the result is a
	 * SolidFill. A patternFill without a preset falls back to Pct5, and its colors are passed to
	 * PatternFill foreground first.
	 */
	public final Fill createFill(ShapePropertiesSpec fillProperties) {
		Fill fill = null;

		// noFill is tested first, so it overrides any other option present.
		if (fillProperties.noFill != null) {
			fill = ShapeNoLine.getInstance();
		} else if (fillProperties.solidFill != null) {
			DrawingColor color = ColorConverter.toColor(fillProperties.solidFill);
			fill = new SolidFill(color);

		} else if (fillProperties.gradientFill != null) {
			if (fillProperties.gradientFill.linear != null) {
				fill = createAngledGradient(fillProperties.gradientFill);
			} else if (fillProperties.gradientFill.path != null) {
				fill = createPathGradient(fillProperties.gradientFill);
			} else {
				fill = createDefaultGradient(fillProperties.gradientFill);
			}

		} else if (fillProperties.pictureFill != null) {
			fill = createPictureFill(fillProperties.pictureFill);

		} else if (fillProperties.patternFill != null) {
			ColorSchemeType patternType = ColorSchemeType.Pct5;
			if (fillProperties.patternFill.preset != null) {
				patternType = ValueConverters.toPatternType(fillProperties.patternFill.preset);
			}
			DrawingColor bgColor = ColorConverter.toColor(fillProperties.patternFill.background);
			DrawingColor fgColor = ColorConverter.toColor(fillProperties.patternFill.foreground);
			fill = new PatternFill(patternType, fgColor, bgColor);

		} else if (fillProperties.groupFill != null) {
			// A group fill maps to the ShapeNoFill singleton, while noFill above maps to
			// ShapeNoLine.
			fill = ShapeNoFill.getInstance();
		}

		return fill;
	}

	/**
	 * Same branch order and outputs as the ShapePropertiesSpec overload, for a FillChoice source;
	 * its picture branch needs the three-argument constructor.
	 */
	public final Fill createFill(FillChoice fillProperties) {
		Fill fill = null;

		if (fillProperties.noFill != null) {
			fill = ShapeNoLine.getInstance();
		} else if (fillProperties.solidFill != null) {
			DrawingColor color = ColorConverter.toColor(fillProperties.solidFill);
			fill = new SolidFill(color);

		} else if (fillProperties.gradientFill != null) {
			if (fillProperties.gradientFill.linear != null) {
				fill = createAngledGradient(fillProperties.gradientFill);
			} else if (fillProperties.gradientFill.path != null) {
				fill = createPathGradient(fillProperties.gradientFill);
			} else {
				fill = createDefaultGradient(fillProperties.gradientFill);
			}

		} else if (fillProperties.pictureFill != null) {
			fill = createPictureFill(fillProperties.pictureFill);

		} else if (fillProperties.patternFill != null) {
			ColorSchemeType patternType = ColorSchemeType.Pct5;
			if (fillProperties.patternFill.preset != null) {
				patternType = ValueConverters.toPatternType(fillProperties.patternFill.preset);
			}
			DrawingColor bgColor = ColorConverter.toColor(fillProperties.patternFill.background);
			DrawingColor fgColor = ColorConverter.toColor(fillProperties.patternFill.foreground);
			fill = new PatternFill(patternType, fgColor, bgColor);

		} else if (fillProperties.groupFill != null) {
			fill = ShapeNoFill.getInstance();
		}

		return fill;
	}

	/**
	 * Same selection for background properties; the result is null when no option is present, so
	 * callers must handle a missing fill.
	 */
	public final Fill createFill(BackgroundProperties fillProperties) {
		Fill fill = null;

		if (fillProperties.noFill != null) {
			fill = ShapeNoLine.getInstance();
		} else if (fillProperties.solidFill != null) {
			DrawingColor color = ColorConverter.toColor(fillProperties.solidFill);
			fill = new SolidFill(color);

		} else if (fillProperties.gradientFill != null) {
			if (fillProperties.gradientFill.linear != null) {
				fill = createAngledGradient(fillProperties.gradientFill);
			} else if (fillProperties.gradientFill.path != null) {
				fill = createPathGradient(fillProperties.gradientFill);
			} else {
				fill = createDefaultGradient(fillProperties.gradientFill);
			}
		} else if (fillProperties.pictureFill != null) {
			fill = createPictureFill(fillProperties.pictureFill);

		} else if (fillProperties.patternFill != null) {
			ColorSchemeType patternType = ColorSchemeType.Pct5;
			if (fillProperties.patternFill.preset != null) {
				patternType = ValueConverters.toPatternType(fillProperties.patternFill.preset);
			}
			DrawingColor bgColor = ColorConverter.toColor(fillProperties.patternFill.background);
			DrawingColor fgColor = ColorConverter.toColor(fillProperties.patternFill.foreground);
			fill = new PatternFill(patternType, fgColor, bgColor);

		} else if (fillProperties.groupFill != null) {
			fill = ShapeNoFill.getInstance();
		}

		return fill;
	}

	/**
	 * Being static, it can be called without a factory instance; it never builds a picture or
	 * group fill, so it reads no resolver, theme or style map.
	 */
	public static Fill createFill(LineProperties fillProperties) {
		Fill fill = null;

		if (fillProperties.noFill != null) {
			fill = ShapeNoLine.getInstance();
		} else if (fillProperties.solidFill != null) {
			DrawingColor color = ColorConverter.toColor(fillProperties.solidFill);
			fill = new SolidFill(color);

		} else if (fillProperties.gradientFill != null) {
			if (fillProperties.gradientFill.linear != null) {
				fill = createAngledGradient(fillProperties.gradientFill);
			} else if (fillProperties.gradientFill.path != null) {
				fill = createPathGradient(fillProperties.gradientFill);
			} else {
				fill = createDefaultGradient(fillProperties.gradientFill);
			}

		}  else if (fillProperties.patternFill != null) {
			ColorSchemeType patternType = ColorSchemeType.Pct5;
			if (fillProperties.patternFill.preset != null) {
				patternType = ValueConverters.toPatternType(fillProperties.patternFill.preset);
			}
			DrawingColor bgColor = ColorConverter.toColor(fillProperties.patternFill.background);
			DrawingColor fgColor = ColorConverter.toColor(fillProperties.patternFill.foreground);
			fill = new PatternFill(patternType, fgColor, bgColor);

		} 
		
		return fill;
	}
	
	/**
	 * Same selection as the other instance overloads, applied to group properties.
	 */
	public final Fill createFill(GroupProperties fillProperties) {
		Fill fill = null;

		if (fillProperties.noFill != null) {
			fill = ShapeNoLine.getInstance();
		} else if (fillProperties.solidFill != null) {
			DrawingColor color = ColorConverter.toColor(fillProperties.solidFill);
			fill = new SolidFill(color);

		} else if (fillProperties.gradientFill != null) {
			if (fillProperties.gradientFill.linear != null) {
				fill = createAngledGradient(fillProperties.gradientFill);
			} else if (fillProperties.gradientFill.path != null) {
				fill = createPathGradient(fillProperties.gradientFill);
			} else {
				fill = createDefaultGradient(fillProperties.gradientFill);
			}

		} else if (fillProperties.pictureFill != null) {
			fill = createPictureFill(fillProperties.pictureFill);

		} else if (fillProperties.patternFill != null) {
			ColorSchemeType patternType = ColorSchemeType.Pct5;
			if (fillProperties.patternFill.preset != null) {
				patternType = ValueConverters.toPatternType(fillProperties.patternFill.preset);
			}
			DrawingColor bgColor = ColorConverter.toColor(fillProperties.patternFill.background);
			DrawingColor fgColor = ColorConverter.toColor(fillProperties.patternFill.foreground);
			fill = new PatternFill(patternType, fgColor, bgColor);

		} else if (fillProperties.groupFill != null) {
			fill = ShapeNoFill.getInstance();
		}

		return fill;
	}

	/**
	 * Builds the same ShadeFill as createPictureFill, step for step, from the same picture
	 * properties.
	 */
	public final ShadeFill createCharacterStyle(PictureFillProperties characterStyle) {
		ContainerKey styleKey = null;
		String styleName = null;
		if (characterStyle.blip != null) {
			styleName = TargetResolver.resolve(resolver, characterStyle.blip.embedId);
		}
		styleKey = new ContainerKey(theme.owner, styleName);
		SequenceKey ss = (SequenceKey) styleMap.get(styleKey);
		Insets textIns = null;
		ShadeFill fill = null;
		if (characterStyle.sourceRect != null) {
			textIns = new Insets(characterStyle.sourceRect.left,
					characterStyle.sourceRect.top, characterStyle.sourceRect.right,
					characterStyle.sourceRect.bottom);
		}
		if (characterStyle.tile != null) {
			AnchorGrid verticalAnchor = ValueConverters
					.toAnchorGrid(characterStyle.tile.alignment);
			GridDirection horizontalAnchor = ValueConverters
					.toGridDirection(characterStyle.tile.flip);
			UnitValue horizontalValue = UnitValue
					.of(characterStyle.tile.offsetX);
			UnitValue verticalValue = UnitValue
					.of(characterStyle.tile.offsetY);
			WidthValue horizontalRelative = WidthValue.of(
					2,
					characterStyle.tile.scaleX);
			WidthValue verticalRelative = WidthValue.of(
					2,
					characterStyle.tile.scaleY);
			LineBorder textBorder = new LineBorder(
					EnumPropertyValue.<AnchorGrid> of(verticalAnchor),
					EnumPropertyValue.<GridDirection> of(horizontalAnchor),
					horizontalValue, verticalValue, horizontalRelative,
					verticalRelative);
			// The tiled variant passes a LineBorder as the third argument, the stretched one
			// Insets.
			fill = new ShadeFill(ss, textIns, textBorder);
		} else if (characterStyle.stretch != null) {
			Insets textShadow = null;
			if (characterStyle.stretch.fillRect != null) {
				textShadow = new Insets(characterStyle.stretch.fillRect.left,
						characterStyle.stretch.fillRect.top, characterStyle.stretch.fillRect.right,
						characterStyle.stretch.fillRect.bottom);
			}
			fill = new ShadeFill(ss, textIns, textShadow);
		}
		return fill;
	}

	/**
	 * Each stop adds its converted color and then its position narrowed to int, so colors and
	 * positions stay paired by index; stopList and path must be non-null. Wrap mode is fixed to
	 * Clamp, the path type is set only when given, and the fill rectangle sides become UnitValues.
	 */
	public static PathGradient createPathGradient(GradientFillProperties gradientFill) {
		PathGradientValueBuilder builder = new PathGradientValueBuilder();

		List<GradientStopSpec> steps = gradientFill.stopList.stops;
		for (GradientStopSpec step : steps) {
			builder.addColor(ColorConverter.toColor(step));
			builder.addPosition((int) step.position);
		}
		builder.setType(EnumPropertyValue.<WrapMode> of(WrapMode.Clamp));
		if (gradientFill.path.pathType != null) {
			builder.type3 = EnumPropertyValue.<PathingType> of(ValueConverters
					.toPathingType(gradientFill.path.pathType));
		}
		if (gradientFill.path.fillRect != null) {
			builder.fillRectLeft = new UnitValue(gradientFill.path.fillRect.left);
			builder.fillRectRight = new UnitValue(gradientFill.path.fillRect.right);
			builder.fillRectTop = new UnitValue(gradientFill.path.fillRect.top);
			builder.fillRectBottom = new UnitValue(gradientFill.path.fillRect.bottom);
		}

		// Tile sides equal to zero are not set on the builder; for example, a tileRect with left 0
		// and top 5000 sets only the top.
		if (gradientFill.tileRect != null) {
			if (gradientFill.tileRect.left != 0) {
				builder.setLeft(UnitValue.of(gradientFill.tileRect.left));
			}

			if (gradientFill.tileRect.top != 0) {
				builder.setTop(UnitValue.of(gradientFill.tileRect.top));
			}

			if (gradientFill.tileRect.right != 0) {
				builder.setRight(UnitValue.of(gradientFill.tileRect.right));
			}

			if (gradientFill.tileRect.bottom != 0) {
				builder.setBottom(UnitValue.of(gradientFill.tileRect.bottom));
			}
		}

		return builder.buildLinear();
	}

	/**
	 * This is the variant every createFill overload calls.
	 */
	public final ShadeFill createPictureFill(
			PictureFillProperties characterStyle) {
		// Called by the four instance createFill overloads when pictureFill is set. The image key
		// is looked up even without a blip: styleName then stays null and the lookup uses a key
		// with a null name.
		ContainerKey styleKey = null;
		String styleName = null;
		if (characterStyle.blip != null) {
			styleName = TargetResolver.resolve(resolver, characterStyle.blip.embedId);
		}
		styleKey = new ContainerKey(theme.owner, styleName);
		SequenceKey ss = (SequenceKey) styleMap.get(styleKey);
		Insets textIns = null;
		ShadeFill fill = null;
		// A source rectangle becomes the crop insets, passed along with either tile or stretch.
		if (characterStyle.sourceRect != null) {
			textIns = new Insets(characterStyle.sourceRect.left,
					characterStyle.sourceRect.top, characterStyle.sourceRect.right,
					characterStyle.sourceRect.bottom);
		}
		// Tiling wins over stretching, and with neither present the method returns null even when
		// a source rectangle was read. The tile's alignment and flip become enum properties, its
		// offsets UnitValues and its scales WidthValues built with the same first argument.
		if (characterStyle.tile != null) {
			AnchorGrid verticalAnchor = ValueConverters
					.toAnchorGrid(characterStyle.tile.alignment);
			GridDirection horizontalAnchor = ValueConverters
					.toGridDirection(characterStyle.tile.flip);
			UnitValue horizontalValue = UnitValue
					.of(characterStyle.tile.offsetX);
			UnitValue verticalValue = UnitValue
					.of(characterStyle.tile.offsetY);
			WidthValue horizontalRelative = WidthValue.of(
					2,
					characterStyle.tile.scaleX);
			WidthValue verticalRelative = WidthValue.of(
					2,
					characterStyle.tile.scaleY);
			LineBorder textBorder = new LineBorder(
					EnumPropertyValue.<AnchorGrid> of(verticalAnchor),
					EnumPropertyValue.<GridDirection> of(horizontalAnchor),
					horizontalValue, verticalValue, horizontalRelative,
					verticalRelative);
			fill = new ShadeFill(ss, textIns, textBorder);
		} else if (characterStyle.stretch != null) {
			Insets textShadow = null;
			// Without a fill rectangle the stretch fill gets null as its second insets.
			if (characterStyle.stretch.fillRect != null) {
				textShadow = new Insets(characterStyle.stretch.fillRect.left,
						characterStyle.stretch.fillRect.top, characterStyle.stretch.fillRect.right,
						characterStyle.stretch.fillRect.bottom);
			}
			fill = new ShadeFill(ss, textIns, textShadow);
		}
		return fill;
	}

	/**
	 * Used when a gradient has neither a linear nor a path part: stops are fed as in the other
	 * helpers, the angle is fixed at 5400000 * 3 = 16200000 and scaling is off. Unlike the other
	 * helpers, a present tileRect sets all four sides, zeros included.
	 */
	public static RotatingGradient createDefaultGradient(GradientFillProperties gradientFill) {
		RotatingGradientBuilder builder = new RotatingGradientBuilder();
		List<GradientStopSpec> steps = gradientFill.stopList.stops;
		for (GradientStopSpec step : steps) {
			builder.addColor(ColorConverter.toColor(step));
			builder.addPosition((int) step.position);
		}
		builder.setType(EnumPropertyValue.<WrapMode> of(WrapMode.Clamp));
		builder.angle = IntValue.of(5400000 * 3);
		builder.scale = BooleanPropertyValue.valueOf(false);
		if (gradientFill.tileRect != null) {
			builder.setLeft(UnitValue.of(gradientFill.tileRect.left));
			builder.setTop(UnitValue.of(gradientFill.tileRect.top));
			builder.setRight(UnitValue.of(gradientFill.tileRect.right));
			builder.setBottom(UnitValue.of(gradientFill.tileRect.bottom));
		}

		return builder.buildRotating();
	}
	
	/**
	 * Takes the angle and the scaled flag straight from the linear part, so linear must be
	 * non-null; zero tile sides are skipped as in createPathGradient.
	 */
	public static RotatingGradient createAngledGradient(GradientFillProperties gradientFill) {
		RotatingGradientBuilder builder = new RotatingGradientBuilder();

		List<GradientStopSpec> steps = gradientFill.stopList.stops;
		for (GradientStopSpec step : steps) {
			builder.addColor(ColorConverter.toColor(step));
			builder.addPosition((int) step.position);
		}
		// Wrap mode is Clamp here too, whatever the input.
		builder.setType(EnumPropertyValue.<WrapMode> of(WrapMode.Clamp));
		builder.angle = IntValue.of(gradientFill.linear.angle);
		builder.scale = BooleanPropertyValue.valueOf(gradientFill.linear.scaled);
		
		if (gradientFill.tileRect != null) {
			if (gradientFill.tileRect.left != 0) {
				builder.setLeft(UnitValue.of(gradientFill.tileRect.left));
			}

			if (gradientFill.tileRect.top != 0) {
				builder.setTop(UnitValue.of(gradientFill.tileRect.top));
			}

			if (gradientFill.tileRect.right != 0) {
				builder.setRight(UnitValue.of(gradientFill.tileRect.right));
			}

			if (gradientFill.tileRect.bottom != 0) {
				builder.setBottom(UnitValue.of(gradientFill.tileRect.bottom));
			}
		}

		return builder.buildRotating();
	}

}
