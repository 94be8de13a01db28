package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * The colors that a PaletteCollector collects.
 */
public final class ColorPalette {
	public List colors = new ArrayList();
}
