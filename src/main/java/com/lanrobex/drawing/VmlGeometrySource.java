/*
 * Turns a ShapeData into a geometry property according to its type. Preset-shape, image, group,
 * oval, rect and round-rect types yield a PresetGeometryProperty, named either through
 * ShapeTypeNames or by the shape's own name. Arc, curve, line, polyline and custom types are drawn
 * with FreeformGeometryBuilder or PathParser into a CustomGeometryProperty. getEffect rereads the
 * shape on every call and keeps no other state. Missing or mis-sized attributes make it return
 * null; values of an unexpected class throw ClassCastException, and unparsable adj or arcsize text
 * throws NumberFormatException.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VmlGeometrySource implements EffectSource {
	/**
	 * Shape supplied at construction and read on every getEffect call; a null shape makes
	 * getEffect return null.
	 */
	ShapeData shape;

	public VmlGeometrySource(final ShapeData shape) {
		this.shape = shape;
	}

	@Override
	public final GeometryProperty getEffect() {
		// A null shape or a null type skips the switch and returns null. Otherwise the eleven
		// ShapeType constants split into a preset group and a custom-drawn group.
		if (this.shape != null && this.shape.type != null) {
			switch (this.shape.type) {
			case CT_Shape_Preset:
			case CT_Image:
			case CT_Oval:
			case CT_Rect:
			case CT_RoundRect:
			case CT_Group: {
				if (this.shape != null) {
					final ShapeType type = this.shape.type;
					// A preset shape needs a non-null "name". Without it, or with an attribute
					// count other than one or four, the result is null.
					if (ShapeType.CT_Shape_Preset == type) {
						final Map attributes = this.shape.attributes;
						if (attributes != null && !attributes.isEmpty() && attributes.get("name") != null) {
							final String name = (String) attributes.get("name");
							// A size of one with "name" present means there is no other attribute,
							// so the preset carries no adjustments.
							if (1 == attributes.size()) {
								return new PresetGeometryProperty(name);
							}
							// Exactly four entries must be name, adj, width and height. A map
							// holding only name, adj and width has size three and returns null.
							if (4 == attributes.size() && attributes.get("adj") != null && attributes.get("width") != null && attributes.get("height") != null) {
								final String adjText = (String) attributes.get("adj");
								final Distance width = (Distance) attributes.get("width");
								final Distance height = (Distance) attributes.get("height");
								// String.split drops trailing empty parts, so "10800,,5400," gives
								// three parts: adj1 = 10800, adj2 stays absent and adj3 = 5400.
								final String[] adjParts = adjText.split(",");
								final Map<String, Double> adjValues = new HashMap<String, Double>();
								if (adjParts.length > 0) {
									for (int i = 0; i < adjParts.length; ++i) {
										if (!adjParts[i].equals("")) {
											adjValues.put("adj" + (i + 1), Double.valueOf(adjParts[i]));
										}
									}
								}
								// Only adj1 to adj8 are read. A ninth or later part is still
								// parsed by Double.valueOf, and can throw there, but is then left
								// out.
								final Double adj1 = (adjValues.get("adj1") == null) ? null : adjValues.get("adj1");
								final Double adj2 = (adjValues.get("adj2") == null) ? null : adjValues.get("adj2");
								final Double adj3 = (adjValues.get("adj3") == null) ? null : adjValues.get("adj3");
								final Double adj4 = (adjValues.get("adj4") == null) ? null : adjValues.get("adj4");
								final Double adj5 = (adjValues.get("adj5") == null) ? null : adjValues.get("adj5");
								final Double adj6 = (adjValues.get("adj6") == null) ? null : adjValues.get("adj6");
								final Double adj7 = (adjValues.get("adj7") == null) ? null : adjValues.get("adj7");
								final Double adj8 = (adjValues.get("adj8") == null) ? null : adjValues.get("adj8");
								// The list always has eight slots in adj order, with null for each
								// missing value, so computeAdjustments receives positions rather
								// than just the present numbers.
								final List<Double> list = new ArrayList<Double>();
								list.add(adj1);
								list.add(adj2);
								list.add(adj3);
								list.add(adj4);
								list.add(adj5);
								list.add(adj6);
								list.add(adj7);
								list.add(adj8);
								final Map adjustments = FillUtils.computeAdjustments(name, list, width, height);
								// A null or empty adjustment map falls back to the bare named
								// preset instead of returning null.
								if (adjustments != null && adjustments.size() != 0) {
									return new PresetGeometryProperty(name, adjustments);
								}
								return new PresetGeometryProperty(name);
							}
						}
						return null;
					}
					// Groups and images always map to the plain rectangle preset, whatever their
					// attributes.
					if (ShapeType.CT_Group == type || ShapeType.CT_Image == type) {
						return PresetGeometryProperty.rect();
					}
					// Oval, rect and round-rect names come from ShapeTypeNames with fixed type
					// codes; the oval and rect attributes are never read.
					if (ShapeType.CT_Oval == type) {
						return new PresetGeometryProperty(ShapeTypeNames.presetName(ShapeTypeNames.typeName((short) 3)));
					}
					if (ShapeType.CT_Rect == type) {
						return new PresetGeometryProperty(ShapeTypeNames.presetName(ShapeTypeNames.typeName((short) 1)));
					}
					if (ShapeType.CT_RoundRect == type) {
						final String roundRectName = ShapeTypeNames.presetName(ShapeTypeNames.typeName((short) 2));
						final Map roundRectAttributes = this.shape.attributes;
						// No attributes gives the bare preset, but a non-empty map without
						// "arcsize" falls out of this branch and returns null.
						if (roundRectAttributes == null || roundRectAttributes.isEmpty()) {
							return new PresetGeometryProperty(roundRectName);
						}
						if (roundRectAttributes.get("arcsize") != null) {
							final String arcSize = (String) roundRectAttributes.get("arcsize");
							double arcValue;
							// The arcsize text picks its scale. A trailing "f" keeps the number,
							// "%" scales by 65536/100, a decimal point scales by 65536, and a
							// plain integer is kept, so "32768f", "50%" and "0.5" all give 32768.
							// replace removes every "f" or "%", not just the suffix.
							if (arcSize.endsWith("f")) {
								arcValue = Double.parseDouble(arcSize.replace("f", ""));
							} else if (arcSize.endsWith("%")) {
								arcValue = Double.parseDouble(arcSize.replace("%", "")) * 65536.0 / 100.0;
							} else if (arcSize.contains(".")) {
								arcValue = Double.parseDouble(arcSize) * 65536.0;
							} else {
								arcValue = Double.parseDouble(arcSize);
							}
							// The adjustment is a fixed linear map of arcValue: for 32768 it is
							// about -0.96 + 50002.35 = 50001.39.
							final double adjustment = -0.9596050269319676 + arcValue * 1.525950709972254;
							final HashMap<String, Double> roundRectAdjustments = new HashMap<String, Double>();
							// The single value is stored under "adj", not under "adj1" as in the
							// named-preset path.
							roundRectAdjustments.put("adj", adjustment);
							return new PresetGeometryProperty(roundRectName, roundRectAdjustments);
						}
					}
					return null;
				}
				break;
			}
			case CT_Arc:
			case CT_Curve:
			case CT_Line:
			case CT_PolyLine:
			case CT_Shape_Custom: {
				if (this.shape != null) {
					final ShapeType type = this.shape.type;
					final Map attributes = this.shape.attributes;
					// Every break out of this labelled block lands on the null return after it, so
					// an incomplete attribute map never reaches the builder.
					customGeometry: {
						if (ShapeType.CT_Arc == type) {
							// An arc needs startAngle, endAngle, width and height, each stored as
							// a Double; any other class fails the casts below.
							if (attributes == null || attributes.isEmpty() || attributes.get("startAngle") == null || attributes.get("endAngle") == null || attributes.get("width") == null || attributes.get("height") == null) {
								break customGeometry;
							}
							final Double startAngleValue = (Double) attributes.get("startAngle");
							final Double endAngleValue = (Double) attributes.get("endAngle");
							final Double widthValue = (Double) attributes.get("width");
							final Double heightValue = (Double) attributes.get("height");
							new PathParser();
							final double startAngle = startAngleValue;
							final double endAngle = endAngleValue;
							final double width = widthValue;
							final double height = heightValue;
							final FreeformGeometryBuilder builder = new FreeformGeometryBuilder();
							builder.setCoordSize(width, height);
							builder.newPath();
							builder.setFill(PathFillMode.Norm);
							builder.setStroke(true);
							builder.setPathWidth(width);
							builder.setPathHeight(height);
							FreeformGeometry geometry;
							// Zero start and end angles build a path with its size and fill
							// settings but no segment.
							if (startAngle == 0.0 && endAngle == 0.0) {
								geometry = builder.build();
							} else {
								// Angles are shifted by -90 and scaled by 60000. A start of 0 and
								// an end of 90 give a start of -5400000 and a sweep of 5400000;
								// the sweep is negative when endAngle is below startAngle.
								builder.arcTo(new ConstantExpression(0.0), new ConstantExpression(0.0), new ConstantExpression(width), new ConstantExpression(height), new ConstantExpression(
										(startAngle - 90.0) * 60000.0), new ConstantExpression(60000.0 * (endAngle - startAngle)));
								geometry = builder.build();
							}
							return new CustomGeometryProperty(geometry);
						}
						if (ShapeType.CT_Curve == type) {
							// A curve needs from, to, control1 and control2 as strings, plus width
							// and height as Doubles.
							if (attributes == null || attributes.isEmpty() || attributes.get("from") == null || attributes.get("to") == null || attributes.get("control1") == null || attributes.get("control2") == null || attributes.get("width") == null || attributes.get("height") == null) {
								break customGeometry;
							}
							final String from = (String) attributes.get("from");
							final String to = (String) attributes.get("to");
							final String control1 = (String) attributes.get("control1");
							final String control2 = (String) attributes.get("control2");
							final Double widthValue = (Double) attributes.get("width");
							final Double heightValue = (Double) attributes.get("height");
							new PathParser();
							final double width = widthValue;
							final double height = heightValue;
							final FreeformGeometryBuilder builder = new FreeformGeometryBuilder();
							builder.setCoordSize(width, height);
							builder.newPath();
							builder.setFill(PathFillMode.Norm);
							builder.setStroke(true);
							builder.setPathWidth(width);
							builder.setPathHeight(height);
							FreeformGeometry geometry;
							// If any of the four point strings is empty, the curve is built with
							// no segments.
							if (from != null && !from.equals("") && to != null && !to.equals("") && control1 != null && !control1.equals("") && control2 != null && !control2.equals("")) {
								final List xValues = new ArrayList();
								final List yValues = new ArrayList();
								final String[] fromParts = from.split(",");
								final String[] toParts = to.split(",");
								final String[] control1Parts = control1.split(",");
								final String[] control2Parts = control2.split(",");
								// Only points whose text splits into exactly two parts are added
								// to the x and y lists, so the minimum below covers just those
								// points.
								if (fromParts != null && fromParts.length > 0 && fromParts.length == 2) {
									xValues.add(NumberParser.parseLong(fromParts[0]));
									yValues.add(NumberParser.parseLong(fromParts[1]));
								}
								if (toParts != null && toParts.length > 0 && toParts.length == 2) {
									xValues.add(NumberParser.parseLong(toParts[0]));
									yValues.add(NumberParser.parseLong(toParts[1]));
								}
								if (control1Parts != null && control1Parts.length > 0 && control1Parts.length == 2) {
									xValues.add(NumberParser.parseLong(control1Parts[0]));
									yValues.add(NumberParser.parseLong(control1Parts[1]));
								}
								if (control2Parts != null && control2Parts.length > 0 && control2Parts.length == 2) {
									xValues.add(NumberParser.parseLong(control2Parts[0]));
									yValues.add(NumberParser.parseLong(control2Parts[1]));
								}
								// All coordinates are shifted so the smallest x and y become 0.
								// For example, from 10,20, control1 5,30, control2 15,40 and to
								// 25,25 give minX 5 and minY 20, a move to 5,0 and a curve through
								// 0,10 and 10,20 to 20,5.
								final double minX = ListUtils.min(xValues);
								final double minY = ListUtils.min(yValues);
								if (fromParts != null && fromParts.length > 0 && fromParts.length == 2) {
									final String fromXText = fromParts[0];
									final String fromYText = fromParts[1];
									final double fromX = NumberParser.parseLong(fromXText);
									final double fromY = NumberParser.parseLong(fromYText);
									builder.moveTo(new ConstantExpression(fromX - minX), new ConstantExpression(fromY - minY));
								}
								// The curve segment is added only when control1, control2 and to
								// all have two parts. The starting move depends on from alone, so
								// either one can be present without the other.
								if (control1Parts != null && control1Parts.length > 0 && control1Parts.length == 2 && control2Parts != null && control2Parts.length > 0 && control2Parts.length == 2 && toParts != null && toParts.length > 0 && toParts.length == 2) {
									final double control1X = NumberParser.parseLong(control1Parts[0]);
									final double control1Y = NumberParser.parseLong(control1Parts[1]);
									final double control2X = NumberParser.parseLong(control2Parts[0]);
									final double control2Y = NumberParser.parseLong(control2Parts[1]);
									final double toX = NumberParser.parseLong(toParts[0]);
									final double toY = NumberParser.parseLong(toParts[1]);
									builder.cubicBezTo(new ConstantExpression(control1X - minX), new ConstantExpression(control1Y - minY), new ConstantExpression(control2X - minX), new ConstantExpression(control2Y - minY), new ConstantExpression(toX - minX), new ConstantExpression(toY - minY));
								}
								geometry = builder.build();
							} else {
								geometry = builder.build();
							}
							return new CustomGeometryProperty(geometry);
						}
						if (ShapeType.CT_Line == type) {
							// A line needs only from and to. Width and height attributes are not
							// consulted, because the path size comes from the endpoints.
							if (attributes == null || attributes.isEmpty() || attributes.get("from") == null || attributes.get("to") == null) {
								break customGeometry;
							}
							final String from = (String) attributes.get("from");
							final String to = (String) attributes.get("to");
							final String[] fromParts = from.split(",");
							final String[] toParts = to.split(",");
							// Each endpoint must split into exactly two parts, otherwise the
							// result is null.
							if (fromParts.length != 2 || toParts.length != 2) {
								break customGeometry;
							}
							// The size is the absolute span between the endpoints: from 10,20 to
							// 40,60 gives width 30 and height 40.
							final double width = Math.abs(NumberParser.parseLong(fromParts[0]) - NumberParser.parseLong(toParts[0]));
							final double height = Math.abs(NumberParser.parseLong(fromParts[1]) - NumberParser.parseLong(toParts[1]));
							new PathParser();
							final FreeformGeometryBuilder builder = new FreeformGeometryBuilder();
							builder.newPath();
							builder.setFill(PathFillMode.Norm);
							builder.setStroke(true);
							// Unlike arc and curve, no coordinate size is set and the endpoints
							// are not shifted, so the example draws from 10,20 to 40,60 in a 30 by
							// 40 path.
							builder.setPathWidth(width);
							builder.setPathHeight(height);
							FreeformGeometry geometry;
							if (from != null && !from.equals("") && to != null && !to.equals("")) {
								final String[] fromCoords = from.split(",");
								if (fromCoords != null && fromCoords.length > 0 && fromCoords.length == 2) {
									final String xText = fromCoords[0];
									final String yText = fromCoords[1];
									final double x = NumberParser.parseLong(xText);
									final double y = NumberParser.parseLong(yText);
									builder.moveTo(new ConstantExpression(x), new ConstantExpression(y));
								}
								final String[] toCoords = to.split(",");
								if (toCoords != null && toCoords.length > 0 && toCoords.length == 2) {
									final String xText = toCoords[0];
									final String yText = toCoords[1];
									final double x = NumberParser.parseLong(xText);
									final double y = NumberParser.parseLong(yText);
									builder.lineTo(new ConstantExpression(x), new ConstantExpression(y));
								}
								geometry = builder.build();
							} else {
								geometry = builder.build();
							}
							return new CustomGeometryProperty(geometry);
						}
						if (ShapeType.CT_PolyLine == type) {
							// A polyline needs points text plus Double width and height, all
							// passed to the static PathParser.parsePoints.
							if (attributes == null || attributes.isEmpty() || attributes.get("points") == null || attributes.get("width") == null || attributes.get("height") == null) {
								break customGeometry;
							}
							final String points = (String) attributes.get("points");
							final Double width = (Double) attributes.get("width");
							final Double height = (Double) attributes.get("height");
							new PathParser();
							return new CustomGeometryProperty(PathParser.parsePoints(points, width, height));
						} else if (ShapeType.CT_Shape_Custom == type && attributes != null && !attributes.isEmpty() && attributes.get("path") != null && attributes.get("width") != null && attributes.get("height") != null) {
							final String path = (String) attributes.get("path");
							final Double width = (Double) attributes.get("width");
							final Double height = (Double) attributes.get("height");
							// Unlike parsePoints, parsePath is called on a new PathParser
							// instance.
							return new CustomGeometryProperty(new PathParser().parsePath(path, width, height));
						}
					}
					return null;
				}
				break;
			}
			}
		}
		return null;
	}
}
