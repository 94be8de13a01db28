/*
 * Reads a gradient fill element into plain fields. of walks gsLst, giving each gs its pos and its
 * colour through ColorSpec.read. It then fills linear from lin, path from path, and tileRect from
 * tileRect. A missing child leaves its field null, except stopList, which starts empty.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * A gradient fill (a:gradFill): its stops and either a linear direction or a path.
 */
public final class GradientFillProperties {

	public StopList stopList = new StopList();

	public Linear linear;

	public Path path;

	public RelativeRect tileRect;

	public static final class StopList {

		public final List<GradientStopSpec> stops = new ArrayList<GradientStopSpec>();
	}

	public static final class Linear {

		/**
		 * In 60000ths of a degree.
		 */
		public int angle;

		public boolean scaled;
	}

	public static final class Path {

		public String pathType;

		public RelativeRect fillRect;
	}

	/**
	 * Edges inset in thousandths of a percent (a:fillToRect, a:tileRect, a:srcRect ...).
	 */
	public static final class RelativeRect {

		public int left;

		public int top;

		public int right;

		public int bottom;

		/**
		 * A missing element gives null, so an absent fillToRect or tileRect stays null. An element
		 * present without l, t, r or b reads those edges as 0.
		 */
		public static RelativeRect of(PartNode node) {
			if (node == null) {
				return null;
			}
			RelativeRect rect = new RelativeRect();
			rect.left = node.intAttr("l", 0);
			rect.top = node.intAttr("t", 0);
			rect.right = node.intAttr("r", 0);
			rect.bottom = node.intAttr("b", 0);
			return rect;
		}
	}

	public static GradientFillProperties of(PartNode node) {
		GradientFillProperties gradient = new GradientFillProperties();
		PartNode stops = node.child("gsLst");
		if (stops != null) {
			for (PartNode stop : stops.children("gs")) {
				GradientStopSpec spec = new GradientStopSpec();
				// A gs without pos sits at position 0.
				spec.position = stop.longAttr("pos", 0);
				ColorSpec.read(stop, spec);
				gradient.stopList.stops.add(spec);
			}
		}
		// lin and path are each read when present, so a gradient can have both linear and path
		// set.
		PartNode lin = node.child("lin");
		if (lin != null) {
			gradient.linear = new Linear();
			gradient.linear.angle = lin.intAttr("ang", 0);
			gradient.linear.scaled = lin.boolAttr("scaled", false);
		}
		PartNode path = node.child("path");
		if (path != null) {
			gradient.path = new Path();
			gradient.path.pathType = path.attr("path");
			gradient.path.fillRect = RelativeRect.of(path.child("fillToRect"));
		}
		gradient.tileRect = RelativeRect.of(node.child("tileRect"));
		return gradient;
	}
}
