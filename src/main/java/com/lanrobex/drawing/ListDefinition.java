package com.lanrobex.drawing;

/**
 * A list definition (LSTF and its levels): its id, the styles linked to its levels, whether it
 * has one level only, and the levels.
 */
public final class ListDefinition {

	/** The list's id (lsid), which the overrides refer to. */
	final int listId;
	private final int[] levelStyles = new int[9];
	private final boolean simpleList;

	/** The list's levels: one for a simple list, else nine. */
	public ListOverrideLevel[] levels;

	/** Reads an LSTF; the levels follow later in the table stream. */
	ListDefinition(CachedStreamReader reader) {
		listId = reader.readInt();
		reader.readInt(); // tplc
		for (int i = 0; i < 9; i++) {
			levelStyles[i] = reader.readUnsignedShort();
		}
		simpleList = (reader.readByte() & 0x01) != 0;
		reader.readByte(); // grfhic
		levels = new ListOverrideLevel[simpleList ? 1 : 9];
	}

	public final boolean isSimpleList() {
		return simpleList;
	}

	public final ListOverrideLevel[] getLevels() {
		return levels;
	}

	/** The style linked to the level, 4095 for none. */
	public final int getLevelStyle(int level) {
		return levelStyles[level];
	}
}
