package com.lanrobex.drawing;

/**
 * A list override (LFO): the list it uses and the levels it changes; the paragraphs of a list
 * refer to their override.
 */
public final class ListOverride {

	/** The id (lsid) of the list definition. */
	public int listId;

	/** The levels the override changes (each with its start number or a level of its own). */
	public ListOverrideLevel[] levels = new ListOverrideLevel[0];

	/** The number of level overrides that follow in the LFOData. */
	int levelCount;
}
