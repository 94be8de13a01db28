/*
 * Holds a palette's colours in six public lists, one per way a colour is written; the lists start
 * empty and callers fill them directly.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * The colors of a palette, grouped by how each is given.
 */
public final class ColorChoices {
	/**
	 * Each list holds only its own kind, so the order of colours across kinds is not kept.
	 */
	public List<PercentRgbColor> percentRgbColors = new ArrayList<PercentRgbColor>();
	public List<HexRgbColor> hexRgbColors = new ArrayList<HexRgbColor>();
	public List<HslColor> hslColors = new ArrayList<HslColor>();
	public List<SchemeColorValue> schemeColors = new ArrayList<SchemeColorValue>();
	public List<SystemColorValue> systemColors = new ArrayList<SystemColorValue>();
	public List<PresetColorValue> presetColors = new ArrayList<PresetColorValue>();
}
