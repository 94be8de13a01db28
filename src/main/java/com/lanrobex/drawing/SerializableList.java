/*
 * Wraps an ArrayList of Serializable items. contains, intersect, equals and hashCode compare
 * members by reference, while containsAll and remove rely on the elements' equals. Copies and
 * clones duplicate the list but share the items.
 */
package com.lanrobex.drawing;

import java.io.Serializable;
import java.util.ArrayList;

import junit.framework.Assert;

public final class SerializableList implements Serializable, Cloneable {

	private ArrayList items = new ArrayList();

	@Override
	public final Object clone() {
		return this.copy();
	}

	public final void add(final Serializable item) {
		items.add(item);
	}

	public final Serializable get(final int i) {
		return (Serializable) items.get(i);
	}

	final void remove(final Serializable item) {
		Preconditions.check(items.remove(item));
	}

	public final int size() {
		return items.size();
	}

	public final boolean isEmpty() {
		return items.isEmpty();
	}

	/**
	 * Uses reference comparison, so an equal but distinct object is not found.
	 */
	public final boolean contains(final Serializable member) {
		for (int i = 0; i < items.size(); ++i) {
			if (items.get(i) == member) {
				return true;
			}
		}
		return false;
	}

	public final boolean containsAll(final SerializableList another) {
		return items.containsAll(another.items);
	}

	/**
	 * Keeps this list's order and duplicates, retaining only items whose exact instance is also in
	 * with.
	 */
	public final SerializableList intersect(final SerializableList with) {
		SerializableList result = new SerializableList();

		for (int i = 0; i < items.size(); ++i) {
			Serializable item = (Serializable) items.get(i);

			if (with.contains(item)) {
				result.add(item);
			}
		}

		return result;
	}

	public final SerializableList copy() {
		try {
			SerializableList newList = (SerializableList) super.clone();
			// Gives the copy its own list, so later adds and removes don't affect the source; the
			// elements themselves stay shared.
			newList.items = (ArrayList) items.clone();
			return newList;
		} catch (CloneNotSupportedException e) {
			Assert.assertFalse(false);
			throw new RuntimeException(e);
		}
	}

	@Override
	public final boolean equals(Object obj) {
		if (this != obj) {
			if (obj instanceof SerializableList) {
				SerializableList another = (SerializableList) obj;
				if (items.size() == another.items.size()) {
					for (int i = 0; i < items.size(); ++i) {
						if (items.get(i) != another.items.get(i)) {
							return false;
						}
					}
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		int hash = 1;
		for (int i = 0; i < items.size(); ++i) {
			// Identity hashes match the reference-based equals, so lists that are equal under
			// equals also hash alike.
			hash = 31 * hash + System.identityHashCode(items.get(i));
		}
		return hash;
	}

}
