/*
 * Turns a shape's drawing property table into a geometry effect. getEffect sends shape types 0 and
 * 100 to geom, which rebuilds a freeform path from packed vertex and segment arrays; every other
 * type goes to presetGeom, which resolves a named preset with up to eight adjust values. geom
 * reads the path rectangle from properties 320–323, then calls collectPoints to evaluate guide
 * formulas (each operand resolved by resolveValue). Vertices may then reference those results in
 * place of literal coordinates. Segments are walked in order, each consuming zero or more
 * vertices, while one FreeformGeometryBuilder accumulates paths until a single build call at the
 * end.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Each getEffect call recomputes the geometry from the fields; nothing is cached between calls.
 */
public final class CustomShapeBuilder implements EffectSource {

	/**
	 * Source of adjust values, path bounds, vertices, segments and guides; may be null, and every
	 * read of it in presetGeom and geom is guarded.
	 */
	OfficeArtPropertyTable props;
	/**
	 * Only 0 and 100 select the freeform path built from props; any other value selects the preset
	 * looked up by name.
	 */
	short shapeType;
	/**
	 * frame, textFrame and bodyFrame feed guide operands 1271–1279 in resolveValue; frame and
	 * textFrame also go to computeAdjustments for presets.
	 */
	Distance frame;
	Distance textFrame;
	Distance bodyFrame;
	/**
	 * Only its hyperlinkTable is used, to find the shape named by property 769; when null, such a
	 * reference yields no vertices and an empty path.
	 */
	DocumentWriter context;

	/**
	 * Preset name, normalized before use; only the second constructor sets it, so it stays null
	 * with the first.
	 */
	String name;

	/**
	 * Constructor for the freeform case: it takes bodyFrame and context but leaves name null.
	 */
	public CustomShapeBuilder(OfficeArtPropertyTable props, short shapeType, Distance frame, Distance textFrame, Distance bodyFrame,
			DocumentWriter context) {
		this.props = props;
		this.shapeType = shapeType;
		this.frame = frame;
		this.textFrame = textFrame;
		this.bodyFrame = bodyFrame;
		this.context = context;
	}

	/**
	 * Constructor for the preset case: bodyFrame and context stay null, so a freeform shape built
	 * this way gets no shape from property 769 and leaves guide operand 1271 at its raw value.
	 */
	public CustomShapeBuilder(OfficeArtPropertyTable props, short shapeType, String name, Distance frame, Distance textFrame) {
		this.props = props;
		this.shapeType = shapeType;
		this.name = name;
		this.frame = frame;
		this.textFrame = textFrame;
	}

	@Override
	public final GeometryProperty getEffect() {
		// Both 0 and 100 take the freeform route; the choice depends only on shapeType, not on
		// whether name or vertices are present.
		if (shapeType == 0 || 100 == shapeType) {
			return geom(props, frame, textFrame, bodyFrame, context);
		} else {
			return presetGeom(name, props, frame, textFrame);
		}
	}

	/**
	 * Collects the eight adjust-value slots and lets FillUtils.computeAdjustments turn them into
	 * named adjustments for the normalized preset.
	 */
	private GeometryProperty presetGeom(String rawName, OfficeArtPropertyTable props, Distance frame, Distance textFrame) {
		final String preset = ShapeTypeNames.normalize(rawName);

		// Properties 327 through 334 are read as the eight adjust slots; with a null props table
		// all eight stay null.
		final OfficeArtProperty prop1 = props == null ? null : props.getProperty(327);
		final OfficeArtProperty prop2 = props == null ? null : props.getProperty(328);
		final OfficeArtProperty prop3 = props == null ? null : props.getProperty(329);
		final OfficeArtProperty prop4 = props == null ? null : props.getProperty(330);
		final OfficeArtProperty prop5 = props == null ? null : props.getProperty(331);
		final OfficeArtProperty prop6 = props == null ? null : props.getProperty(332);
		final OfficeArtProperty prop7 = props == null ? null : props.getProperty(333);
		final OfficeArtProperty prop8 = props == null ? null : props.getProperty(334);

		// The list always has eight entries, with null for an absent property, so an entry's
		// position identifies its slot even when earlier ones are missing.
		List<Double> adjustValues = new ArrayList<Double>();
		adjustValues.add(prop1 == null ? null : Double.valueOf(prop1.getValue()));
		adjustValues.add(prop2 == null ? null : Double.valueOf(prop2.getValue()));
		adjustValues.add(prop3 == null ? null : Double.valueOf(prop3.getValue()));
		adjustValues.add(prop4 == null ? null : Double.valueOf(prop4.getValue()));
		adjustValues.add(prop5 == null ? null : Double.valueOf(prop5.getValue()));
		adjustValues.add(prop6 == null ? null : Double.valueOf(prop6.getValue()));
		adjustValues.add(prop7 == null ? null : Double.valueOf(prop7.getValue()));
		adjustValues.add(prop8 == null ? null : Double.valueOf(prop8.getValue()));

		Map<String, Double> ret = FillUtils.computeAdjustments(preset, adjustValues, frame, textFrame);

		// A null or empty adjustment map falls back to the preset with no adjustments, so the
		// result is never null here.
		if (ret != null && !ret.isEmpty()) {
			return new PresetGeometryProperty(preset, ret);
		} else {
			return new PresetGeometryProperty(preset);
		}

	}

	/**
	 * Walks the segment commands in order and replays them into a FreeformGeometryBuilder, reading
	 * the vertices each command consumes and swapping guide references for computed guide values.
	 * It returns null only when props is null.
	 */
	private GeometryProperty geom(OfficeArtPropertyTable props, Distance frame, Distance textFrame, Distance bodyFrame,
			DocumentWriter context) {

		double pathLeft = 0;
		double pathTop = 0;
		double pathRight = 0;
		double pathBottom = 0;

		// Properties 320–323 give left, top, right and bottom of the path's coordinate space; any
		// that are absent count as 0.
		if (props != null) {
			OfficeArtProperty slip1x = props.getProperty(320);
			OfficeArtProperty slip1y = props.getProperty(321);
			OfficeArtProperty slip2x = props.getProperty(322);
			OfficeArtProperty slip2y = props.getProperty(323);

			pathLeft = slip1x == null ? 0 : slip1x.getValue();
			pathTop = slip1y == null ? 0 : slip1y.getValue();
			pathRight = slip2x == null ? 0 : slip2x.getValue();
			pathBottom = slip2y == null ? 0 : slip2y.getValue();
		}

		// Example: left 0, top 0, right 1000, bottom 500 gives a 1000 x 500 coordinate space.
		double pathWidth = pathRight - pathLeft;
		double pathHeight = pathBottom - pathTop;

		// When both extents are zero, for instance when none of the four properties are present,
		// the coordinate space defaults to 21600 x 21600. If only one extent is zero, both are
		// kept as they are.
		if (pathWidth == 0 && pathHeight == 0) {
			pathWidth = 21600;
			pathHeight = 21600;
		}

		// Stays null when props is null, which makes the method return null instead of a geometry.
		FreeformGeometry geom = null;

		if (props != null) {

			FreeformGeometryBuilder builder = new FreeformGeometryBuilder();
			builder.setCoordSize(pathWidth, pathHeight);

			List<Double> guideValues;
			byte[] vertices;
			byte[] segments;

			// Property 769 names another shape by id; if present, that shape supplies the guides,
			// vertices and segments instead of this table.
			OfficeArtProperty hspid = props.getProperty(769);
			if (hspid != null) {
				int hspidInt = hspid.getValue();

				EscherContainer sp = context == null ? null : context.hyperlinkTable.findShape(hspidInt);
				if (sp != null) {
					// Guides, vertices and segments come from the referenced shape, while adjust
					// values and the other operands in resolveValue still come from this shape's
					// own props.
					OfficeArtPropertyTable subProps = sp.getOptions();
					guideValues = collectPoints(subProps, props, pathLeft, pathTop, pathWidth, pathHeight, frame,
							textFrame, bodyFrame);

					vertices = subProps.getVertices();
					segments = subProps.getSegmentInfo();
				} else {
					// An unresolved reference leaves no vertices or segments, so the loop is
					// skipped and an empty builder is built.
					guideValues = null;
					vertices = null;
					segments = null;
				}
			} else {
				guideValues = collectPoints(props, props, pathLeft, pathTop, pathWidth, pathHeight, frame, textFrame,
						bodyFrame);

				vertices = props.getVertices();
				segments = props.getSegmentInfo();
			}

			// Both arrays must be non-empty; otherwise no path commands are issued at all.
			if (vertices != null && vertices.length != 0 && segments != null && segments.length != 0) {

				// The first little-endian short of each array is its element count; the loop stops
				// when either count is exhausted.
				short countBlocks = LittleEndianBytes.readShort(vertices, 0);
				short countSegmentInfo = LittleEndianBytes.readShort(segments, 0);

				// Set to 1 again only by an end command, so the segments after it open a fresh
				// path with fill and stroke reset.
				int newPath = 1; // 1 means start a new path
				// Element size in bytes: 8 means two ints per vertex, 4 means two shorts; any
				// other size leaves every coordinate at 0.
				int coordinateSize = ByteUtil.getElementSize(vertices);
				int vertexIndex = 0;
				int nextVertex;

				// coordinates between Integer.MIN_VALUE and Integer.MIN_VALUE + 127 refer to computed guide values
				for (int segIndex = 0; segIndex < countSegmentInfo && vertexIndex < countBlocks; segIndex++, vertexIndex = nextVertex) {

					// Each new path starts filled (Norm) and stroked; later no-fill or no-stroke
					// commands only affect the current path. The path size is set only when both
					// extents are positive.
					if (newPath != 0) {
						builder.newPath();
						builder.setFill(PathFillMode.Norm);
						builder.setStroke(true);
						if (pathWidth > 0 && pathHeight > 0) {
							builder.setPathWidth(pathWidth);
							builder.setPathHeight(pathHeight);
						}
					}

					// The segment element is compared byte-for-byte with the ByteUtil constants,
					// so only exact matches select a branch.
					byte[] segmentInfo = ByteUtil.getElement(segIndex, segments);

					// A move consumes one vertex and sets the current point for the commands that
					// follow.
					if (Arrays.equals(segmentInfo, ByteUtil.SEG_MOVE_TO)) {

						newPath = 0;

						nextVertex = vertexIndex + 1;
						byte[] vertice = ByteUtil.getElement(vertexIndex, vertices);

						int p1x = 0;
						int p1y = 0;

						// Sign-extended shorts are never below -32768, so only 8-byte vertices can
						// fall in the guide-reference range checked next.
						if (8 == coordinateSize) {
							p1x = LittleEndianBytes.readInt(vertice, 0);
							p1y = LittleEndianBytes.readInt(vertice, 4);
						} else if (4 == coordinateSize) {
							short p1xi = LittleEndianBytes.readShort(vertice, 0);
							short p1yi = LittleEndianBytes.readShort(vertice, 2);
							p1x = p1xi;
							p1y = p1yi;
						}

						double p1xf = 0;
						double p1yf = 0;

						// Values from Integer.MIN_VALUE up to MIN_VALUE + 127 are guide
						// references; for example MIN_VALUE + 5 becomes guideValues.get(5). An
						// index past the computed guides leaves the coordinate at 0.
						if (Integer.MIN_VALUE <= p1x && p1x <= -2147483521) {
							if (isIndexValid(guideValues, p1x - Integer.MIN_VALUE)) {
								p1xf = guideValues.get(p1x - Integer.MIN_VALUE);
							}
						} else {
							p1xf = p1x;
						}

						if (Integer.MIN_VALUE <= p1y && p1y <= -2147483521) {
							if (isIndexValid(guideValues, p1y - Integer.MIN_VALUE)) {
								p1yf = guideValues.get(p1y - Integer.MIN_VALUE);
							}
						} else {
							p1yf = p1y;
						}

						builder.moveTo(new ConstantExpression(p1xf), new ConstantExpression(p1yf));
					} else if (Arrays.equals(segmentInfo, ByteUtil.SEG_LINE_TO)) {

						// A line consumes exactly one vertex, decoded and resolved the same way as
						// a move.
						newPath = 0;

						nextVertex = vertexIndex + 1;
						byte[] vertice = ByteUtil.getElement(vertexIndex, vertices);

						int p1x = 0;
						int p1y = 0;

						if (8 == coordinateSize) {
							p1x = LittleEndianBytes.readInt(vertice, 0);
							p1y = LittleEndianBytes.readInt(vertice, 4);
						} else if (4 == coordinateSize) {
							short p1xi = LittleEndianBytes.readShort(vertice, 0);
							short p1yi = LittleEndianBytes.readShort(vertice, 2);
							p1x = p1xi;
							p1y = p1yi;
						}

						double p1xf = 0;
						double p1yf = 0;

						if (Integer.MIN_VALUE <= p1x && p1x <= -2147483521) {
							if (isIndexValid(guideValues, p1x - Integer.MIN_VALUE)) {
								p1xf = guideValues.get(p1x - Integer.MIN_VALUE);
							}
						} else {
							p1xf = p1x;
						}

						if (Integer.MIN_VALUE <= p1y && p1y <= -2147483521) {
							if (isIndexValid(guideValues, p1y - Integer.MIN_VALUE)) {
								p1yf = guideValues.get(p1y - Integer.MIN_VALUE);
							}
						} else {
							p1yf = p1y;
						}

						builder.lineTo(new ConstantExpression(p1xf), new ConstantExpression(p1yf));
					} else if (Arrays.equals(segmentInfo, ByteUtil.SEG_ARC_TO)) {

						// An arc consumes three vertices: the first is the center, the second
						// holds half the ellipse width and height, and the third holds start and
						// end angles multiplied by 65536.
						newPath = 0;

						byte[] vertice1 = ByteUtil.getElement(vertexIndex, vertices);

						byte[] vertice2 = ByteUtil.getElement(vertexIndex + 1, vertices);

						byte[] vertice3 = ByteUtil.getElement(vertexIndex + 2, vertices);

						nextVertex = vertexIndex + 3;

						int p1x = 0;
						int p1y = 0;

						int p2x = 0;
						int p2y = 0;

						int p3x = 0;
						int p3y = 0;

						if (8 == coordinateSize) {
							p1x = LittleEndianBytes.readInt(vertice1, 0);
							p1y = LittleEndianBytes.readInt(vertice1, 4);
							p2x = LittleEndianBytes.readInt(vertice2, 0);
							p2y = LittleEndianBytes.readInt(vertice2, 4);
							p3x = LittleEndianBytes.readInt(vertice3, 0);
							p3y = LittleEndianBytes.readInt(vertice3, 4);
						} else if (4 == coordinateSize) {
							short p1xi = LittleEndianBytes.readShort(vertice1, 0);
							short p1yi = LittleEndianBytes.readShort(vertice1, 2);
							short p2xi = LittleEndianBytes.readShort(vertice2, 0);
							short p2yi = LittleEndianBytes.readShort(vertice2, 2);
							short p3xi = LittleEndianBytes.readShort(vertice3, 0);
							short p3yi = LittleEndianBytes.readShort(vertice3, 2);

							p1x = p1xi;
							p1y = p1yi;
							p2x = p2xi;
							p2y = p2yi;
							p3x = p3xi;
							p3y = p3yi;
						}

						double p1xf = 0;
						double p1yf = 0;

						double p2xf = 0;
						double p2yf = 0;

						double p3xf = 0;
						double p3yf = 0;

						if (Integer.MIN_VALUE <= p1x && p1x <= -2147483521) {
							if (isIndexValid(guideValues, p1x - Integer.MIN_VALUE)) {
								p1xf = guideValues.get(p1x - Integer.MIN_VALUE);
							}
						} else {
							p1xf = p1x;
						}

						if (Integer.MIN_VALUE <= p1y && p1y <= -2147483521) {
							if (isIndexValid(guideValues, p1y - Integer.MIN_VALUE)) {
								p1yf = guideValues.get(p1y - Integer.MIN_VALUE);
							}
						} else {
							p1yf = p1y;
						}

						if (Integer.MIN_VALUE <= p2x && p2x <= -2147483521) {
							if (isIndexValid(guideValues, p2x - Integer.MIN_VALUE)) {
								p2xf = guideValues.get(p2x - Integer.MIN_VALUE);
							}
						} else {
							p2xf = p2x;
						}

						if (Integer.MIN_VALUE <= p2y && p2y <= -2147483521) {
							if (isIndexValid(guideValues, p2y - Integer.MIN_VALUE)) {
								p2yf = guideValues.get(p2y - Integer.MIN_VALUE);
							}
						} else {
							p2yf = p2y;
						}

						if (Integer.MIN_VALUE <= p3x && p3x <= -2147483521) {
							if (isIndexValid(guideValues, p3x - Integer.MIN_VALUE)) {
								p3xf = guideValues.get(p3x - Integer.MIN_VALUE);
							}
						} else {
							p3xf = p3x;
						}

						if (Integer.MIN_VALUE <= p3y && p3y <= -2147483521) {
							if (isIndexValid(guideValues, p3y - Integer.MIN_VALUE)) {
								p3yf = guideValues.get(p3y - Integer.MIN_VALUE);
							}
						} else {
							p3yf = p3y;
						}

						{
							// Example: center (100, 50) with second vertex (40, 20) gives an 80 x
							// 40 ellipse.
							double ellipseWidth = 2 * p2xf;
							double ellipseHeight = 2 * p2yf;

							// Java's % keeps the dividend's sign, so the negated angle stays
							// within (-360, 360). Example: p3y = 180 * 65536 = 11,796,480 gives
							// -180, which is passed on as -10,800,000.
							double endAng = -(p3yf / 65536) % 360;

							if (endAng == -360) {
								endAng = -359.985;
							} else if (endAng == 360) {
								endAng = 359.985;
							}

							double cx = p1xf;
							double cy = p1yf;

							// Converts the center to the ellipse's top-left corner; in the example
							// above, left = 100 - 40 = 60 and top = 50 - 20 = 30.
							double left = cx - ellipseWidth / 2;
							double top = cy - ellipseHeight / 2;

							// The builder receives angles scaled by 60000. The start angle is
							// taken as 360 minus the stored one, so p3x = 90 * 65536 yields 60000
							// * 270 = 16,200,000.
							builder.arcTo(new ConstantExpression(left), new ConstantExpression(top),
									new ConstantExpression(ellipseWidth), new ConstantExpression(ellipseHeight),
									new ConstantExpression(60000 * (360 - ((p3xf / 65536) % 360))),
									new ConstantExpression(60000 * endAng));
						}
					} else if (Arrays.equals(segmentInfo, ByteUtil.SEG_QUAD_BEZ_TO)) {

						// A quadratic curve consumes two vertices, the control point and the end
						// point.
						newPath = 0;

						byte[] vertice1 = ByteUtil.getElement(vertexIndex, vertices);

						byte[] vertice2 = ByteUtil.getElement(vertexIndex + 1, vertices);

						nextVertex = vertexIndex + 2;

						int p1x = 0;
						int p1y = 0;

						int p2x = 0;
						int p2y = 0;

						if (8 == coordinateSize) {
							p1x = LittleEndianBytes.readInt(vertice1, 0);
							p1y = LittleEndianBytes.readInt(vertice1, 4);
							p2x = LittleEndianBytes.readInt(vertice2, 0);
							p2y = LittleEndianBytes.readInt(vertice2, 4);
						} else if (4 == coordinateSize) {
							short p1xi = LittleEndianBytes.readShort(vertice1, 0);
							short p1yi = LittleEndianBytes.readShort(vertice1, 2);
							short p2xi = LittleEndianBytes.readShort(vertice2, 0);
							short p2yi = LittleEndianBytes.readShort(vertice2, 2);

							p1x = p1xi;
							p1y = p1yi;
							p2x = p2xi;
							p2y = p2yi;
						}

						double p1xf = 0;
						double p1yf = 0;

						double p2xf = 0;
						double p2yf = 0;

						if (Integer.MIN_VALUE <= p1x && p1x <= -2147483521) {
							if (isIndexValid(guideValues, p1x - Integer.MIN_VALUE)) {
								p1xf = guideValues.get(p1x - Integer.MIN_VALUE);
							}
						} else {
							p1xf = p1x;
						}

						if (Integer.MIN_VALUE <= p1y && p1y <= -2147483521) {
							if (isIndexValid(guideValues, p1y - Integer.MIN_VALUE)) {
								p1yf = guideValues.get(p1y - Integer.MIN_VALUE);
							}
						} else {
							p1yf = p1y;
						}

						if (Integer.MIN_VALUE <= p2x && p2x <= -2147483521) {
							if (isIndexValid(guideValues, p2x - Integer.MIN_VALUE)) {
								p2xf = guideValues.get(p2x - Integer.MIN_VALUE);
							}
						} else {
							p2xf = p2x;
						}

						if (Integer.MIN_VALUE <= p2y && p2y <= -2147483521) {
							if (isIndexValid(guideValues, p2y - Integer.MIN_VALUE)) {
								p2yf = guideValues.get(p2y - Integer.MIN_VALUE);
							}
						} else {
							p2yf = p2y;
						}

						builder.quadBezTo(new ConstantExpression(p1xf), new ConstantExpression(p1yf),
								new ConstantExpression(p2xf), new ConstantExpression(p2yf));
					} else if (Arrays.equals(segmentInfo, ByteUtil.SEG_CURVE_TO_N)) {

						// Cubic curves repeated N times: the next segment element holds N in its
						// low 13 bits. Incrementing segIndex here, together with the loop's own
						// increment, steps past that count element.
						newPath = 0;

						segIndex++;
						byte[] segmentInfoSubByte = ByteUtil.getElement(segIndex, segments);
						// Example: a count element of 0x0003 produces three cubic curves and
						// consumes nine vertices.
						int segmentInfoSub = LittleEndianBytes.readUShort(segmentInfoSubByte, 0);
						segmentInfoSub &= 0x1fff;

						// vertexIndex advances by three for each curve, so after the loop it
						// already points at the first unused vertex.
						for (int i = 0; i != segmentInfoSub; ++i) {
							byte[] vertice1 = ByteUtil.getElement(vertexIndex++, vertices);

							byte[] vertice2 = ByteUtil.getElement(vertexIndex++, vertices);

							byte[] vertice3 = ByteUtil.getElement(vertexIndex++, vertices);

							int p1x = 0;
							int p1y = 0;

							int p2x = 0;
							int p2y = 0;

							int p3x = 0;
							int p3y = 0;

							if (8 == coordinateSize) {
								p1x = LittleEndianBytes.readInt(vertice1, 0);
								p1y = LittleEndianBytes.readInt(vertice1, 4);
								p2x = LittleEndianBytes.readInt(vertice2, 0);
								p2y = LittleEndianBytes.readInt(vertice2, 4);
								p3x = LittleEndianBytes.readInt(vertice3, 0);
								p3y = LittleEndianBytes.readInt(vertice3, 4);
							} else if (4 == coordinateSize) {
								short p1xi = LittleEndianBytes.readShort(vertice1, 0);
								short p1yi = LittleEndianBytes.readShort(vertice1, 2);
								short p2xi = LittleEndianBytes.readShort(vertice2, 0);
								short p2yi = LittleEndianBytes.readShort(vertice2, 2);
								short p3xi = LittleEndianBytes.readShort(vertice3, 0);
								short p3yi = LittleEndianBytes.readShort(vertice3, 2);

								p1x = p1xi;
								p1y = p1yi;
								p2x = p2xi;
								p2y = p2yi;
								p3x = p3xi;
								p3y = p3yi;
							}

							double p1xf = 0;
							double p1yf = 0;

							double p2xf = 0;
							double p2yf = 0;

							double p3xf = 0;
							double p3yf = 0;

							// Unlike the move and line branches, this ternary assigns 0 explicitly
							// for an invalid guide index; the result is the same.
							if (Integer.MIN_VALUE <= p1x && p1x <= -2147483521) {
								p1xf = isIndexValid(guideValues, p1x - Integer.MIN_VALUE) ? guideValues.get(p1x
										- Integer.MIN_VALUE) : 0;
							} else {
								p1xf = p1x;
							}

							if (Integer.MIN_VALUE <= p1y && p1y <= -2147483521) {
								p1yf = isIndexValid(guideValues, p1y - Integer.MIN_VALUE) ? guideValues.get(p1y
										- Integer.MIN_VALUE) : 0;
							} else {
								p1yf = p1y;
							}

							if (Integer.MIN_VALUE <= p2x && p2x <= -2147483521) {
								p2xf = isIndexValid(guideValues, p2x - Integer.MIN_VALUE) ? guideValues.get(p2x
										- Integer.MIN_VALUE) : 0;
							} else {
								p2xf = p2x;
							}

							if (Integer.MIN_VALUE <= p2y && p2y <= -2147483521) {
								p2yf = isIndexValid(guideValues, p2y - Integer.MIN_VALUE) ? guideValues.get(p2y
										- Integer.MIN_VALUE) : 0;
							} else {
								p2yf = p2y;
							}

							if (Integer.MIN_VALUE <= p3x && p3x <= -2147483521) {
								p3xf = isIndexValid(guideValues, p3x - Integer.MIN_VALUE) ? guideValues.get(p3x
										- Integer.MIN_VALUE) : 0;
							} else {
								p3xf = p3x;
							}

							if (Integer.MIN_VALUE <= p3y && p3y <= -2147483521) {
								p3yf = isIndexValid(guideValues, p3y - Integer.MIN_VALUE) ? guideValues.get(p3y
										- Integer.MIN_VALUE) : 0;
							} else {
								p3yf = p3y;
							}

							builder.cubicBezTo(new ConstantExpression(p1xf), new ConstantExpression(p1yf),
									new ConstantExpression(p2xf), new ConstantExpression(p2yf),
									new ConstantExpression(p3xf), new ConstantExpression(p3yf));
						}

						// Hands the advanced vertex position back to the loop header, which copies
						// it into vertexIndex.
						nextVertex = vertexIndex;

					} else if (Arrays.equals(segmentInfo, ByteUtil.SEG_CURVE_TO)) {
						// A single cubic curve consumes three vertices: two control points, then
						// the end point.
						newPath = 0;

						byte[] vertice1 = ByteUtil.getElement(vertexIndex, vertices);

						byte[] vertice2 = ByteUtil.getElement(vertexIndex + 1, vertices);

						byte[] vertice3 = ByteUtil.getElement(vertexIndex + 2, vertices);

						nextVertex = vertexIndex + 3;

						int p1x = 0;
						int p1y = 0;

						int p2x = 0;
						int p2y = 0;

						int p3x = 0;
						int p3y = 0;

						if (8 == coordinateSize) {
							p1x = LittleEndianBytes.readInt(vertice1, 0);
							p1y = LittleEndianBytes.readInt(vertice1, 4);
							p2x = LittleEndianBytes.readInt(vertice2, 0);
							p2y = LittleEndianBytes.readInt(vertice2, 4);
							p3x = LittleEndianBytes.readInt(vertice3, 0);
							p3y = LittleEndianBytes.readInt(vertice3, 4);
						} else if (4 == coordinateSize) {
							short p1xi = LittleEndianBytes.readShort(vertice1, 0);
							short p1yi = LittleEndianBytes.readShort(vertice1, 2);
							short p2xi = LittleEndianBytes.readShort(vertice2, 0);
							short p2yi = LittleEndianBytes.readShort(vertice2, 2);
							short p3xi = LittleEndianBytes.readShort(vertice3, 0);
							short p3yi = LittleEndianBytes.readShort(vertice3, 2);

							p1x = p1xi;
							p1y = p1yi;
							p2x = p2xi;
							p2y = p2yi;
							p3x = p3xi;
							p3y = p3yi;
						}

						double p1xf = 0;
						double p1yf = 0;

						double p2xf = 0;
						double p2yf = 0;

						double p3xf = 0;
						double p3yf = 0;

						if (Integer.MIN_VALUE <= p1x && p1x <= -2147483521) {
							p1xf = isIndexValid(guideValues, p1x - Integer.MIN_VALUE) ? guideValues.get(p1x
									- Integer.MIN_VALUE) : 0;
						} else {
							p1xf = p1x;
						}

						if (Integer.MIN_VALUE <= p1y && p1y <= -2147483521) {
							p1yf = isIndexValid(guideValues, p1y - Integer.MIN_VALUE) ? guideValues.get(p1y
									- Integer.MIN_VALUE) : 0;
						} else {
							p1yf = p1y;
						}

						if (Integer.MIN_VALUE <= p2x && p2x <= -2147483521) {
							p2xf = isIndexValid(guideValues, p2x - Integer.MIN_VALUE) ? guideValues.get(p2x
									- Integer.MIN_VALUE) : 0;
						} else {
							p2xf = p2x;
						}

						if (Integer.MIN_VALUE <= p2y && p2y <= -2147483521) {
							p2yf = isIndexValid(guideValues, p2y - Integer.MIN_VALUE) ? guideValues.get(p2y
									- Integer.MIN_VALUE) : 0;
						} else {
							p2yf = p2y;
						}

						if (Integer.MIN_VALUE <= p3x && p3x <= -2147483521) {
							p3xf = isIndexValid(guideValues, p3x - Integer.MIN_VALUE) ? guideValues.get(p3x
									- Integer.MIN_VALUE) : 0;
						} else {
							p3xf = p3x;
						}

						if (Integer.MIN_VALUE <= p3y && p3y <= -2147483521) {
							p3yf = isIndexValid(guideValues, p3y - Integer.MIN_VALUE) ? guideValues.get(p3y
									- Integer.MIN_VALUE) : 0;
						} else {
							p3yf = p3y;
						}

						builder.cubicBezTo(new ConstantExpression(p1xf), new ConstantExpression(p1yf),
								new ConstantExpression(p2xf), new ConstantExpression(p2yf),
								new ConstantExpression(p3xf), new ConstantExpression(p3yf));
					} else if (Arrays.equals(segmentInfo, ByteUtil.SEG_CURVE_GROUP)) {

						// The element after a curve-group marker decides the form: SEG_CURVE_TO
						// means one curve, anything else is read as a curve count.
						segIndex++;
						byte[] segmentInfoSubByte = ByteUtil.getElement(segIndex, segments);

						// Treated as a count element; in both inner branches segIndex moves past
						// one more element, the one after the count.
						if (!Arrays.equals(segmentInfoSubByte, ByteUtil.SEG_CURVE_TO)) {
							byte[] followingByte = ByteUtil.getElement(segIndex + 1, segments);

							if (!Arrays.equals(followingByte, ByteUtil.SEG_CURVE_GROUP)
									&& !Arrays.equals(followingByte, ByteUtil.SEG_CURVE_GROUP_ALT)) {

								segIndex++;
								// Example: count element 0x0002 gives two curves from six
								// vertices; bits above 13 are masked off.
								int segmentInfoSubSub = LittleEndianBytes.readUShort(segmentInfoSubByte, 0);
								segmentInfoSubSub &= 0x1fff;

								for (int i = 0; i != segmentInfoSubSub; ++i) {
									byte[] vertice1 = ByteUtil.getElement(vertexIndex++, vertices);

									byte[] vertice2 = ByteUtil.getElement(vertexIndex++, vertices);

									byte[] vertice3 = ByteUtil.getElement(vertexIndex++, vertices);

									int p1x = 0;
									int p1y = 0;

									int p2x = 0;
									int p2y = 0;

									int p3x = 0;
									int p3y = 0;

									if (8 == coordinateSize) {
										p1x = LittleEndianBytes.readInt(vertice1, 0);
										p1y = LittleEndianBytes.readInt(vertice1, 4);
										p2x = LittleEndianBytes.readInt(vertice2, 0);
										p2y = LittleEndianBytes.readInt(vertice2, 4);
										p3x = LittleEndianBytes.readInt(vertice3, 0);
										p3y = LittleEndianBytes.readInt(vertice3, 4);
									} else if (4 == coordinateSize) {
										short p1xi = LittleEndianBytes.readShort(vertice1, 0);
										short p1yi = LittleEndianBytes.readShort(vertice1, 2);
										short p2xi = LittleEndianBytes.readShort(vertice2, 0);
										short p2yi = LittleEndianBytes.readShort(vertice2, 2);
										short p3xi = LittleEndianBytes.readShort(vertice3, 0);
										short p3yi = LittleEndianBytes.readShort(vertice3, 2);

										p1x = p1xi;
										p1y = p1yi;
										p2x = p2xi;
										p2y = p2yi;
										p3x = p3xi;
										p3y = p3yi;
									}

									double p1xf = 0;
									double p1yf = 0;

									double p2xf = 0;
									double p2yf = 0;

									double p3xf = 0;
									double p3yf = 0;

									if (Integer.MIN_VALUE <= p1x && p1x <= -2147483521) {
										p1xf = isIndexValid(guideValues, p1x - Integer.MIN_VALUE) ? guideValues.get(p1x
												- Integer.MIN_VALUE) : 0;
									} else {
										p1xf = p1x;
									}

									if (Integer.MIN_VALUE <= p1y && p1y <= -2147483521) {
										p1yf = isIndexValid(guideValues, p1y - Integer.MIN_VALUE) ? guideValues.get(p1y
												- Integer.MIN_VALUE) : 0;
									} else {
										p1yf = p1y;
									}

									if (Integer.MIN_VALUE <= p2x && p2x <= -2147483521) {
										p2xf = isIndexValid(guideValues, p2x - Integer.MIN_VALUE) ? guideValues.get(p2x
												- Integer.MIN_VALUE) : 0;
									} else {
										p2xf = p2x;
									}

									if (Integer.MIN_VALUE <= p2y && p2y <= -2147483521) {
										p2yf = isIndexValid(guideValues, p2y - Integer.MIN_VALUE) ? guideValues.get(p2y
												- Integer.MIN_VALUE) : 0;
									} else {
										p2yf = p2y;
									}

									if (Integer.MIN_VALUE <= p3x && p3x <= -2147483521) {
										p3xf = isIndexValid(guideValues, p3x - Integer.MIN_VALUE) ? guideValues.get(p3x
												- Integer.MIN_VALUE) : 0;
									} else {
										p3xf = p3x;
									}

									if (Integer.MIN_VALUE <= p3y && p3y <= -2147483521) {
										p3yf = isIndexValid(guideValues, p3y - Integer.MIN_VALUE) ? guideValues.get(p3y
												- Integer.MIN_VALUE) : 0;
									} else {
										p3yf = p3y;
									}

									builder.cubicBezTo(new ConstantExpression(p1xf), new ConstantExpression(p1yf),
											new ConstantExpression(p2xf), new ConstantExpression(p2yf),
											new ConstantExpression(p3xf), new ConstantExpression(p3yf));
								}
							} else {

								segIndex++;
								int segmentInfoSubSub = LittleEndianBytes.readUShort(segmentInfoSubByte, 0);
								segmentInfoSubSub &= 0x1fff;

								for (int i = 0; i != segmentInfoSubSub; ++i) {
									byte[] vertice1 = ByteUtil.getElement(vertexIndex++, vertices);

									byte[] vertice2 = ByteUtil.getElement(vertexIndex++, vertices);

									byte[] vertice3 = ByteUtil.getElement(vertexIndex++, vertices);

									int p1x = 0;
									int p1y = 0;

									int p2x = 0;
									int p2y = 0;

									int p3x = 0;
									int p3y = 0;

									if (8 == coordinateSize) {
										p1x = LittleEndianBytes.readInt(vertice1, 0);
										p1y = LittleEndianBytes.readInt(vertice1, 4);
										p2x = LittleEndianBytes.readInt(vertice2, 0);
										p2y = LittleEndianBytes.readInt(vertice2, 4);
										p3x = LittleEndianBytes.readInt(vertice3, 0);
										p3y = LittleEndianBytes.readInt(vertice3, 4);
									} else if (4 == coordinateSize) {
										short p1xi = LittleEndianBytes.readShort(vertice1, 0);
										short p1yi = LittleEndianBytes.readShort(vertice1, 2);
										short p2xi = LittleEndianBytes.readShort(vertice2, 0);
										short p2yi = LittleEndianBytes.readShort(vertice2, 2);
										short p3xi = LittleEndianBytes.readShort(vertice3, 0);
										short p3yi = LittleEndianBytes.readShort(vertice3, 2);

										p1x = p1xi;
										p1y = p1yi;
										p2x = p2xi;
										p2y = p2yi;
										p3x = p3xi;
										p3y = p3yi;
									}

									double p1xf = 0;
									double p1yf = 0;

									double p2xf = 0;
									double p2yf = 0;

									double p3xf = 0;
									double p3yf = 0;

									if (Integer.MIN_VALUE <= p1x && p1x <= -2147483521) {
										p1xf = isIndexValid(guideValues, p1x - Integer.MIN_VALUE) ? guideValues.get(p1x
												- Integer.MIN_VALUE) : 0;
									} else {
										p1xf = p1x;
									}

									if (Integer.MIN_VALUE <= p1y && p1y <= -2147483521) {
										p1yf = isIndexValid(guideValues, p1y - Integer.MIN_VALUE) ? guideValues.get(p1y
												- Integer.MIN_VALUE) : 0;
									} else {
										p1yf = p1y;
									}

									if (Integer.MIN_VALUE <= p2x && p2x <= -2147483521) {
										p2xf = isIndexValid(guideValues, p2x - Integer.MIN_VALUE) ? guideValues.get(p2x
												- Integer.MIN_VALUE) : 0;
									} else {
										p2xf = p2x;
									}

									if (Integer.MIN_VALUE <= p2y && p2y <= -2147483521) {
										p2yf = isIndexValid(guideValues, p2y - Integer.MIN_VALUE) ? guideValues.get(p2y
												- Integer.MIN_VALUE) : 0;
									} else {
										p2yf = p2y;
									}

									if (Integer.MIN_VALUE <= p3x && p3x <= -2147483521) {
										p3xf = isIndexValid(guideValues, p3x - Integer.MIN_VALUE) ? guideValues.get(p3x
												- Integer.MIN_VALUE) : 0;
									} else {
										p3xf = p3x;
									}

									if (Integer.MIN_VALUE <= p3y && p3y <= -2147483521) {
										p3yf = isIndexValid(guideValues, p3y - Integer.MIN_VALUE) ? guideValues.get(p3y
												- Integer.MIN_VALUE) : 0;
									} else {
										p3yf = p3y;
									}

									builder.cubicBezTo(new ConstantExpression(p1xf), new ConstantExpression(p1yf),
											new ConstantExpression(p2xf), new ConstantExpression(p2yf),
											new ConstantExpression(p3xf), new ConstantExpression(p3yf));
								}
							}
						} else {

							// The next element was SEG_CURVE_TO, already skipped by the earlier
							// increment, so one curve is drawn from the next three vertices.
							byte[] vertice1 = ByteUtil.getElement(vertexIndex++, vertices);

							byte[] vertice2 = ByteUtil.getElement(vertexIndex++, vertices);

							byte[] vertice3 = ByteUtil.getElement(vertexIndex++, vertices);

							int p1x = 0;
							int p1y = 0;

							int p2x = 0;
							int p2y = 0;

							int p3x = 0;
							int p3y = 0;

							if (8 == coordinateSize) {
								p1x = LittleEndianBytes.readInt(vertice1, 0);
								p1y = LittleEndianBytes.readInt(vertice1, 4);
								p2x = LittleEndianBytes.readInt(vertice2, 0);
								p2y = LittleEndianBytes.readInt(vertice2, 4);
								p3x = LittleEndianBytes.readInt(vertice3, 0);
								p3y = LittleEndianBytes.readInt(vertice3, 4);
							} else if (4 == coordinateSize) {
								short p1xi = LittleEndianBytes.readShort(vertice1, 0);
								short p1yi = LittleEndianBytes.readShort(vertice1, 2);
								short p2xi = LittleEndianBytes.readShort(vertice2, 0);
								short p2yi = LittleEndianBytes.readShort(vertice2, 2);
								short p3xi = LittleEndianBytes.readShort(vertice3, 0);
								short p3yi = LittleEndianBytes.readShort(vertice3, 2);

								p1x = p1xi;
								p1y = p1yi;
								p2x = p2xi;
								p2y = p2yi;
								p3x = p3xi;
								p3y = p3yi;
							}

							double p1xf = 0;
							double p1yf = 0;

							double p2xf = 0;
							double p2yf = 0;

							double p3xf = 0;
							double p3yf = 0;

							if (Integer.MIN_VALUE <= p1x && p1x <= -2147483521) {
								p1xf = isIndexValid(guideValues, p1x - Integer.MIN_VALUE) ? guideValues.get(p1x
										- Integer.MIN_VALUE) : 0;
							} else {
								p1xf = p1x;
							}

							if (Integer.MIN_VALUE <= p1y && p1y <= -2147483521) {
								p1yf = isIndexValid(guideValues, p1y - Integer.MIN_VALUE) ? guideValues.get(p1y
										- Integer.MIN_VALUE) : 0;
							} else {
								p1yf = p1y;
							}

							if (Integer.MIN_VALUE <= p2x && p2x <= -2147483521) {
								p2xf = isIndexValid(guideValues, p2x - Integer.MIN_VALUE) ? guideValues.get(p2x
										- Integer.MIN_VALUE) : 0;
							} else {
								p2xf = p2x;
							}

							if (Integer.MIN_VALUE <= p2y && p2y <= -2147483521) {
								p2yf = isIndexValid(guideValues, p2y - Integer.MIN_VALUE) ? guideValues.get(p2y
										- Integer.MIN_VALUE) : 0;
							} else {
								p2yf = p2y;
							}

							if (Integer.MIN_VALUE <= p3x && p3x <= -2147483521) {
								p3xf = isIndexValid(guideValues, p3x - Integer.MIN_VALUE) ? guideValues.get(p3x
										- Integer.MIN_VALUE) : 0;
							} else {
								p3xf = p3x;
							}

							if (Integer.MIN_VALUE <= p3y && p3y <= -2147483521) {
								p3yf = isIndexValid(guideValues, p3y - Integer.MIN_VALUE) ? guideValues.get(p3y
										- Integer.MIN_VALUE) : 0;
							} else {
								p3yf = p3y;
							}

							builder.cubicBezTo(new ConstantExpression(p1xf), new ConstantExpression(p1yf),
									new ConstantExpression(p2xf), new ConstantExpression(p2yf),
									new ConstantExpression(p3xf), new ConstantExpression(p3yf));
						}

						// Like the other multi-vertex branches, the loop picks up from the vertex
						// after the last one consumed.
						nextVertex = vertexIndex;
						newPath = 0;

					} else if (Arrays.equals(segmentInfo, ByteUtil.SEG_LINE_GROUP)
							|| Arrays.equals(segmentInfo, ByteUtil.SEG_LINE_GROUP_ALT)
							|| Arrays.equals(segmentInfo, ByteUtil.SEG_LINE_GROUP_EXT)) {
						// Line-group markers also take their meaning from the next segment
						// element, which segIndex now points at and the loop's increment will
						// pass.
						segIndex++;
						byte[] segmentInfoSubByte = ByteUtil.getElement(segIndex, segments);
						if (Arrays.equals(segmentInfoSubByte, ByteUtil.SEG_LINE_TO)) {

							// A single line is drawn only while a vertex remains; otherwise the
							// element is consumed without drawing.
							if (vertexIndex + 1 <= countBlocks) {
								byte[] vertice = ByteUtil.getElement(vertexIndex++, vertices);

								int p1x = 0;
								int p1y = 0;

								if (8 == coordinateSize) {
									p1x = LittleEndianBytes.readInt(vertice, 0);
									p1y = LittleEndianBytes.readInt(vertice, 4);
								} else if (4 == coordinateSize) {
									short p1xi = LittleEndianBytes.readShort(vertice, 0);
									short p1yi = LittleEndianBytes.readShort(vertice, 2);
									p1x = p1xi;
									p1y = p1yi;
								}

								double p1xf = 0;
								double p1yf = 0;

								if (Integer.MIN_VALUE <= p1x && p1x <= -2147483521) {
									if (isIndexValid(guideValues, p1x - Integer.MIN_VALUE)) {
										p1xf = guideValues.get(p1x - Integer.MIN_VALUE);
									}
								} else {
									p1xf = p1x;
								}

								if (Integer.MIN_VALUE <= p1y && p1y <= -2147483521) {
									if (isIndexValid(guideValues, p1y - Integer.MIN_VALUE)) {
										p1yf = guideValues.get(p1y - Integer.MIN_VALUE);
									}
								} else {
									p1yf = p1y;
								}

								builder.lineTo(new ConstantExpression(p1xf), new ConstantExpression(p1yf));
							}

							newPath = 0;

						} else if (Arrays.equals(segmentInfoSubByte, ByteUtil.SEG_CLOSE)) {

							// Close, end, no-fill and no-stroke inside a group act exactly as
							// their stand-alone forms further down and consume no vertex.
							builder.close();

							newPath = 0;

						} else if (Arrays.equals(segmentInfoSubByte, ByteUtil.SEG_END)) {

							// Marks that the next segment must start a new path.
							newPath = 1;

						} else if (Arrays.equals(segmentInfoSubByte, ByteUtil.SEG_NO_FILL)) {
							builder.setFill(PathFillMode.None);

							newPath = 0;

						} else if (Arrays.equals(segmentInfoSubByte, ByteUtil.SEG_NO_STROKE)) {
							builder.setStroke(false);

							newPath = 0;

						} else {
							// Only a zero high byte counts as a line count, so counts of 256 or
							// more are ignored. Example: bytes {4, 0} draw four lines from four
							// vertices.
							if (segmentInfoSubByte[1] == 0) {

								int segmentInfoSub = LittleEndianBytes.readUShort(segmentInfoSubByte, 0);
								segmentInfoSub &= 0x1fff;

								for (int i = 0; i != segmentInfoSub; ++i) {
									byte[] vertice = ByteUtil.getElement(vertexIndex++, vertices);

									int p1x = 0;
									int p1y = 0;

									if (8 == coordinateSize) {
										p1x = LittleEndianBytes.readInt(vertice, 0);
										p1y = LittleEndianBytes.readInt(vertice, 4);
									} else if (4 == coordinateSize) {
										short p1xi = LittleEndianBytes.readShort(vertice, 0);
										short p1yi = LittleEndianBytes.readShort(vertice, 2);
										p1x = p1xi;
										p1y = p1yi;
									}

									double p1xf = 0;
									double p1yf = 0;

									if (Integer.MIN_VALUE <= p1x && p1x <= -2147483521) {
										if (isIndexValid(guideValues, p1x - Integer.MIN_VALUE)) {
											p1xf = guideValues.get(p1x - Integer.MIN_VALUE);
										}
									} else {
										p1xf = p1x;
									}

									if (Integer.MIN_VALUE <= p1y && p1y <= -2147483521) {
										if (isIndexValid(guideValues, p1y - Integer.MIN_VALUE)) {
											p1yf = guideValues.get(p1y - Integer.MIN_VALUE);
										}
									} else {
										p1yf = p1y;
									}

									builder.lineTo(new ConstantExpression(p1xf), new ConstantExpression(p1yf));
								}
							}

							// Any other element, whether used as a count or ignored, still belongs
							// to the current path.
							newPath = 0;
						}

						// Lines drawn from a count advanced vertexIndex directly; the loop resumes
						// at that position.
						nextVertex = vertexIndex;
					} else if (Arrays.equals(segmentInfo, ByteUtil.SEG_CLOSE)) {

						// Close, end, no-fill and no-stroke consume no vertex, so nextVertex keeps
						// the current position.
						newPath = 0;
						nextVertex = vertexIndex;

						builder.close();
					} else if (Arrays.equals(segmentInfo, ByteUtil.SEG_END)) {

						// End consumes no vertex; it only makes the next segment open a fresh
						// path.
						newPath = 1;
						nextVertex = vertexIndex;
					} else if (Arrays.equals(segmentInfo, ByteUtil.SEG_NO_FILL)) {
						newPath = 0;
						nextVertex = vertexIndex;

						// No-fill switches the current path's fill mode to None; the next new path
						// resets it to Norm.
						builder.setFill(PathFillMode.None);
					} else if (Arrays.equals(segmentInfo, ByteUtil.SEG_NO_STROKE)) {
						newPath = 0;
						nextVertex = vertexIndex;

						// No-stroke turns off the outline of the current path only; a new path
						// turns it back on.
						builder.setStroke(false);
					} else {
						// Unknown segment kinds are skipped without consuming a vertex.
						nextVertex = vertexIndex;
					}

					// all vertices are used: only apply the remaining path commands
					if (segIndex < countSegmentInfo && nextVertex == countBlocks) {
						// After the last vertex the loop header would stop, dropping any trailing
						// close, end or fill/stroke commands; this pass applies just those and
						// ignores every other kind.
						for (int i = segIndex + 1; i < countSegmentInfo; ++i) {
							segmentInfo = ByteUtil.getElement(i, segments);

							if (Arrays.equals(segmentInfo, ByteUtil.SEG_NO_FILL)) {
								newPath = 0;

								builder.setFill(PathFillMode.None);
							} else if (Arrays.equals(segmentInfo, ByteUtil.SEG_NO_STROKE)) {
								newPath = 0;

								builder.setStroke(false);
							} else if (Arrays.equals(segmentInfo, ByteUtil.SEG_CLOSE)) {
								newPath = 0;

								builder.close();
							} else if (Arrays.equals(segmentInfo, ByteUtil.SEG_END)) {
								newPath = 1;
							}

						}

						// Ends the walk, since every remaining segment was handled by the pass
						// above.
						break;

					}

				}

				// build is called once, after all paths have been replayed into the builder.
				geom = builder.build();
			} else {
				// Without vertices or segments, the builder holds only the coordinate size set
				// earlier and no paths.
				geom = builder.build();
			}
		}

		// geom is non-null whenever props was non-null, unless build itself returns null.
		return geom != null ? new CustomGeometryProperty(geom) : null;
	}

	/**
	 * Bounds check used before every guide lookup; a null list or an out-of-range index yields
	 * false, so the caller keeps 0.
	 */
	private static boolean isIndexValid(List<?> list, int index) {
		return null != list && !list.isEmpty() && index >= 0 && index <= list.size() - 1;
	}

	/**
	 * Evaluates the guide formulas stored in props2 in order, returning one value per evaluated
	 * guide. props1 provides adjust values and the other property operands. In geom, props1 is
	 * always the shape's own non-null table, while props2 may belong to a referenced shape.
	 */
	private List<Double> collectPoints(OfficeArtPropertyTable props2, OfficeArtPropertyTable props1, double p1x, double p1y, double pathWidth,
			double pathHeight, Distance frame, Distance textFrame, Distance bodyFrame) {
		List<Double> ret = new ArrayList<Double>();

		if (props2 != null) {
			// Without guide data the list stays empty, and every guide reference in the vertices
			// resolves to 0.
			byte[] guides = props2.getGuides();
			if (guides != null && guides.length > 0) {

				// Holds the eight adjust properties (327–334) from props1, with null where a
				// property is absent. When props1 is null the list stays empty.
				List<OfficeArtProperty> adjustValues = new ArrayList<OfficeArtProperty>();
				if (props1 != null) {
					OfficeArtProperty prop1 = props1.getProperty(327);
					OfficeArtProperty prop2 = props1.getProperty(328);
					OfficeArtProperty prop3 = props1.getProperty(329);
					OfficeArtProperty prop4 = props1.getProperty(330);
					OfficeArtProperty prop5 = props1.getProperty(331);
					OfficeArtProperty prop6 = props1.getProperty(332);
					OfficeArtProperty prop7 = props1.getProperty(333);
					OfficeArtProperty prop8 = props1.getProperty(334);
					adjustValues.add(prop1);
					adjustValues.add(prop2);
					adjustValues.add(prop3);
					adjustValues.add(prop4);
					adjustValues.add(prop5);
					adjustValues.add(prop6);
					adjustValues.add(prop7);
					adjustValues.add(prop8);
				}

				// The first little-endian short is the guide count, as with vertices and segments.
				short countBlocks = LittleEndianBytes.readShort(guides, 0);
				int coordinateSize = ByteUtil.getElementSize(guides);

				for (int i = 0; i != countBlocks; ++i) {

					byte[] guideValueBytes = ByteUtil.getElement(i, guides);

					// Only 8-byte guide elements are evaluated; other sizes add nothing, so the
					// list is shorter and later references to those guides resolve as out of
					// range.
					if (8 == coordinateSize) {
						int op = LittleEndianBytes.readUShort(guideValueBytes, 0);
						int a = LittleEndianBytes.readUShort(guideValueBytes, 2);
						int b = LittleEndianBytes.readUShort(guideValueBytes, 4);
						int c = LittleEndianBytes.readUShort(guideValueBytes, 6);

						// Bits 13–15 of the operator word mark whether a, b and c are references
						// rather than literals. Example: 0x6003 gives aFlag 1, bFlag 1, cFlag 0
						// and operator 3.
						int aFlag = (op & 0x2000) >> 13;
						int bFlag = (op & 0x4000) >> 14;
						int cFlag = (op & 0x8000) >> 15;
						op &= 0x1fff;

						// Operands are resolved against the guides computed so far, so a guide can
						// depend only on guides before it.
						double af = resolveValue(aFlag, a, adjustValues, ret, props1, p1x, p1y, pathWidth, pathHeight, frame, textFrame, bodyFrame);
						double bf = resolveValue(bFlag, b, adjustValues, ret, props1, p1x, p1y, pathWidth, pathHeight, frame, textFrame, bodyFrame);
						double cf = resolveValue(cFlag, c, adjustValues, ret, props1, p1x, p1y, pathWidth, pathHeight, frame, textFrame, bodyFrame);

						// Appending in order keeps guide i at index i, which both the vertex
						// references (MIN_VALUE + i) and the operand references (1024 + i) rely
						// on.
						ret.add(GuideFormulaEvaluator.applyOperator((short)op, af, bf, cf));
					}
				}

				return ret;
			}
		}

		return ret;
	}

	/**
	 * Maps one formula operand to a number. With flag 0 the operand is a literal; with flag 1 it
	 * selects an earlier guide, a path-rectangle measure, an adjust value, a property from props1,
	 * or a frame size.
	 */
	private static double resolveValue(int aFlag, int a, List<OfficeArtProperty> adjustValues, List<Double> ret,
			OfficeArtPropertyTable props1, double left, double top, double width, double height, Distance frame,
			Distance textFrame, Distance bodyFrame) {

		// operands that cannot be resolved keep their raw value
		double af = a;

		// Flag 0 returns the operand word itself, 0 to 65535, since it was read as an unsigned
		// short.
		if (aFlag == 0) {
			af = a;
		} else {
			// Operands 1024–1151 reference guides 0–127; for example 1026 reads the third guide. A
			// guide not yet computed makes ret.get throw IndexOutOfBoundsException.
			if (1024 <= a && a <= 1151) {
				af = ret.get(a - 1024);
			} else if (320 == a) {
				// 320 and 321 give the center of the path rectangle. With the default 0,0 origin
				// and 21600 extent, 320 resolves to 0 + 21600 / 2 = 10800.
				af = left + width / 2.0;
			} else if (321 == a) {
				af = top + height / 2.0;
			} else if (322 == a) {
				af = width;
			} else if (323 == a) {
				af = height;
			} else if (327 == a) {
				// Operands 327–334 pick adjust slot a - 327; an absent property leaves the raw
				// operand, so 327 would stay 327.
				OfficeArtProperty prop1 = adjustValues.get(0);
				if (prop1 != null) {
					af = prop1.getValue();
				}
			} else if (328 == a) {
				OfficeArtProperty prop2 = adjustValues.get(1);
				if (prop2 != null) {
					af = prop2.getValue();
				}
			} else if (329 == a) {
				OfficeArtProperty prop3 = adjustValues.get(2);
				if (prop3 != null) {
					af = prop3.getValue();
				}
			} else if (330 == a) {
				OfficeArtProperty prop4 = adjustValues.get(3);
				if (prop4 != null) {
					af = prop4.getValue();
				}
			} else if (331 == a) {
				OfficeArtProperty prop5 = adjustValues.get(4);
				if (prop5 != null) {
					af = prop5.getValue();
				}
			} else if (332 == a) {
				OfficeArtProperty prop6 = adjustValues.get(5);
				if (prop6 != null) {
					af = prop6.getValue();
				}
			} else if (333 == a) {
				OfficeArtProperty prop7 = adjustValues.get(6);
				if (prop7 != null) {
					af = prop7.getValue();
				}
			} else if (334 == a) {
				OfficeArtProperty prop8 = adjustValues.get(7);
				if (prop8 != null) {
					af = prop8.getValue();
				}
			} else if (339 == a) {
				// Operands 339 and 340 read the same-numbered property directly from props1,
				// keeping the raw operand when it is absent.
				OfficeArtProperty valueProp = props1.getProperty(339);
				if (valueProp != null) {
					af = valueProp.getValue();
				}
			} else if (340 == a) {

				OfficeArtProperty valueProp = props1.getProperty(340);
				if (valueProp != null) {
					af = valueProp.getValue();
				}
			} else if (508 == a) {
				OfficeArtProperty valueProp;

				// Operand 508 reads property 511 and keeps only bit 3, so the result is either 0
				// or 8.
				valueProp = props1.getProperty(511);
				if (valueProp != null) {
					af = valueProp.getValue() & 0x00000008;
				}
			} else if (1271 == a) {
				// Operands 1271, 1272 and 1273 convert bodyFrame, frame and textFrame through
				// Units.convert; a null frame keeps the raw operand.
				if (bodyFrame != null) {
					af = Units.convert(bodyFrame);
				}
			} else if (1272 == a) {
				if (frame != null) {
					af = Units.convert(frame);
				}
			} else if (1273 == a) {
				if (textFrame != null) {
					af = Units.convert(textFrame);
				}
			} else if (1276 == a) {
				// Operands 1276–1279 use toUnit(3) on frame or textFrame, with 1278 and 1279
				// giving half of that value.
				if (frame != null) {
					af = frame.toUnit(3);
				}
			} else if (1277 == a) {
				if (textFrame != null) {
					af = textFrame.toUnit(3);
				}
			} else if (1278 == a) {
				if (frame != null) {
					af = frame.toUnit(3) / 2.0;
				}
			} else if (1279 == a) {
				if (textFrame != null) {
					af = textFrame.toUnit(3) / 2.0;
				}
			} else {
				// Unrecognized reference operands fall back to their raw number, the same as a
				// literal.
				af = a;
			}
		}

		return af;
	}

}
