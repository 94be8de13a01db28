package com.lanrobex.drawing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the fill builders: the stops of a two-color or preset-color gradient by its focus,
 * the picture that goes with a fill, and the kind of a shape type.
 * <p>
 * Gradient positions are in thousandths of a percent of the gradient's length (0..100000), and
 * alphas in thousandths of a percent (100000 is opaque). The focus says where the second color
 * (or the end of the preset list) sits: no focus puts the first color at the start and the second
 * at the end, full focus the other way round, half focus the second color in the middle with the
 * first at both ends, and negative half focus the first color in the middle.
 */
public final class FillUtils {

	private FillUtils() {
	}

	public static byte[] readAll(InputStream input) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = input.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * The fill with the shape's picture: a group fill of the picture over the fill, or the fill
	 * alone when there is no picture.
	 */
	public static FillProperty withBlip(BlipFill blip, FillProperty fill) {
		return blip == null ? fill : new GroupFill(blip, fill);
	}

	/**
	 * Shape type 1 is a rectangle and 3 an ellipse; every other type is a general shape.
	 */
	public static ShapeKind kindOf(short shapeType) {
		if (shapeType == 1) {
			return ShapeKind.Rectangle;
		} else if (shapeType == 3) {
			return ShapeKind.Circle;
		}
		return ShapeKind.Shape;
	}

	/**
	 * A 16.16 fixed-point fraction in thousandths of a percent: 0x8000 gives 50000.
	 */
	public static double toUnits(int fixed) {
		return fixed * 100000.0 / 65536.0;
	}

	/**
	 * The adjust values of a preset shape from the VML adj list (in the 21600 coordinate space of
	 * a VML shape type), as the preset's guides take them (thousandths of a percent): adj for a
	 * single value, adj1, adj2 ... otherwise. Null entries are skipped. An arrow's VML values are
	 * where its head begins and where its shaft lies, the preset's the shaft's thickness and the
	 * head's length over the shorter side; a line callout's VML points run from the tip to the box,
	 * x before y, the preset's from the box, y before x.
	 */
	public static Map computeAdjustments(String name, List<Double> adjusts, Distance width, Distance height) {
		Map result = new HashMap();
		int count = 0;
		for (Double value : adjusts) {
			if (value != null) {
				count++;
			}
		}
		for (int i = 0; i < adjusts.size(); i++) {
			Double value = adjusts.get(i);
			if (value != null) {
				result.put(count == 1 ? "adj" : "adj" + (i + 1), Double.valueOf(value.doubleValue() * 100000.0 / 21600.0));
			}
		}
		double w = width.getValue(), h = height.getValue(), ss = Math.min(w, h);
		Double head = adjusts.get(0), shaft = adjusts.get(1);
		if (name.matches("(Right|Left|Up|Down)Arrow") && ss > 0 && head != null && shaft != null) {
			// e.g. RightArrow 16200,5400 at 300 x 100: a shaft half the height, a head 75 long
			double length = name.startsWith("Right") || name.startsWith("Down") ? 21600 - head : head;
			double along = name.startsWith("Right") || name.startsWith("Left") ? w : h;
			result.put("adj1", Double.valueOf((21600 - 2 * shaft) * 100000.0 / 21600.0));
			result.put("adj2", Double.valueOf(length / 21600.0 * along / ss * 100000.0));
		} else if (name.matches("(Accent|Border|AccentBorder)?Callout[123]")) {
			result.clear();
			int points = name.charAt(name.length() - 1) - '0' + 1;
			for (int k = 0; k < points && 2 * k + 1 < adjusts.size(); k++) {
				int slot = 2 * (points - 1 - k);
				if (adjusts.get(2 * k + 1) != null)
					result.put("adj" + (slot + 1), Double.valueOf(adjusts.get(2 * k + 1) * 100000.0 / 21600.0));
				if (adjusts.get(2 * k) != null)
					result.put("adj" + (slot + 2), Double.valueOf(adjusts.get(2 * k) * 100000.0 / 21600.0));
			}
		}
		return result;
	}

	private static void addStop(GradientBuilder builder, ColorValue color, float position) {
		builder.addColor(color);
		builder.addPosition(position);
	}

	public static void applyNoFocus(ColorValue first, ColorValue second, GradientBuilder builder) {
		addStop(builder, first, 0f);
		addStop(builder, second, 100000f);
	}

	public static void applyFullFocus(ColorValue first, ColorValue second, GradientBuilder builder) {
		addStop(builder, second, 0f);
		addStop(builder, first, 100000f);
	}

	public static void applyHalfFocus(ColorValue first, ColorValue second, GradientBuilder builder) {
		addStop(builder, first, 0f);
		addStop(builder, second, 50000f);
		addStop(builder, first, 100000f);
	}

	public static void applyNegativeHalfFocus(ColorValue first, ColorValue second, GradientBuilder builder) {
		addStop(builder, second, 0f);
		addStop(builder, first, 50000f);
		addStop(builder, second, 100000f);
	}

	/**
	 * The preset colors (RGB) at their positions, with the alpha going from firstAlpha at the first
	 * stop to lastAlpha at the last.
	 */
	private static ColorValue presetColor(List<Integer> colors, double firstAlpha, double lastAlpha, int i) {
		double t = colors.size() > 1 ? (double) i / (colors.size() - 1) : 0;
		int alpha = (int) Math.round(firstAlpha + (lastAlpha - firstAlpha) * t);
		return ColorValue.fromArgb(0xFF000000 | colors.get(i).intValue(),
				ColorTransformList.of(new AlphaTransform(alpha)));
	}

	public static void applyPresetNoFocus(List<Integer> colors, double firstAlpha, double lastAlpha,
			List<Float> positions, GradientBuilder builder) {
		for (int i = 0; i < colors.size(); i++) {
			addStop(builder, presetColor(colors, firstAlpha, lastAlpha, i), positions.get(i).floatValue());
		}
	}

	public static void applyPresetFullFocus(List<Integer> colors, double firstAlpha, double lastAlpha,
			List<Float> positions, GradientBuilder builder) {
		for (int i = colors.size() - 1; i >= 0; i--) {
			addStop(builder, presetColor(colors, firstAlpha, lastAlpha, i), 100000f - positions.get(i).floatValue());
		}
	}

	public static void applyPresetHalfFocus(List<Integer> colors, double firstAlpha, double lastAlpha,
			List<Float> positions, GradientBuilder builder) {
		for (int i = 0; i < colors.size(); i++) {
			addStop(builder, presetColor(colors, firstAlpha, lastAlpha, i), positions.get(i).floatValue() / 2f);
		}
		for (int i = colors.size() - 2; i >= 0; i--) {
			addStop(builder, presetColor(colors, firstAlpha, lastAlpha, i), 100000f - positions.get(i).floatValue() / 2f);
		}
	}

	public static void applyPresetNegativeHalfFocus(List<Integer> colors, double firstAlpha, double lastAlpha,
			List<Float> positions, GradientBuilder builder) {
		for (int i = colors.size() - 1; i >= 0; i--) {
			addStop(builder, presetColor(colors, firstAlpha, lastAlpha, i), 50000f - positions.get(i).floatValue() / 2f);
		}
		for (int i = 1; i < colors.size(); i++) {
			addStop(builder, presetColor(colors, firstAlpha, lastAlpha, i), 50000f + positions.get(i).floatValue() / 2f);
		}
	}
}
