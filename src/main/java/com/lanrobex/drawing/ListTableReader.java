package com.lanrobex.drawing;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Reads the lists of a binary document from the table stream: the list definitions (PlfLst,
 * followed by the levels of each) and the list overrides (PlfLfo, followed by their level
 * overrides). A level linked to a style keeps a StyleLink until the style sheet has been read.
 */
public final class ListTableReader {

	/** A level's style, by its index in the style sheet, for the node made of the level. */
	public static final class StyleLink {
		public final int styleIndex;
		public final KeyedPropertyBag node;

		public StyleLink(int styleIndex, KeyedPropertyBag node) {
			this.styleIndex = styleIndex;
			this.node = node;
		}
	}

	/** The list definitions by their id. */
	public final SparseArray definitions = new SparseArray();

	/** The list overrides, in the order the paragraphs' 1-based indexes refer to. */
	public final Vector<ListOverride> overrides = new Vector<ListOverride>();

	public List pendingLinks = new ArrayList();

	/** Reads the definitions at listOffset and the overrides at overrideOffset. */
	public ListTableReader(CachedStreamReader reader, int listOffset, int overrideOffset) {
		reader.seek(SeekOrigin.begin, listOffset);
		int count = reader.readUnsignedShort();
		ListDefinition[] lists = new ListDefinition[count];
		for (int i = 0; i < count; i++) {
			lists[i] = new ListDefinition(reader);
		}
		for (ListDefinition list : lists) {
			for (int level = 0; level < list.levels.length; level++) {
				list.levels[level] = ListOverrideLevel.read(reader);
			}
			definitions.put(list.listId, list);
		}
		if (overrideOffset == 0) {
			return;
		}
		reader.seek(SeekOrigin.begin, overrideOffset);
		int overrideCount = reader.readInt();
		for (int i = 0; i < overrideCount; i++) {
			ListOverride override = new ListOverride();
			override.listId = reader.readInt();
			reader.seek(SeekOrigin.current, 8);
			override.levelCount = reader.readByte() & 0xFF;
			reader.seek(SeekOrigin.current, 3);
			overrides.add(override);
		}
		for (ListOverride override : overrides) {
			reader.readInt(); // cp
			ListDefinition list = (ListDefinition) definitions.get(override.listId);
			List<ListOverrideLevel> levels = new ArrayList<ListOverrideLevel>();
			if (list != null) {
				for (ListOverrideLevel level : list.levels) {
					levels.add(level);
				}
			}
			for (int i = 0; i < override.levelCount; i++) {
				int start = reader.readInt();
				int flags = reader.readInt();
				int index = flags & 0x0F;
				ListOverrideLevel level = (flags & 0x20) != 0 ? ListOverrideLevel.read(reader) : null;
				if (index < levels.size()) {
					if (level != null) {
						levels.set(index, level);
					}
					if ((flags & 0x10) != 0) {
						levels.set(index, levels.get(index).withStart(start));
					}
				}
			}
			override.levels = levels.toArray(new ListOverrideLevel[levels.size()]);
		}
	}
}
