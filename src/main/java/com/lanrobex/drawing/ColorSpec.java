package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A colour as DrawingML writes it: the kind of colour element (srgbClr, schemeClr, sysClr,
 * prstClr, scrgbClr, hslClr), its values and the transforms below it (alpha, shade, tint ...,
 * each name and value). ColorConverter.toColor turns it into a DrawingColor. Style references (a:fillRef
 * ...) also carry an index.
 */
public class ColorSpec extends ElementNode{

	/**
	 * Defaults are parsed from "0" and "false" each time an instance is constructed.
	 */
	public Integer index = (Integer) Defaults.INTEGER.parse("0");

	public Boolean hasAlpha = (Boolean) Defaults.BOOLEAN.parse("false");

	public Boolean hasTint = (Boolean) Defaults.BOOLEAN.parse("false");

	private List children = new LinkedList();

	public ColorSpec(){

	}

	public String kind;

	/**
	 * val: hex RGB, scheme slot, preset or system colour name.
	 */
	public String value;

	/**
	 * lastClr of a system colour.
	 */
	public String lastColor;

	/**
	 * r, g, b of scrgbClr (thousandths of a percent); hue, sat, lum of hslClr.
	 */
	public int first;

	public int second;

	public int third;

	public final List<String[]> transforms = new ArrayList<String[]>();

	private static final String[] KINDS = {"srgbClr", "schemeClr", "sysClr", "prstClr", "scrgbClr", "hslClr"};

	/**
	 * Reads the colour element below node into spec; false when node has none.
	 */
	public static boolean read(PartNode node, ColorSpec spec) {
		if (node == null) {
			return false;
		}
		for (PartNode child : node.getChildren()) {
			for (String kind : KINDS) {
				if (kind.equals(child.tagName)) {
					spec.kind = kind;
					spec.value = child.attr("val");
					spec.lastColor = child.attr("lastClr");
					if ("scrgbClr".equals(kind)) {
						spec.first = child.intAttr("r", 0);
						spec.second = child.intAttr("g", 0);
						spec.third = child.intAttr("b", 0);
					} else if ("hslClr".equals(kind)) {
						spec.first = child.intAttr("hue", 0);
						spec.second = child.intAttr("sat", 0);
						spec.third = child.intAttr("lum", 0);
					}
					for (PartNode transform : child.getChildren()) {
						spec.transforms.add(new String[] {transform.tagName, transform.attr("val")});
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The colour element below node, or null.
	 */
	public static ColorSpec of(PartNode node) {
		ColorSpec spec = new ColorSpec();
		return read(node, spec) ? spec : null;
	}
}
