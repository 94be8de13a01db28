package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * The format scheme of a theme (a:fmtScheme) as ChartBuilder takes it: the background fill styles
 * (defaultFills), line styles (lines), effect styles (defaults) and fill styles (fills), each in
 * document order. A fill entry is a ColorSpec (solid), GradientFillProperties,
 * PictureFillProperties, FillChoice.Pattern, NoLineSpec (a:noFill) or NoFillSpec (a:grpFill); a
 * line entry is a LineProperties.
 */
public final class EntrySpec {

	public final EntryList defaultFills = new EntryList();

	public final EntryList lines = new EntryList();

	public final EntryList defaults = new EntryList();

	public final EntryList fills = new EntryList();

	public static final class EntryList {

		public final List entries = new ArrayList();
	}
}
