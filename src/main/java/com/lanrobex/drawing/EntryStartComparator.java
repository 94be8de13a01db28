/*
 * Comparator that sorts Entry objects ascending by start position, using the difference of their
 * getStart values.
 */
package com.lanrobex.drawing;

import java.util.Comparator;

public final class EntryStartComparator implements Comparator {
	final DocumentRange owner;

	public EntryStartComparator(DocumentRange documentRange) {
		this.owner = documentRange;
	}

	@Override
	public final int compare(Object a, Object b) {
		Entry ea = (Entry) a, eb = (Entry) b;
		return ea.getStart() - eb.getStart();
	}
}
