/*
 * Holds a DocumentRange and a copy of its items taken before a removal.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public final class Snapshot {
	public final DocumentRange owner;
	public List savedItems;

	Snapshot(DocumentRange document) {
		this.owner = document;
		savedItems = new ArrayList();
	}
}
