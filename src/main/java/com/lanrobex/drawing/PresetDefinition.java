package com.lanrobex.drawing;

import java.util.Map;

/**
 * A preset shape by name (as PresetGeometries names them: "Rect", "RoundRect" ...) with its adjust
 * values by guide name, or none.
 */
public final class PresetDefinition {

	public final String name;

	public final Map adjusts;

	public PresetDefinition(String name) {
		this(name, null);
	}

	public PresetDefinition(String name, Map adjusts) {
		this.name = name;
		this.adjusts = adjusts;
	}
}
