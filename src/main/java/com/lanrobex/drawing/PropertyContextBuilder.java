package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects what a theme gives its shapes, as ChartBuilder converts it: the background fills
 * (default fills) and fills by style index, line styles (styles), effect styles (defaults), and
 * the major (default) and minor typefaces by script ("latin", "ea", "cs" or a script's name).
 */
public final class PropertyContextBuilder {

	public final List defaultFills = new ArrayList();

	public final List fills = new ArrayList();

	public final List styles = new ArrayList();

	public final List defaults = new ArrayList();

	public final Map defaultFonts = new HashMap();

	public final Map fonts = new HashMap();

	public final void addDefaultFill(Fill fill) {
		defaultFills.add(fill);
	}

	public final void addFill(Fill fill) {
		fills.add(fill);
	}

	public final void addDefaultFont(String script, String typeface) {
		defaultFonts.put(script, typeface);
	}

	public final void addFont(String script, String typeface) {
		fonts.put(script, typeface);
	}
}
