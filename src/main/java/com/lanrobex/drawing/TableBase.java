package com.lanrobex.drawing;

/**
 * A PLC of a binary document: n + 1 character positions followed by n entries of a fixed size
 * (getType), read from the table stream. It also walks along the positions while the text is
 * read.
 */
public abstract class TableBase {

	protected IntList positions;
	protected Object[] entries;
	private int current;

	protected TableBase() {
		positions = new IntList(0);
		entries = new Object[0];
	}

	protected TableBase(CachedStreamReader reader, int length) {
		int count = (length - 4) / (4 + getType());
		positions = new IntList(count + 1);
		for (int i = 0; i <= count; i++) {
			positions.add(reader.readInt());
		}
		entries = new Object[count];
		for (int i = 0; i < count && getType() > 0; i++) {
			entries[i] = readEntry(reader);
		}
	}

	/** Reads one entry. */
	protected abstract Object readEntry(CachedStreamReader reader);

	/** The size of an entry in bytes. */
	public abstract int getType();

	/** The number of entries (one less than the positions). */
	public final int size() {
		return entries.length;
	}

	public final int getPosition(int index) {
		return positions.get(index);
	}

	/** The entry of that index, or null past the last one. */
	public final Object getData(int index) {
		return index >= 0 && index < entries.length ? entries[index] : null;
	}

	/** The entry that starts at the character position, or null. */
	public final Object getEntry(int cp) {
		for (int i = 0; i < entries.length; i++) {
			if (positions.get(i) == cp) {
				return entries[i];
			}
		}
		return null;
	}

	/** Starts the walk at the entry that holds the position. */
	public final void startAt(int cp) {
		current = 0;
		advanceTo(cp);
	}

	/** Moves the walk on to the entry that holds the position. */
	public final void advanceTo(int cp) {
		while (current < positions.size() - 1 && positions.get(current + 1) <= cp) {
			current++;
		}
	}

	/** Whether the position is where the walk's entry starts. */
	public final boolean isAt(int cp) {
		return current < positions.size() - 1 && positions.get(current) == cp;
	}

	/** The index of the walk's entry. */
	public final int currentIndex() {
		return current;
	}

	/** The last position (where the last entry ends). */
	public final int getLastPosition() {
		return positions.get(positions.size() - 1);
	}
}
