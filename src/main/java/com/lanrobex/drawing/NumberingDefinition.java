package com.lanrobex.drawing;

/**
 * A numbering definition: an abstractNum, or a num that points at one (key 800, the abstract
 * definition's index) and overrides some of its levels. Each level's properties sit under
 * levelKeys[ilvl] as a NestedPropertyValue holding its LevelProperties.
 */
public class NumberingDefinition extends StyleDef {

	/** The key of each level 0 to 8. */
	public static final int[] levelKeys = { 805, 806, 807, 808, 809, 810, 811, 812, 813 };

	public NumberingDefinition() {
	}
}
