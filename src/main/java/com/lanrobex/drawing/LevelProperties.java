package com.lanrobex.drawing;

/**
 * The properties of one numbering level (lvl): start, number format, level text, justification,
 * and the level's paragraph (909) and run (910) properties.
 */
public class LevelProperties extends KeyedPropertyBag {

	public LevelProperties() {
	}
}
