package com.lanrobex.drawing;

import java.util.Map;

/**
 * The preset geometries by name, as ShapeTypeNames.presetName and ShapeTypeNames.normalize give them
 * ("Rect", "RoundRect", "Ellipse" ...). Adjust values are keyed "adj" or "adj1".."adj8"; a preset
 * keeps its default for each one not given. An unknown name gives null, and PresetGeometryProperty
 * then draws a rectangle.
 */
public final class PresetGeometries {

	private PresetGeometries() {
	}

	public static Geometry create(String presetName) {
		return create(presetName, null);
	}

	@SuppressWarnings("unchecked")
	public static Geometry create(String presetName, Map adjusts) {
		if (presetName == null) {
			return null;
		}
		boolean adjusted = adjusts != null && !adjusts.isEmpty();
		switch (presetName) {
		case "Rect":
			return new RectGeometry();
		case "RoundRect":
			return adjusted ? new RoundRectGeometry(adjusts) : new RoundRectGeometry();
		case "Ellipse":
			return new EllipseGeometry();
		case "RightArrow":
			return adjusted ? new RightArrowGeometry(adjusts) : new RightArrowGeometry();
		case "WedgeRoundRectCallout":
			return adjusted ? new CloudGeometry(adjusts) : new CloudGeometry();
		case "AccentBorderCallout1":
			return adjusted ? new FourAdjustGeometry(adjusts) : new FourAdjustGeometry();
		case "AccentBorderCallout2":
			return adjusted ? new SixAdjustGeometry(adjusts) : new SixAdjustGeometry();
		case "AccentBorderCallout3":
			return adjusted ? new Adjust8Shape(adjusts) : new Adjust8Shape();
		// These take the adjust values of a VML shape as it writes them: 21600ths of the box and
		// angles in 65536ths of a degree.
		case "Callout1":
			return adjusted ? new FrameFillShape(adjusts) : new FrameFillShape();
		case "BorderCallout1":
			return adjusted ? new FrameOutlineShape(adjusts) : new FrameOutlineShape();
		case "BlockArc":
			return adjusted ? new BlockArcShape(adjusts) : new BlockArcShape();
		case "CircularArrow":
			return adjusted ? new CircularArrowShape(adjusts) : new CircularArrowShape();
		case "BentUpArrow":
			return adjusted ? new SnipRoundShape(adjusts) : new SnipRoundShape();
		case "FlowChartDocument":
			return new ShapeCurvedFront();
		case "FlowChartMultidocument":
			return new ShapeCallout();
		case "FlowChartInputOutput":
			return new ShapeTrapezoidCut();
		case "FlowChartManualInput":
			return new ShapeCornerFrame();
		case "FlowChartManualOperation":
			return new ShapeTrapezoid();
		case "FlowChartOffpageConnector":
			return new ShapeHomePlate();
		case "FlowChartMerge":
			return new ShapeTriangleHalf();
		case "FlowChartExtract":
			return new ShapeTriangle();
		case "FlowChartOfflineStorage":
			return new ShapeTriangleLine();
		case "FlowChartInternalStorage":
			return new ShapeGridPlus();
		case "FlowChartOr":
			return new ShapeEllipseQuadrants();
		case "FlowChartOnlineStorage":
			return new ShapeArcSegment();
		case "FlowChartMagneticDrum":
			return new ShapeCurvedBand();
		case "FlowChartMagneticDisk":
			return new ShapeWaveArrow();
		case "FlowChartMagneticTape":
			return new ShapeChordSector();
		case "FlowChartDisplay":
			return new ArcTriangle();
		default:
			return null;
		}
	}
}
