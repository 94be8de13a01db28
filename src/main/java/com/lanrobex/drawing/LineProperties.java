/*
 * Reads an a:ln node into plain fields. Attributes are copied as strings, the fill comes from
 * FillChoice, and each child element that is present becomes a small nested object or is kept as
 * its node.
 */
package com.lanrobex.drawing;

/**
 * An outline (a:ln): width in EMU, cap, compound type, alignment, fill, dash, join and line ends.
 * LineConverter makes the line style of it.
 */
public final class LineProperties {

	public int width;

	public String cap;

	public String compound;

	public String alignment;

	public Object noFill;

	public ColorSpec solidFill;

	public GradientFillProperties gradientFill;

	public FillChoice.Pattern patternFill;

	public Dash presetDash;

	public Object customDash;

	public Object roundJoin;

	public Object bevelJoin;

	public Miter miterJoin;

	public End headEnd;

	public End tailEnd;

	public static final class Dash {

		public String value;
	}

	public static final class Miter {

		public int limit;
	}

	public static final class End {

		public String type;

		public String width;

		public String length;
	}

	public static LineProperties of(PartNode node) {
		// A null node gives a null result, not an empty outline.
		if (node == null) {
			return null;
		}
		LineProperties line = new LineProperties();
		// 0 is passed as the default, so a line with no w attribute gets width 0.
		line.width = node.intAttr("w", 0);
		line.cap = node.attr("cap");
		line.compound = node.attr("cmpd");
		line.alignment = node.attr("algn");
		FillChoice fill = new FillChoice();
		// The four fill fields are copied only when FillChoice.read returns true, and stay null
		// otherwise.
		if (FillChoice.read(node, fill)) {
			line.noFill = fill.noFill;
			line.solidFill = fill.solidFill;
			line.gradientFill = fill.gradientFill;
			line.patternFill = fill.patternFill;
		}
		PartNode dash = node.child("prstDash");
		if (dash != null) {
			line.presetDash = new Dash();
			line.presetDash.value = dash.attr("val");
		}
		// The custom dash and the round and bevel joins are kept as their raw child nodes, and are
		// null when the child is absent.
		line.customDash = node.child("custDash");
		line.roundJoin = node.child("round");
		line.bevelJoin = node.child("bevel");
		PartNode miter = node.child("miter");
		if (miter != null) {
			line.miterJoin = new Miter();
			// A miter without a lim attribute gets 800000, the default passed here.
			line.miterJoin.limit = miter.intAttr("lim", 800000);
		}
		line.headEnd = end(node.child("headEnd"));
		line.tailEnd = end(node.child("tailEnd"));
		return line;
	}

	/**
	 * An absent head or tail end stays null; otherwise its type, w and len attributes are copied
	 * as written.
	 */
	private static End end(PartNode node) {
		if (node == null) {
			return null;
		}
		End end = new End();
		end.type = node.attr("type");
		end.width = node.attr("w");
		end.length = node.attr("len");
		return end;
	}
}
