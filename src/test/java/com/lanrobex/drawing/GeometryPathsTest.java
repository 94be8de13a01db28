package com.lanrobex.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Preset geometries, guide formulas and freeform paths, through the classes the program builds them
 * with (PresetGeometryProperty, GuideFormulaEvaluator, the custom shape builder, PathParser),
 * against values worked out by hand.
 */
public class GeometryPathsTest {

	/** The commands of a path in short form, numbers with two decimals, angles in degrees. */
	private static String commands(GeometryPath path) {
		StringBuilder sb = new StringBuilder();
		for (PathCommand c : path.commands) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			if (c instanceof MoveTo) {
				sb.append("M").append(n(((MoveTo) c).x)).append(',').append(n(((MoveTo) c).y));
			} else if (c instanceof LineTo) {
				sb.append("L").append(n(((LineTo) c).x)).append(',').append(n(((LineTo) c).y));
			} else if (c instanceof ArcTo) {
				ArcTo a = (ArcTo) c;
				sb.append("A").append(n(a.x)).append(',').append(n(a.y)).append(',')
						.append(n(a.startAngle / 60000)).append(',').append(n(a.sweepAngle / 60000));
			} else if (c instanceof CubicBezierTo) {
				CubicBezierTo b = (CubicBezierTo) c;
				sb.append("C").append(n(b.x)).append(',').append(n(b.y)).append(',').append(n(b.x2)).append(',')
						.append(n(b.y2)).append(',').append(n(b.x3)).append(',').append(n(b.y3));
			} else if (c instanceof Close) {
				sb.append("Z");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String n(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static String rect(ShapeRect r) {
		return r.getX() + "," + r.getY() + "," + (r.getX() + r.getWidth()) + "," + (r.getY() + r.getHeight());
	}

	private static Geometry preset(String name, double width, double height, Object... adjusts) {
		Map<String, Double> map = new HashMap<String, Double>();
		for (int i = 0; i < adjusts.length; i += 2) {
			map.put((String) adjusts[i], (Double) adjusts[i + 1]);
		}
		Geometry g = (map.isEmpty() ? new PresetGeometryProperty(name) : new PresetGeometryProperty(name, map))
				.getGeometry();
		g.setSize(width, height);
		return g;
	}

	@Test
	public void roundRectCornersComeFromTheAdjustValue() {
		// 200 x 100, adj 25000: radius 100 * 25000 / 100000 = 25; the text keeps 25 * 0.29289 =
		// 7.32 away from the edges.
		Geometry g = preset("RoundRect", 200, 100, "adj", 25000d);
		assertEquals("M0.00,25.00 A25.00,25.00,180.00,90.00 L175.00,0.00 A25.00,25.00,270.00,90.00"
				+ " L200.00,75.00 A25.00,25.00,0.00,90.00 L25.00,100.00 A25.00,25.00,90.00,90.00 Z",
				commands(g.getPaths().get(0)));
		assertEquals("7,7,192,92", rect(g.getTextRect()));

		// adj is held to half the shorter side: 80000 gives a radius of 50, not 80
		g = preset("RoundRect", 200, 100, "adj", 80000d);
		assertTrue(commands(g.getPaths().get(0)).startsWith("M0.00,50.00 A50.00,50.00,180.00,90.00 L150.00,0.00"));
	}

	@Test
	public void ellipseIsFourQuarterArcsAroundTheBox() {
		// 200 x 100: radii 100 and 50; text box at 45 degrees: 100 - 100 * cos 45 = 29.29 and
		// 50 - 50 * sin 45 = 14.64
		Geometry g = preset("Ellipse", 200, 100);
		assertEquals("M0.00,50.00 A100.00,50.00,180.00,90.00 A100.00,50.00,270.00,90.00 A100.00,50.00,0.00,90.00"
				+ " A100.00,50.00,90.00,90.00 Z", commands(g.getPaths().get(0)));
		assertEquals("29,14,170,85", rect(g.getTextRect()));
	}

	@Test
	public void rightArrowShaftAndHeadComeFromTheAdjustValues() {
		// 300 x 100, adj1 40000: shaft 40 high, from y 30 to 70; adj2 60000: head 60 long (of the
		// shorter side 100), from x 240. The text ends where the head's edge crosses the shaft:
		// 240 + 30 * 60 / 50 = 276.
		Geometry g = preset("RightArrow", 300, 100, "adj1", 40000d, "adj2", 60000d);
		assertEquals("M0.00,30.00 L240.00,30.00 L240.00,0.00 L300.00,50.00 L240.00,100.00 L240.00,70.00"
				+ " L0.00,70.00 Z", commands(g.getPaths().get(0)));
		assertEquals("0,30,276,70", rect(g.getTextRect()));
	}

	@Test
	public void calloutsFollowTheirAdjustValues() {
		// accentBorderCallout1, 600 x 400: the line runs from (x1, y1) = (600 * -8333 / 100000,
		// 400 * 18750 / 100000) = (-50, 75) to (x2, y2) = (-230, 450); the accent bar is at x1.
		Geometry g = preset("AccentBorderCallout1", 600, 400, "adj1", 18750d, "adj2", -8333d, "adj3", 112500d,
				"adj4", -38333d);
		List<GeometryPath> paths = g.getPaths();
		assertEquals(3, paths.size());
		assertEquals("M0.00,0.00 L600.00,0.00 L600.00,400.00 L0.00,400.00 Z", commands(paths.get(0)));
		assertEquals("M-50.00,0.00 L-50.00,400.00 Z", commands(paths.get(1)));
		assertEquals("M-50.00,75.00 L-230.00,450.00", commands(paths.get(2)));
		assertEquals(PathFillMode.None, paths.get(2).fillMode);
		assertTrue(paths.get(2).stroke);

		// wedgeRoundRectCallout, 1000 x 500: the tip at (500 - 208.33, 250 + 312.5) lies below
		// the box, so the bottom edge detours to it between x 416.67 and 166.67.
		g = preset("WedgeRoundRectCallout", 1000, 500, "adj1", -20833d, "adj2", 62500d, "adj3", 16667d);
		assertTrue(commands(g.getPaths().get(0)).contains("L416.67,500.00 L291.67,562.50 L166.67,500.00"));
	}

	@Test
	public void accentBarOfACalloutWithThreeSegmentsIsDrawnBeforeItCloses() {
		// accentBorderCallout3, 600 x 400, default adj2 -8333: the bar runs down the box at x1 =
		// -50. The renderer skips what follows a Z until the next M, so the line must come first.
		List<GeometryPath> paths = preset("AccentBorderCallout3", 600, 400).getPaths();
		assertEquals("M-50.00,0.00 L-50.00,400.00 Z", commands(paths.get(1)));
	}

	@Test
	public void unknownPresetIsDrawnAsARectangle() {
		Geometry g = preset("NoSuchPreset", 40, 30);
		assertEquals("M0.00,0.00 L40.00,0.00 L40.00,30.00 L0.00,30.00 Z", commands(g.getPaths().get(0)));
		assertEquals("0,0,40,30", rect(g.getTextRect()));
	}

	@Test
	public void vmlGuideFormulasAreSubstitutedIntoThePath() {
		// @0 = #0 = 5400; @1 = width + 0 - @0 = 21600 - 5400 = 16200; @2 = @0 * 1 / 2 = 2700.
		// A reference after a number gets a comma in front of its value.
		GuideFormulaEvaluator evaluator = new GuideFormulaEvaluator("m@0,0 l@1,21600@2,21600 xe",
				"val #0;sum width 0 @0;prod @0 1 2", "5400");
		assertEquals("m5400,0l16200,21600,2700,21600xe", evaluator.evaluate(null));
	}

	@Test
	public void guideFormulasOfACustomShapeFollowItsSize() {
		// x1 = w * 25000 / 100000; y1 = h * pin(0, adj, 50000) / 100000 with adj 80000 held at
		// 50000. At 200 x 100: x1 = 50, y1 = 50.
		ShapeBuilder builder = new ShapeBuilder();
		builder.newPath();
		builder.moveTo(new VariableReference("x1"), new Constant(0));
		builder.lineTo(new VariableReference("w"), new VariableReference("y1"));
		CustomShape shape = builder.build();
		CustomShape.getAdjustGuides(shape).add(new Guide("adj", new Constant(80000)));
		CustomShape.getGuides(shape).add(new Guide("x1", new MulDiv(new VariableReference("w"), new Constant(25000),
				new Constant(100000))));
		CustomShape.getGuides(shape).add(new Guide("y1", new MulDiv(new VariableReference("h"),
				new Pin(new Constant(0), new VariableReference("adj"), new Constant(50000)), new Constant(100000))));

		shape.setSize(200, 100);
		assertEquals("M50.00,0.00 L200.00,50.00", commands((GeometryPath) shape.getPaths().get(0)));
		assertEquals("0,0,200,100", rect(shape.getTextRect()));

		shape.setSize(400, 300);
		assertEquals("M100.00,0.00 L400.00,150.00", commands((GeometryPath) shape.getPaths().get(0)));
	}

	@Test
	public void aCustomPathWithFillNoneIsNotFilled() {
		// a:path fill="none" sets filled false; the path next to it keeps its fill
		ShapeBuilder builder = new ShapeBuilder();
		builder.newPath().setFilled(false).moveTo(new Constant(0), new Constant(0));
		builder.newPath().setFilled(true).moveTo(new Constant(0), new Constant(0));
		CustomShape shape = builder.build();
		shape.setSize(10, 10);
		List<GeometryPath> paths = shape.getPaths();
		assertEquals(PathFillMode.None, paths.get(0).fillMode);
		assertTrue(paths.get(1).fillMode != PathFillMode.None);
	}

	@Test
	public void vmlFreeformPathKeepsItsCoordinateSpace() {
		FreeformGeometry g = new PathParser().parsePath("m0,0 l21600,0,10800,21600 x e", 21600, 21600);
		g.setSize(100, 50);
		GeometryPath path = (GeometryPath) g.getPaths().get(0);
		assertEquals("M0.00,0.00 L21600.00,0.00 L10800.00,21600.00 Z", commands(path));
		assertEquals(21600.0, path.width, 0.0);
		assertEquals(21600.0, path.height, 0.0);
		assertEquals(PathFillMode.Norm, path.fillMode);
		assertTrue(path.stroke);
	}

	@Test
	public void vmlNoFillAndNoStrokeCommandsApplyToTheirPath() {
		// nf on a path that ends where it began gives the darker fill; ns turns the stroke off
		FreeformGeometry g = new PathParser().parsePath("m0,0l100,0,100,100xnfe m0,0l50,50nse", 100, 100);
		g.setSize(100, 100);
		List<GeometryPath> paths = g.getPaths();
		assertEquals(2, paths.size());
		assertEquals(PathFillMode.DarkenLess, paths.get(0).fillMode);
		assertTrue(paths.get(0).stroke);
		assertEquals(PathFillMode.Norm, paths.get(1).fillMode);
		assertTrue(!paths.get(1).stroke);
	}

	@Test
	public void vmlRelativeLineAfterAnArcStartsAtTheArcsEnd() {
		// a quarter arc round (50,50) from angle 0 ends at (50,0); r then draws 10 to the right
		FreeformGeometry g = new PathParser().parsePath("m100,50 ae50,50,50,50,0,5898240 r10,0 e", 100, 100);
		g.setSize(100, 100);
		String path = commands((GeometryPath) g.getPaths().get(0));
		assertTrue(path, path.endsWith(" L60.00,0.00"));
	}

	@Test
	public void vmlPolylinePointsAreMovedToTheOrigin() {
		// v:polyline points are moved so that the smallest x and y are 0
		FreeformGeometry polyline = PathParser.parsePoints("10,20,30,5", 100, 100);
		polyline.setSize(100, 100);
		assertEquals("M0.00,15.00 L20.00,0.00", commands((GeometryPath) polyline.getPaths().get(0)));
	}
}
