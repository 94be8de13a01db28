/*
 * Converts two text forms of drawing paths into FreeformGeometry through FreeformGeometryBuilder.
 * The static parsePoints turns a flat comma list of x,y pairs into one polyline, shifted so its
 * smallest x and smallest y sit at zero. parsePath reads a lettered command language: it first
 * rewrites the string so that splitting on commas yields command tokens followed by their value
 * tokens. It then groups each command's numbers, pads them with zeros to the command's group size,
 * and dispatches them to a handler. The handlers share instance state: the pending values, the pen
 * point, the subpath start and the no-fill and no-stroke flags. That state carries from one
 * command to the next in order.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PathParser {
	/**
	 * Set by the nf command and read when e ends the path, where it selects between two fill
	 * modes; e resets it to false.
	 */
	private boolean noFill = false;
	/**
	 * Set by the ns command; e reads it only when noFill is false, and then resets it.
	 */
	private boolean noStroke = false;

	/**
	 * Reset to true on entry to parsePath, so each call starts a new path on its own builder.
	 */
	boolean freshPath = true;
	/**
	 * Numbers of the command being dispatched. This is the same list object as valuesIn0 in
	 * parsePath, which is cleared after each command, so handlers must read it during their own
	 * call.
	 */
	private List values;
	private int valueCount;
	/**
	 * Command token being dispatched; smoothCurveTo reads it to tell qx from qy.
	 */
	private String lastCommand;
	/**
	 * Pen position after the last segment. Relative commands add to it, and e compares it with the
	 * subpath start.
	 */
	private double currentX;
	private double currentY;
	/**
	 * Point of the last moveTo; x restores the pen to it and e compares the pen with it.
	 */
	private double startX;
	private double startY;
	/**
	 * Coordinate size for the current parsePath call, applied to every path that call starts.
	 */
	private double viewWidth;
	private double viewHeight;

	/**
	 * Keys are the only tokens the parser treats as commands. Each value is the group size that
	 * the command's numbers are padded to, with 0 meaning no padding. A token at a command
	 * position must be a key, because its count is unboxed without a check.
	 */
	public final HashMap commandArgCounts = new HashMap();

	public PathParser() {

		commandArgCounts.put("m", Integer.valueOf(2)); //move to
		commandArgCounts.put("l", Integer.valueOf(2)); //line to
		commandArgCounts.put("c", Integer.valueOf(6)); //curve to
		commandArgCounts.put("x", Integer.valueOf(0)); //close
		commandArgCounts.put("e", Integer.valueOf(0)); //end
		commandArgCounts.put("t", Integer.valueOf(2)); //move relative
		commandArgCounts.put("r", Integer.valueOf(2)); //line relative
		commandArgCounts.put("v", Integer.valueOf(6)); //curve relative
		
		// additional commands
		commandArgCounts.put("nf", Integer.valueOf(0)); //no fill
		commandArgCounts.put("ns", Integer.valueOf(0)); //no stroke
		
		commandArgCounts.put("ae", Integer.valueOf(6)); //arc to
		commandArgCounts.put("al", Integer.valueOf(6)); //arc to
		commandArgCounts.put("at", Integer.valueOf(8)); //add arc
		commandArgCounts.put("ar", Integer.valueOf(8)); //add arc
		commandArgCounts.put("wa", Integer.valueOf(8)); //addarc clockwise
		commandArgCounts.put("wr", Integer.valueOf(8)); //addarc clockwise
				
		commandArgCounts.put("qx", Integer.valueOf(2)); //elliptical quadrant
		commandArgCounts.put("qy", Integer.valueOf(2)); //elliptical quadrant
		commandArgCounts.put("qb", Integer.valueOf(4)); //quad bezier
	}

	/**
	 * Builds one stroked, normally filled path from text of the form x1,y1,x2,y2 and so on. For
	 * '10,20,30,5', left is 10 and top is 5, giving moveTo(0,15) then lineTo(20,0). Null, empty or
	 * odd-length input leaves the new path with no segments.
	 */
	public static FreeformGeometry parsePoints(String points, double viewWidth, double viewHeight) {
		FreeformGeometryBuilder pathNode = new FreeformGeometryBuilder();
		pathNode.setCoordSize(viewWidth, viewHeight);
		pathNode.newPath();
		pathNode.setFill(PathFillMode.Norm);
		pathNode.setStroke(true);
		pathNode.setPathWidth(viewWidth);
		pathNode.setPathHeight(viewHeight);
		if(points != null && !points.equals(""))
		{
			String[] coords = points.split(",");
			if(coords != null && coords.length > 0 && coords.length % 2 == 0)
			{
				List xPoints = new ArrayList();
				List yPoints = new ArrayList();
				
				for(int i = 0; i != coords.length; i += 2)
				{
					xPoints.add(Long.valueOf(NumberParser.parseNumber(coords[i])));
					yPoints.add(Long.valueOf(NumberParser.parseNumber(coords[i + 1])));
				}
				
				// Both minimums are taken over all points before any segment is emitted, so every
				// point is shifted by the same offset.
				double left = ListUtils.min(xPoints);
				double top = ListUtils.min(yPoints); 
			
				String firstX = coords[0];
				String firstY = coords[1];
				double x = NumberParser.parseNumber(firstX);
				double y = NumberParser.parseNumber(firstY);
				pathNode.moveTo(new ConstantExpression(x - left), new ConstantExpression(y - top));
				
				for(int i = 2; i != coords.length; i += 2)
				{
					String xString = coords[i];
					String yString = coords[i + 1];
					x = NumberParser.parseNumber(xString);
					y = NumberParser.parseNumber(yString);
					pathNode.lineTo(new ConstantExpression(x - left), new ConstantExpression(y - top));
				}
			}
		}
		return pathNode.build();
	}

	/**
	 * Parses the command language into a geometry with one path per run ended by e. When both view
	 * dimensions are 0, the coordinate size falls back to 21600 by 21600; if only one is 0, the
	 * given values are used as they are.
	 */
	public final FreeformGeometry parsePath(String path, double viewWidth, double viewHeight) {

		FreeformGeometryBuilder pathNode = new FreeformGeometryBuilder();
		if(viewWidth == 0 && viewHeight == 0)
		{
			this.viewWidth = 21600;
			this.viewHeight = 21600;
		}
		else
		{
			this.viewWidth = viewWidth;
			this.viewHeight = viewHeight;
		}
		pathNode.setCoordSize(this.viewWidth, this.viewHeight);
		freshPath = true;

		// Empty input yields a geometry with the coordinate size set but no path, because newPath
		// is only called inside the command loop.
		if (path == null || path.equals("")) {
			return pathNode.build();
		}
		
		// Spaces are removed and full-width commas become ASCII commas before the scan below, and
		// lowercasing lets commands match the lower-case keys.
		String cleanedString = path.replaceAll(" ", "");
		cleanedString = cleanedString.replaceAll("，", ",");
		cleanedString = cleanedString.toLowerCase();
		StringBuilder cleanedBuf = new StringBuilder();
		
		// The scan puts a comma before each command letter that follows a digit or a letter other
		// than h, and one after the command. For example, 'm0,0l10,10e' becomes
		// 'm,0,0,l,10,10,e,'.
		for (int i = 0; i < cleanedString.length(); i++) {
			char cur = cleanedString.charAt(i);
			switch (cur){
			case 'a':
			case 'n':
			case 'q':
			case 'w':
				// The letters a, n, q and w start two-letter commands. The letter and the
				// character after it are copied together, and i is then advanced past the second
				// one.
				if (i > 0 && (cleanedString.charAt(i-1) >= '0' && cleanedString.charAt(i-1) <= '9'
					|| cleanedString.charAt(i-1) >= 'a' && cleanedString.charAt(i-1) <= 'z'
					&& cleanedString.charAt(i-1) != 'h')&& i!= 0)
					cleanedBuf.append(',');
				cleanedBuf.append(cur);
				// After an h, only this letter is copied, and the next character goes through the
				// switch on its own.
				if (i > 0 && cleanedString.charAt(i-1) == 'h')
					// leave letters that follow 'h' unchanged
					continue;
				// A first letter here needs a following character, and the two-letter token is
				// then closed with a comma.
				cleanedBuf.append(cleanedString.charAt(i+1));
				cleanedBuf.append(',');
				// Same check as the single-letter case below, made on the character after the
				// second letter.
				if (i < cleanedString.length() - 2 
					&& ((cleanedString.charAt(i+2) >= '0'  && cleanedString.charAt(i+2) <= '9')  || cleanedString.charAt(i+2) == '-'))
					;
				else if (i < cleanedString.length() - 2 && cleanedString.charAt(i+2) == ',')
				  cleanedBuf.append(0);
				i++; // skip the next character
				break;
			case 'e':
			case 'c':
			case 'm':
			case 'l':
			case 'x':
			case 't':
			case 'r':
			case 'v':				
				if (i > 0 && (cleanedString.charAt(i-1) >= '0' && cleanedString.charAt(i-1) <= '9'
					|| cleanedString.charAt(i-1) >= 'a' && cleanedString.charAt(i-1) <= 'z'
					&& cleanedString.charAt(i-1) != 'h')
					&& i!= 0)
					cleanedBuf.append(',');
				cleanedBuf.append(cur);
				if (i > 0 && cleanedString.charAt(i-1) == 'h')
					// leave letters that follow 'h' unchanged
					continue;
				cleanedBuf.append(',');
				
				// A command followed by a digit or '-' needs nothing more. One followed by a comma
				// gets a 0 written after its own comma, so 'l,5' becomes 'l,0,5' and the command
				// receives a leading zero value.
				if ((i < cleanedString.length() - 1) 
					&& ((cleanedString.charAt(i+1) >= '0' && cleanedString.charAt(i+1) <= '9')|| cleanedString.charAt(i+1) == '-'))
				  ;
				else if (i < cleanedString.length() - 1 && cleanedString.charAt(i+1) == ',')
				  cleanedBuf.append(0);
				break;
			default:
				cleanedBuf.append(cur);
			}
		}
		// split drops trailing empty strings, so the comma after a final e leaves no empty token;
		// empty tokens inside the string remain and later count as 0.
		String[] pathStrParts = cleanedBuf.toString().split(",");

		// After the inner loop, arg - 1 is the number of tokens consumed as values, including any
		// that failed to parse.
		int arg = 1;
		List valuesIn0 = new ArrayList();
		// this loop goes through each part of the string and extracts command
		// and values
		for (int i = 0; i < pathStrParts.length; i++) {
			String currentPart = pathStrParts[i];

			int argCount = ((Integer) commandArgCounts.get(currentPart)).intValue();

			double currentVal;

			// get values for this command
			for (arg = 1; i + arg < pathStrParts.length
					&& !commandArgCounts.containsKey(pathStrParts[i + arg]); arg++) {
				// Empty tokens, produced by adjacent commas, are taken as 0.
				if (pathStrParts[i + arg].equals("")) {
					valuesIn0.add(Double.valueOf(0));
					continue;
				}
				try {
					// sanitizeNumber keeps only digits and '-', so '1.5' is read as 15. A token
					// that parseDouble still rejects, such as '-', is counted in arg but adds no
					// value.
					currentVal = Double.parseDouble(sanitizeNumber(pathStrParts[i + arg]));
					valuesIn0.add(Double.valueOf(currentVal));
				} catch (Exception e) {
				}
			}

			// If a command stopped the scan, i moves to just before it and the loop's i++ lands on
			// it; at the end of the tokens, i moves past the last one. For tokens [m,0,0,l] at
			// i=0, arg stops at 3, i becomes 2, then 3.
			i += (i + arg < pathStrParts.length) ? arg - 1 : arg;
			// for values when argCount > 0 must have exact multiple of argCount
			// or add zeros that can be ignored
			if (argCount != 0) {
				// Pads with zeros until the consumed-token count is a multiple of the group size;
				// 'l,5' has arg - 1 = 1, so one 0 is added, giving [5,0]. Rejected tokens still
				// count here, so valueCount can miss a multiple, and the command is then skipped
				// below.
				while ((arg - 1) % argCount != 0) {
					valuesIn0.add(0.0);
					arg++;
				}
			}
			// values aliases valuesIn0 rather than copying it; the list is cleared at the end of
			// this iteration.
			values = valuesIn0;
			lastCommand = currentPart;

			valueCount = values.size();
			// start a new path at the beginning and after each end command
			if (freshPath) {
				// Each new path starts normally filled and stroked, with this call's coordinate
				// size.
				pathNode.newPath();
				pathNode.setFill(PathFillMode.Norm);
				pathNode.setStroke(true);
				pathNode.setPathWidth(this.viewWidth);
				pathNode.setPathHeight(this.viewHeight);
			}
			// m draws only with exactly one pair. A command whose value count fails its check
			// matches no branch and leaves freshPath as it was, so a path that has drawn nothing
			// yet is started again by the next command.
			if (currentPart.equals("m")
					&& (valueCount == 2)) {
				currentVal = ((Double) values.get(0)).doubleValue();
				double currentVal2 = ((Double) values.get(1)).doubleValue();
				moveTo(currentVal, currentVal2, pathNode);
				// The pen is set here because moveTo only records the subpath start.
				currentX = currentVal;
				currentY = currentVal2;
				freshPath = false;
			} else if (currentPart.equals("l")
					&& valueCount % 2 == 0) {
				lineTo(pathNode);
				freshPath = false;
			} else if (currentPart.equals("c")
					&& valueCount % 6 == 0) {
				curveTo(pathNode);
				freshPath = false;
			} else if (currentPart.equals("x")) {
				// After closing, the pen returns to the subpath start, so later relative commands
				// and e measure from there.
				pathNode.close();
				currentX = startX;
				currentY = startY;
				freshPath = false;
			} else if (currentPart.equals("e")) {
				// With nf active, a pen back at the start (within 1e-6) gets DarkenLess fill,
				// while an open path gets no fill.
				if (noFill) {
					boolean isSame = false;
					if (Math.abs(currentX - startX) < 0.000001
							&& Math.abs(currentY - startY) < 0.000001)
						isSame = true;
					if (isSame) {
						pathNode.setFill(PathFillMode.DarkenLess);
					} else {
						pathNode.setFill(PathFillMode.None);
					}
				} else if (noStroke) {
					pathNode.setStroke(false);
				} else {
					pathNode.setFill(PathFillMode.Norm);
					pathNode.setStroke(true);
				}
				// Clearing both flags and setting freshPath makes the next command open a new path
				// with default fill and stroke.
				noFill = false;
				noStroke = false;
				freshPath = true;
			} else if (currentPart.equals("t")
					&& valueCount % 2 == 0) {
				moveRelative(pathNode);
				freshPath = false;
			} else if (currentPart.equals("r")
					&& valueCount % 2 == 0) {
				lineRelative(pathNode);
				freshPath = false;
			} else if (currentPart.equals("v")
					&& valueCount % 6 == 0) {
				curveRelative(pathNode);
				freshPath = false;
			}// additional commands
			else if (currentPart.equals("nf")) {
				noFill = true;
				// Applied at once as well as recorded, so the current path has no fill even if no
				// e follows.
				pathNode.setFill(PathFillMode.None);
				freshPath = false;
			} else if (currentPart.equals("ns")) {
				noStroke = true;
				pathNode.setStroke(false);
				freshPath = false;
			} else if (currentPart.equals("ae")
					&& valueCount % 6 == 0) {
				arcTo(pathNode);
				freshPath = false;
			} else if (currentPart.equals("al")
					&& valueCount % 6 == 0) {
				arcToAlt(pathNode);
				freshPath = false;
			} else if (currentPart.equals("at")
					&& valueCount % 8 == 0) {
				addArc(pathNode);
				freshPath = false;
			} else if (currentPart.equals("ar")
					&& valueCount % 8 == 0) {
				addArcFromCenter(pathNode);
				freshPath = false;
			} else if (currentPart.equals("wa")
					&& valueCount % 8 == 0) {
				addArcClockwise(pathNode);
				freshPath = false;
			} else if (currentPart.equals("wr")
					&& valueCount % 8 == 0) {
				addArcClockwiseFromCenter(pathNode);
				freshPath = false;
			} else if ((currentPart.equals("qx") || currentPart.equals("qy")) && valueCount % 2 == 0) {
				smoothCurveTo(pathNode);
				freshPath = false;
			} else if (currentPart.equals("qb")
					&& valueCount % 2 == 0 && valueCount > 2) {
				quadTo(pathNode);
				freshPath = false;
			}
			// end parsing commands and their values
			valuesIn0.clear();
		}
		return pathNode.build();
	}

	
	/**
	 * Keeps only digits and '-', so '12px' gives '12', '1.5' gives '15', and 'abc' gives '0'.
	 */
	private static String sanitizeNumber(String ss) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i != ss.length(); i++) {
			if ('-' == ss.charAt(i) || '0' <= ss.charAt(i) && ss.charAt(i) <= '9')
				sb.append(ss.charAt(i));
		}
		return (sb.length() == 0) ? "0" : sb.toString();
	}

	/**
	 * Starts a subpath at the given point and records it as the start used by x and e; callers set
	 * the pen themselves.
	 */
	private void moveTo(double currentVal, double currentVal2, FreeformGeometryBuilder pathNode) {

		pathNode.moveTo(new ConstantExpression(currentVal), new ConstantExpression(currentVal2));

		startX = currentVal;
		startY = currentVal2;
	}

	/**
	 * Draws a line to each pair in turn, so the pen ends on the last pair.
	 */
	private void lineTo(FreeformGeometryBuilder pathNode) {

		double currentVal;
		double currentVal2;

		for (int i = 0; i < valueCount; i += 2) {

			currentVal = ((Double) values.get(i)).doubleValue();
			currentVal2 = ((Double) values.get(i + 1)).doubleValue();

			pathNode.lineTo(new ConstantExpression(currentVal), new ConstantExpression(currentVal2));
			currentX = currentVal;
			currentY = currentVal2;
		}

	}

	/**
	 * Each six values are the first control point, the second control point and the end point; the
	 * pen moves to the end point.
	 */
	private void curveTo(FreeformGeometryBuilder pathNode) {

		// c, number1, number2, number3, number4, number5, number6

		double currentVal;
		double currentVal2;
		double currentVal3;
		double currentVal4;
		double currentVal5;
		double currentVal6;

		for (int i = 0; i < valueCount; i += 6) {

			currentVal = ((Double) values.get(i)).doubleValue();
			currentVal2 = ((Double) values.get(i + 1))
					.doubleValue();
			currentVal3 = ((Double) values.get(i + 2)).doubleValue();
			currentVal4 = ((Double) values.get(i + 3))
					.doubleValue();
			currentVal5 = ((Double) values.get(i + 4)).doubleValue();
			currentVal6 = ((Double) values.get(i + 5))
					.doubleValue();

			pathNode.cubicBezTo(new ConstantExpression(currentVal), new ConstantExpression(currentVal2),
									new ConstantExpression(currentVal3), new ConstantExpression(currentVal4),
									new ConstantExpression(currentVal5), new ConstantExpression(currentVal6));
			currentX = currentVal5;
			currentY = currentVal6;
		}
	}

	/**
	 * Each pair is an offset from the pen. Every pair starts a new subpath, and that point also
	 * becomes the subpath start.
	 */
	private void moveRelative(FreeformGeometryBuilder pathNode) {
		double currentVal;
		double currentVal2;

		for (int i = 0; i < valueCount; i += 2) {

			currentVal = ((Double) values.get(i)).doubleValue();
			currentVal2 = ((Double) values.get(i + 1)).doubleValue();
			currentX = currentX + currentVal;
			currentY += currentVal2;

			moveTo(currentX, currentY, pathNode);
		}
	}

	/**
	 * Each pair is added to the pen, so offsets chain: from (10,10), (5,0) then (0,5) reaches
	 * (15,10) and then (15,15).
	 */
	private void lineRelative(FreeformGeometryBuilder pathNode) {
		double currentVal;
		double currentVal2;

		for (int i = 0; i < valueCount; i += 2) {

			currentVal = ((Double) values.get(i)).doubleValue();
			currentVal2 = ((Double) values.get(i + 1)).doubleValue();

			pathNode.lineTo(
					new ConstantExpression(currentX + currentVal),
					new ConstantExpression(currentY + currentVal2));

			currentX += currentVal;
			currentY += currentVal2;
		}

	}

	/**
	 * Both control points and the end point are offsets from the pen as it stood before the
	 * segment; the pen then moves only by the end offset.
	 */
	private void curveRelative(FreeformGeometryBuilder pathNode) {
		// v, number1, number2, number3, number4, number5, number6
		// (x2, y2, x3, y3, x4, y4)
		// new control points and endpoint

		double currentVal;
		double currentVal2;
		double currentVal3;
		double currentVal4;
		double currentVal5;
		double currentVal6;

		for (int i = 0; i < valueCount; i += 6) {

			currentVal = ((Double) values.get(i)).doubleValue();
			currentVal2 = ((Double) values.get(i + 1))
					.doubleValue();
			currentVal3 = ((Double) values.get(i + 2)).doubleValue();
			currentVal4 = ((Double) values.get(i + 3)).doubleValue();
			currentVal5 = ((Double) values.get(i + 4)).doubleValue();
			currentVal6 = ((Double) values.get(i + 5)).doubleValue();

			pathNode.cubicBezTo(
					new ConstantExpression(currentX + currentVal),
					new ConstantExpression(currentY + currentVal2),
					new ConstantExpression(currentX + currentVal3),
					new ConstantExpression(currentY + currentVal4),
					new ConstantExpression(currentX + currentVal5),
					new ConstantExpression(currentY + currentVal6));

			currentX += currentVal5;
			currentY += currentVal6;
		}

	}

	/**
	 * Each six values are center x and y, radii x and y, a start angle and a sweep, with the
	 * angles divided by 65536. The start is taken as 360 minus that value and the sweep is
	 * negated, and both are scaled by 60000. The bounding box starts at center minus radius and is
	 * twice the radius in size.
	 */
	private void arcTo(FreeformGeometryBuilder pathNode) {
		double currentVal;
		double currentVal2;
		double currentVal3;
		double currentVal4;
		double currentVal5;
		double currentVal6;

		for (int i = 0; i < this.valueCount; i += 6) {

			currentVal = ((Double) values.get(i)).doubleValue();
			currentVal2 = ((Double) values.get(i + 1)).doubleValue();
			currentVal3 = ((Double) values.get(i + 2)).doubleValue();
			currentVal4 = ((Double) values.get(i + 3)).doubleValue();
			currentVal5 = ((Double) values.get(i + 4)).doubleValue();
			currentVal6 = ((Double) values.get(i + 5)).doubleValue();
			double currentAngle = 360 - currentVal5 / 65536f;
			double angleSize = -(currentVal6 / 65536f);

			pathNode.arcTo(
					new ConstantExpression(currentVal - currentVal3),
					new ConstantExpression(currentVal2 - currentVal4),
					new ConstantExpression(currentVal3 * 2),
					new ConstantExpression(currentVal4 * 2),
					new ConstantExpression(currentAngle * 60000),
					new ConstantExpression(angleSize * 60000));

			// The pen moves to the ellipse point at start plus sweep, using the polar radius
			// 1/sqrt(cos²/rx² + sin²/ry²). For a start and sweep of 90·65536, the angles are 270
			// and -90, giving 180 degrees, radius rx, and a pen at (cx - rx, cy).
			angleSize = Math.toRadians(angleSize + currentAngle);
			double rad = Math.sqrt(1 / (Math.pow(Math.cos(angleSize) / currentVal3, 2)
					+ Math.pow(Math.sin(angleSize) / currentVal4, 2)));
			currentX = (rad * Math.cos(angleSize)) + currentVal;
			currentY = (rad * Math.sin(angleSize)) + currentVal2;

		}

	}

	/**
	 * Same arithmetic as arcTo, so al and ae produce the same segments.
	 */
	private void arcToAlt(FreeformGeometryBuilder pathNode) {
		double currentVal;
		double currentVal2;
		double currentVal3;
		double currentVal4;
		double currentVal5;
		double currentVal6;

		for (int i = 0; i < this.valueCount; i += 6) {

			currentVal = ((Double) values.get(i)).doubleValue();
			currentVal2 = ((Double) values.get(i + 1)).doubleValue();
			currentVal3 = ((Double) values.get(i + 2)).doubleValue();
			currentVal4 = ((Double) values.get(i + 3)).doubleValue();
			currentVal5 = ((Double) values.get(i + 4)).doubleValue();
			currentVal6 = ((Double) values.get(i + 5)).doubleValue();
			
			double currentAngle = 360 - currentVal5 / 65536f;
			double angleSize = -(currentVal6 / 65536f);

			pathNode.arcTo(
					new ConstantExpression(currentVal - currentVal3),
					new ConstantExpression(currentVal2 - currentVal4),
					new ConstantExpression(currentVal3 * 2),
					new ConstantExpression(currentVal4 * 2),
					new ConstantExpression(currentAngle * 60000),
					new ConstantExpression(angleSize * 60000));

			angleSize = Math.toRadians(angleSize + currentAngle);
			double rad = Math.sqrt(1 / (Math.pow(Math.cos(angleSize) / currentVal3, 2)
					+ Math.pow(Math.sin(angleSize) / currentVal4, 2)));
			currentX = (rad * Math.cos(angleSize)) + currentVal;
			currentY = (rad * Math.sin(angleSize)) + currentVal2;

		}
	}
	
	/**
	 * Each eight values are two corners of the ellipse's bounding box, the point the arc starts
	 * from, and the point it ends at. A straight line joins the pen to the start point before the
	 * counterclockwise arc is added.
	 */
	private void addArc(FreeformGeometryBuilder pathNode) {
		double currentVal;
		double currentVal2;
		double currentVal3;
		double currentVal4;
		double currentVal5;
		double currentVal6;
		double currentVal7;
		double currentVal8;

		for (int i = 0; i < valueCount; i += 8) {

			currentVal = ((Double) values.get(i)).doubleValue();
			currentVal2 = ((Double) values.get(i + 1)).doubleValue();
			currentVal3 = ((Double) values.get(i + 2)).doubleValue();
			currentVal4 = ((Double) values.get(i + 3)).doubleValue();
			currentVal5 = ((Double) values.get(i + 4)).doubleValue();
			currentVal6 = ((Double) values.get(i + 5)).doubleValue();
			currentVal7 = ((Double) values.get(i + 6)).doubleValue();
			currentVal8 = ((Double) values.get(i + 7)).doubleValue();

			pathNode.lineTo(new ConstantExpression(currentVal5), new ConstantExpression(currentVal6));
			addArcSegment(currentVal, currentVal2, currentVal3, currentVal4,
					currentVal5, currentVal6, currentVal7, currentVal8,
					pathNode, false);

		}
	}

	/**
	 * Like addArc, but it starts a new subpath at the first group's start point instead of drawing
	 * a line. valueCount is a multiple of 8 here, so the check means at least one group; later
	 * groups get no moveTo.
	 */
	private void addArcFromCenter(FreeformGeometryBuilder pathNode) {
		
		// move to the start point of the arc before adding it
		if (valueCount > 2)
		moveTo(((Double) values.get(4)).doubleValue(), ((Double) values.get(5))
				.doubleValue(), pathNode);

		for (int i = 0; i < valueCount; i += 8) {

			addArcSegment(((Double) values.get(i)).doubleValue(),
					((Double) values.get(i + 1)).doubleValue(),
					((Double) values.get(i + 2)).doubleValue(),
					((Double) values.get(i + 3)).doubleValue(),
					((Double) values.get(i + 4)).doubleValue(),
					((Double) values.get(i + 5)).doubleValue(),
					((Double) values.get(i + 6)).doubleValue(),
					((Double) values.get(i + 7)).doubleValue(), pathNode, false);

		}
	}

	/**
	 * Same as addArc, but the arc runs clockwise.
	 */
	private void addArcClockwise(FreeformGeometryBuilder pathNode) {
		double currentVal;
		double currentVal2;
		double currentVal3;
		double currentVal4;
		double currentVal5;
		double currentVal6;
		double currentVal7;
		double currentVal8;

		for (int i = 0; i < valueCount; i += 8) {

			currentVal = ((Double) values.get(i)).doubleValue();
			currentVal2 = ((Double) values.get(i + 1)).doubleValue();
			currentVal3 = ((Double) values.get(i + 2)).doubleValue();
			currentVal4 = ((Double) values.get(i + 3)).doubleValue();
			currentVal5 = ((Double) values.get(i + 4)).doubleValue();
			currentVal6 = ((Double) values.get(i + 5)).doubleValue();
			currentVal7 = ((Double) values.get(i + 6)).doubleValue();
			currentVal8 = ((Double) values.get(i + 7)).doubleValue();

			pathNode.lineTo(new ConstantExpression(currentVal5), new ConstantExpression(currentVal6));
			addArcSegment(currentVal, currentVal2, currentVal3, currentVal4,
					currentVal5, currentVal6, currentVal7, currentVal8,
					pathNode, true);

		}
	}

	/**
	 * Same as addArcFromCenter, but the arc runs clockwise.
	 */
	private void addArcClockwiseFromCenter(FreeformGeometryBuilder pathNode) {
		
		// move to the start point of the arc before adding it
		if (valueCount > 2)
		moveTo(((Double) values.get(4)).doubleValue(), ((Double) values.get(5))
				.doubleValue(), pathNode);

		for (int i = 0; i < valueCount; i += 8) {

			addArcSegment(((Double) values.get(i)).doubleValue(),
					((Double) values.get(i + 1)).doubleValue(),
					((Double) values.get(i + 2)).doubleValue(),
					((Double) values.get(i + 3)).doubleValue(),
					((Double) values.get(i + 4)).doubleValue(),
					((Double) values.get(i + 5)).doubleValue(),
					((Double) values.get(i + 6)).doubleValue(),
					((Double) values.get(i + 7)).doubleValue(), pathNode, true);

		}
	}

	/**
	 * Walks the pairs in overlapping steps, each pair a control point with the next as the end
	 * point, so pairs p0, p1, p2 give quadBezTo(p0,p1) then quadBezTo(p1,p2). The pen is set only
	 * on the last step, where i equals valueCount - 4.
	 */
	private void quadTo(FreeformGeometryBuilder pathNode) {
		double currentVal;
		double currentVal2;
		double currentVal3;
		double currentVal4;

		for (int i = 0; i < valueCount - 2; i += 2) {

			currentVal = ((Double) values.get(i)).doubleValue();
			currentVal2 = ((Double) values.get(i + 1)).doubleValue();
			currentVal3 = ((Double) values.get(i + 2)).doubleValue();
			currentVal4 = ((Double) values.get(i + 3)).doubleValue();
			
			pathNode.quadBezTo(new ConstantExpression(currentVal), new ConstantExpression(currentVal2),
					new ConstantExpression(currentVal3), new ConstantExpression(currentVal4));
			if (i == valueCount - 4) {
				currentX = currentVal3;
				currentY = currentVal4;
			}
		}
	}

	/**
	 * Each pair is the end of a quarter-ellipse from the pen. With qx the first segment leaves
	 * horizontally, and with qy it leaves vertically; the direction then alternates, so qx with
	 * three pairs uses true, false, true.
	 */
	private void smoothCurveTo(FreeformGeometryBuilder pathNode) {
		boolean quadDirY = lastCommand.equals("qx")? true : false;
		double currentVal;
		double currentVal2;
		boolean tflagY = false;

		for (int i = 0; i < valueCount; i += 2) {
			currentVal = ((Double) values.get(i)).doubleValue();
			currentVal2 = ((Double) values.get(i + 1)).doubleValue();

			tflagY = (i/2)%2 == 0 ? quadDirY : !quadDirY;
			addSmoothSegment(currentVal, currentVal2, pathNode, tflagY);
		}
	}

	/**
	 * halfW and halfH are twice the offsets to the target, giving an ellipse with radii |dx| and
	 * |dy|. With flagY the center is (currentX, curY), so the arc leaves the pen horizontally;
	 * otherwise the center is (curX, currentY). The target's quadrant picks the box and direction:
	 * from (0,0) to (10,5) with flagY, the box is (-10,0)-(10,10) and the arc is clockwise.
	 */
	private void addSmoothSegment(double curX, double curY,
			FreeformGeometryBuilder pathNode, boolean flagY) {
		double halfW = Math.abs((curX - currentX) * 2);
		double halfH = Math.abs((curY - currentY) * 2);
		if (flagY) {
			if ((Math.signum(curX - currentX) >= 0)
					&& (Math.signum(curY - currentY) > 0)) {
				addArcSegment(curX - halfW, currentY, curX - halfW
						+ halfW, currentY + halfH, currentX, currentY, curX,
						curY, pathNode, true);
			} else if ((Math.signum(curX - currentX) < 0) && 
					(Math.signum(curY - currentY) >= 0)) {
				addArcSegment(curX, currentY, curX + halfW, currentY
						+ halfH, currentX, currentY, curX, curY, pathNode,
						false);
			} else if ((Math.signum(curX - currentX) < 0) && 
					(Math.signum(curY - currentY) <= 0)) {
				addArcSegment(curX, currentY - halfH, curX + halfW, currentY
						- halfH + halfH, currentX, currentY, curX, curY,
						pathNode, true);
			} else {
				addArcSegment(curX - halfW, currentY - halfH, curX - halfW
						+ halfW, currentY - halfH + halfH, currentX,
						currentY, curX, curY, pathNode, false);
			}
		} else {
			if ((Math.signum(curX - currentX) <= 0) && 
					(Math.signum(curY - currentY) < 0)) {
				addArcSegment(currentX - halfW, curY, currentX - halfW
						+ halfW, curY + halfH, currentX, currentY, curX,
						curY, pathNode, false);
			} else if ((Math.signum(curX - currentX) > 0)
					&& (Math.signum(curY - currentY) < 0)) {
				addArcSegment(currentX, curY, currentX + halfW, curY
						+ halfH, currentX, currentY, curX, curY, pathNode, true);
			} else if ((Math.signum(curX - currentX) > 0)
					&& (Math.signum(curY - currentY) > 0)) {
				addArcSegment(currentX, curY - halfH, currentX + halfW,
						curY - halfH + halfH, currentX, currentY, curX,
						curY, pathNode, false);
			} else {
				addArcSegment(currentX - halfW, curY - halfH, currentX - halfW
						+ halfW, curY - halfH + halfH, currentX,
						currentY, curX, curY, pathNode, true);
			}

		}
		currentX = curX;
		currentY = curY;
	}

	/**
	 * Adds an arc of the ellipse inscribed in the box (startX,startY)-(endX,endY), from
	 * (bigX,bigY) to (startAtX,startAtY), and leaves the pen on the latter. Angles are measured
	 * about the box center with y flipped, so a point above the center is at 90 degrees.
	 */
	private void addArcSegment(double startX, double startY, double endX,
			double endY, double bigX, double bigY, double startAtX,
			double startAtY, FreeformGeometryBuilder pathNode,
			boolean clockwise) {
		double startAngle = 0;
		double endAngle = 0;
		double angleSize = 0;
		double centerX = (startX + endX) / 2;
		double centerY = (startY + endY) / 2;

		currentX = startAtX;
		currentY = startAtY;
		// need to calculate start and end angle
		double x1 = bigX - centerX;
		double y1 = bigY - centerY;
		double x2 = startAtX - centerX;
		double y2 = startAtY - centerY;
		// Start angle in [0, 2π): atan covers the right half, x1 == 0 gives straight up or down,
		// and the left half uses π minus atan of the mirrored slope.
		if (x1 > 0) {
			startAngle = Math.atan(-y1 / x1);
			if (startAngle < 0)
				startAngle += 2 * Math.PI;
		} else if (x1 == 0) {
			if (y1 > 0) {
				startAngle = 1.5 * Math.PI;
			} else {
				startAngle = Math.PI / 2;
			}
		} else {
			startAngle = Math.PI - Math.atan(-y1 / -x1);
		}

		// end angle
		if (x2 > 0) {
			// Unlike the start angle, an end exactly to the right of the center becomes 360 rather
			// than 0, so it compares as greater than any start angle.
			endAngle = Math.atan(-y2 / x2);
			if (endAngle < 0)
				endAngle += 2 * Math.PI;
			else if (endAngle == 0)
				endAngle = Math.PI * 2;
		} else if (x2 == 0) {
			if (y2 > 0) {
				endAngle = 1.5 * Math.PI;
			} else {
				endAngle = Math.PI / 2;
			}
		} else {
			endAngle = Math.PI - Math.atan(-y2 / -x2);
		}
		startAngle = startAngle * (180 / Math.PI);
		endAngle = endAngle * (180 / Math.PI);
		// calculate angle from bigX and bigY to startAtX and startAtY
		// and extend it in direction based on clockwise
		if (endAngle > startAngle) {
			if (clockwise) {
				angleSize = 360 - (endAngle - startAngle);
			} else {
				angleSize = endAngle - startAngle;
			}
		} else {
			if (clockwise) {
				angleSize = startAngle - endAngle;
			} else {
				angleSize = 360 - (startAngle - endAngle);
			}
		}

		// Turns the start angle into one measured clockwise from the positive x axis, so 90
		// becomes 270; counterclockwise sweeps are then made negative. The example passes origin
		// (-10,0), size 20 by 10, start 270 and sweep 90, each angle times 60000.
		startAngle = 360 - startAngle;

		double currentAngle = startAngle;

		if (!clockwise) {
			angleSize = -angleSize;
		}
		pathNode
				.arcTo(new ConstantExpression(startX),
						new ConstantExpression(startY),
						new ConstantExpression(endX - startX),
						new ConstantExpression(endY - startY),
						new ConstantExpression(currentAngle * 60000),
						new ConstantExpression(angleSize * 60000));
	}
}
