package com.lanrobex.drawing;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Evaluates the guide definitions of a shape with its adjust values and
 * substitutes the results into the shape's path formula.
 */
public final class GuideFormulaEvaluator {
	private List guides;
	private List numbers;

	private Distance pictureWidth;
	private Distance pictureHeight;
	private String fillFlag;
	private String strokeFlag;
	private String lineWidthText;
	private String xLimo;
	private String yLimo;

	private DecimalFormat formatter;

	/** Size Info */
	private double offsetX;
	private double offsetY;
	private double width;
	private double height;
	
	private String formula;
	private String guideDefs;
	private String adjustValues;

	public GuideFormulaEvaluator(String formula, String guideDefs, String adjustValues) {
		super();
		// The "###" pattern rounds every value to a whole number, half-even and without grouping:
		// 10800.5 gives "10800", 2.5 gives "2" and -3.7 gives "-4". All stored guide values are
		// such integer strings.
		formatter = new DecimalFormat("###");
		offsetX = offsetY = 0;
		// With the default 21600 by 21600 size and zero offset, xcenter and ycenter both resolve
		// to 10800.
		width = height = 21600;  // default size
		
		this.formula = formula;
		this.guideDefs = guideDefs;
		this.adjustValues = adjustValues;
		
	}

	public final void setOffset(double offsetX, double offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public final void setSize(double width, double height) {
		this.width = width;
		this.height = height;
	}
	
	public final void setShapeContext(Distance pictureWidth,
			Distance pictureHeight, String fillFlag, String strokeFlag,
			String lineWidthText, String limo) {
		this.pictureWidth = pictureWidth;
		this.pictureHeight = pictureHeight;
		this.fillFlag = fillFlag;
		this.strokeFlag = strokeFlag;
		this.lineWidthText = lineWidthText;
		
		// limo must be exactly "x,y". Any other form leaves xLimo and yLimo unchanged.
		if (null != limo) {
			String[] tmp = limo.split(",");
			if (null != tmp && tmp.length == 2) {
				xLimo = tmp[0];
				yLimo = tmp[1];
			}
		}
	}

	public final String evaluate(Map map) {
		String formula = this.formula;
		String guideDefs = this.guideDefs;
		
		// Empty entries read 0, so "5,,7" gives 5, 0 and 7. An #n reference past the parsed values
		// throws IndexOutOfBoundsException.
		String[] strs = adjustValues.split(",");

		// adjust values; parsing stops at the first invalid entry
		numbers = new ArrayList();
		try {
			for (String str : strs) {
				numbers.add(Double.valueOf("".equals(str) ? 0 : Double
						.parseDouble(str)));
			}
		} catch (Exception e) {
		}
		// This must run after numbers is filled, because #n arguments read it.
		parseGuides(guideDefs);

		// replace each guide reference (@n) in the path commands with its value
		StringBuilder sb = new StringBuilder();
		// Only commands of one or two lowercase letters are copied, together with their digit,
		// comma, "@", "/" and "-" arguments. Any other text, spaces included, is dropped from the
		// result.
		Pattern p = Pattern.compile("[a-z][a-z]?[///-]?[///,@0-9///-]*");
		Pattern p2 = Pattern.compile("@[0-9]+");
		Matcher m = p.matcher(formula);
		while (m.find()) {
			String s = m.group();
			String src = s;
			Matcher m2 = p2.matcher(s);
			while (m2.find()) {
				String s2 = m2.group();
				int index = Integer.parseInt(s2.substring(1));
				// A reference right after a letter or a comma is substituted in place. Otherwise a
				// comma is inserted first to keep it apart from the previous number: with guide 1 = "10"
				// and guide 2 = "20", "l@1@2" becomes "l10,20".
				if (src.charAt(m2.start() - 1) >= 'a'
						&& src.charAt(m2.start() - 1) <= 'z') {
					s = s.replaceFirst(s2, (String) guides.get(index));
				} else if (src.charAt(m2.start() - 1) >= 'A'
						&& src.charAt(m2.start() - 1) <= 'Z') {
					s = s.replaceFirst(s2, (String) guides.get(index));
				} else if (src.charAt(m2.start() - 1) == ',') {
					s = s.replaceFirst(s2, (String) guides.get(index));
				} else {
					s = s.replaceFirst(s2, "," + (String) guides.get(index));
				}
			}
			sb.append(s);
		}
		return sb.toString();
	}

	private String formatNumber(double value) {
		return formatter.format(value);
	}

	private void parseGuides(String guides) {
		// Guides are separated by ";", and each has the form "name arg1 arg2 arg3". They are
		// evaluated in order, so @m is usable only in guides after guide m. A forward reference
		// throws IndexOutOfBoundsException.
		String[] strs = guides.split(";");
		this.guides = new ArrayList();
		for (int i = 0; i < strs.length; i++) {
			String ret = evaluateGuide(strs[i]);
			this.guides.add(ret);
		}
	}

	private String evaluateGuide(String s) {
		String result = "";
		String[] strs = s.split(" ");
		String arg1 = "";
		String arg2 = "";
		String arg3 = "";
		try {
			arg1 = resolveArgument(strs[1]);
			arg2 = resolveArgument(strs[2]);
			arg3 = resolveArgument(strs[3]);
		} catch (ArrayIndexOutOfBoundsException ex) {
		}
		// An unrecognised operator name leaves the guide as an empty string. A guide that uses it
		// as an argument reads 0.
		for (int i = 0; i < operatorNames.length; i++) {
			if (operatorNames[i].equals(strs[0])) {
				Double value = applyOperator(
						i,
						"".equals(arg1) ? 0 : Double.parseDouble(arg1),
						"".equals(arg2) ? 0 : Double.parseDouble(arg2),
						"".equals(arg3) ? 0 : Double.parseDouble(arg3));
				// The result is rounded to an integer, so atan2 of (1, 1), which is 0.785, is
				// stored as "1".
				result = formatNumber(value);
				break;
			}
		}
		return result;
	}

	// @n refers to an evaluated guide, #n to an adjust value; unknown names are returned as is
	private String resolveArgument(String arg) {
		String result = "";
		if (arg.startsWith("@")) {
			int i = Integer.parseInt(arg.substring(1));
			result = ((String) guides.get(i));
		} else if (arg.startsWith("#")) {
			int i = Integer.parseInt(arg.substring(1));
			result = formatNumber(Double.parseDouble(((Double) numbers.get(i))
					.toString()));
		} else if ("width".equals(arg)) {
			result = formatNumber(width);
		} else if ("height".equals(arg)) {
			result = formatNumber(height);
		} else if ("xcenter".equals(arg)) {
			result = formatNumber(offsetX + width / 2);
		} else if ("ycenter".equals(arg)) {
			result = formatNumber(offsetY + height / 2);
		} else if ("xlimo".equals(arg)) {
			if (null != xLimo) {
				result = formatNumber((double)NumberParser.parseNumber(xLimo));
			} else {
				result = arg;
			}
		} else if ("ylimo".equals(arg)) {
			if (null != yLimo) {
				result = formatNumber((double)NumberParser.parseNumber(yLimo));
			} else {
				result = arg;
			}
		} else if ("hasstroke".equals(arg)) {
			result = strokeFlag.toLowerCase().substring(0, 1).equals("t") ? "1"
					: "0";
		} else if ("hasfill".equals(arg)) {
			result = fillFlag.toLowerCase().substring(0, 1).equals("t") ? "1"
					: "0";
		} else if ("pixellinewidth".equals(arg)) {
			long w = 0;
			if (null != lineWidthText) {
				// A "pt" suffix converts at 12700 per pt, so "1.5pt" gives 19050. Any other text
				// must be a whole number already in that unit.
				if (lineWidthText.endsWith("pt")) {
					Double d1 = Double.parseDouble(lineWidthText.replace("pt",
							""));
					w = (long) (d1 * 127.0 * 100);
				} else {
					w = Long.parseLong(lineWidthText);
				}
			}
			Distance d = Distance.of(3, w);
			result = formatNumber(Units.toPixels(d));
		} else if ("pixelwidth".equals(arg)) {
			if (null != pictureWidth) {
				result = formatNumber(Units.toPixels(pictureWidth));
			} else {
				result = arg;
			}
		} else if ("pixelheight".equals(arg)) {
			if (null != pictureHeight) {
				result = formatNumber(Units.toPixels(pictureHeight));
			} else {
				result = arg;
			}
		} else if ("emuwidth".equals(arg)) {
			if (null != pictureWidth) {
				result = formatNumber(pictureWidth.toUnit(3));
			} else {
				result = arg;
			}
		} else if ("emuheight".equals(arg)) {
			if (null != pictureHeight) {
				result = formatNumber(pictureHeight.toUnit(3));
			} else {
				result = arg;
			}
		} else if ("emuwidth2".equals(arg)) {
			if (null != pictureWidth) {
				result = formatNumber(pictureWidth.toUnit(3) / 2.0);
			} else {
				result = arg;
			}
		} else if ("emuheight2".equals(arg)) {
			if (null != pictureHeight) {
				result = formatNumber(pictureHeight.toUnit(3) / 2.0);
			} else {
				result = arg;
			}
		} else {
			result = arg;
		}
		return result;
	}

	/**
	 * Each name's position is its operator code in applyOperator, so this order must match the
	 * switch.
	 */
	private static final String[] operatorNames = { "sum", "prod", "mid",
			"abs", "min", "max", "if", "mod", "atan2", "sin", "cos",
			"cosatan2", "sinatan2", "sqrt", "sumangle", "ellipse", "tan", "val" };

	public static double applyOperator(int operator, double a, double b,
			double c) {

		// An operator code outside 0 to 17 returns -1.
		double ret = -1.0;
		switch (operator) {
		case 0: {// sum: a + b - c
			ret = a + b - c;
			break;
		}
		case 1: // prod: a * b / c
			ret = a * b / c;
			break;
		case 2: { // mid: (a + b) / 2
			ret = (a + b) / 2;
			break;
		}
		case 3: { // abs: |a|
			ret = Math.abs(a);
			break;
		}
		case 4: // min (a, b)
			ret = Math.min(a, b);
			break;
		case 5: // max (a, b)
			ret = Math.max(a, b);
			break;
		case 6: { // if: a > 0 ? b : c
			ret = (a > 0 ? b : c);
			break;
		}
		case 7: // mod: length of the vector (a, b, c)
			ret = Math.sqrt((a * a) + (b * b) + (c * c));
			break;
		case 8:// atan2 (b, a)
			ret = Math.atan2(b, a);
			break;
		case 9:// sin: a * sin(b)
			ret = a * Math.sin(b);
			break;
		case 10:// cos: a * cos(b)
			ret = a * Math.cos(b);
			break;
		case 11:// cosatan2: a * cos(atan2(c, b))
			ret = a * Math.cos(Math.atan2(c, b));
			break;
		case 12:// sinatan2: a * sin(atan2(c, b))
			ret = a * Math.sin(Math.atan2(c, b));
			break;
		case 13:// sqrt a
			ret = Math.sqrt(a);
			break;
		case 14:// sumangle: a + b degrees - c degrees, in radians
			// 0.017453292519943295 is pi / 180. With a = 0, b = 90 and c = 0 the result is 1.5708,
			// stored as "2" after rounding.
			ret = b * 0.017453292519943295 - 0.017453292519943295 * c + a;
			break;
		case 15:// ellipse: c * sqrt(1 - (a / b)^2)
			// When a is larger in magnitude than b, the result is NaN.
			ret = c * Math.sqrt(1 - (a / b) * (a / b));
			break;
		case 16:// tan: a * tan(b)
			ret = a * Math.tan(b);
			break;
		case 17:// val: a
			ret = a;
			break;
		}
		return ret;
	}
}
