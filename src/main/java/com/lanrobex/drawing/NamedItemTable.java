package com.lanrobex.drawing;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A table of named items (styles, fonts) that the text model refers to by index. Indexes never
 * change: a copy keeps the slots of the items it leaves out as null.
 */
public abstract class NamedItemTable implements Externalizable {

	protected ArrayList items = new ArrayList();

	private transient HashMap<String, Integer> indexByName = new HashMap<String, Integer>();

	protected NamedItemTable() {
	}

	/** A copy that keeps the items whose flag is set; the others become null. */
	protected NamedItemTable(NamedItemTable source, boolean[] keep) {
		for (int i = 0; i < source.items.size(); i++) {
			Serializable item = (Serializable) source.items.get(i);
			items.add(keep[i] ? item : null);
		}
		reindex();
	}

	/** The name that an item is found by. */
	protected abstract String getItemName(Serializable item);

	/** Adds the item and returns its index. */
	public int add(Serializable item) {
		items.add(item);
		int index = items.size() - 1;
		String name = getItemName(item);
		if (name != null && !indexByName.containsKey(name)) {
			indexByName.put(name, index);
		}
		return index;
	}

	/** The index of the first item of that name, or -1. */
	public final int indexOf(String name) {
		Integer index = indexByName.get(name);
		return index == null ? -1 : index;
	}

	public final Serializable get(int index) {
		return (Serializable) items.get(index);
	}

	public final int size() {
		return items.size();
	}

	/** Drops the items from index count on. */
	public final void truncate(int count) {
		while (items.size() > count) {
			items.remove(items.size() - 1);
		}
		reindex();
	}

	private void reindex() {
		indexByName = new HashMap<String, Integer>();
		for (int i = 0; i < items.size(); i++) {
			Serializable item = (Serializable) items.get(i);
			String name = item == null ? null : getItemName(item);
			if (name != null && !indexByName.containsKey(name)) {
				indexByName.put(name, i);
			}
		}
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		items = (ArrayList) input.readObject();
		reindex();
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeObject(items);
	}
}
