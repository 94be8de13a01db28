package com.lanrobex.drawing;

/**
 * A numbering definition: an abstractNum, or a num that points at one (key 800, the abstract
 * definition's index) and overrides some of its levels. Each level's properties sit under
 * levelKeys[ilvl] as a NestedPropertyValue holding its LevelProperties.
 */
public class NumberingDefinition extends PropertySet3 {

	/** The key of each level 0 to 8. */
	public static final int[] levelKeys = { 801, 802, 803, 804, 805, 806, 807, 808, 809 };

	public NumberingDefinition() {
	}
}
