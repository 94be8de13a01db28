package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab stops of a paragraph (tabs), in document order.
 */
public class FrameProperty extends Property {

	private static final long serialVersionUID = 1L;

	private final ArrayList items;

	public FrameProperty(ArrayList items) {
		this.items = items;
	}

	/** The TabStops. */
	public final List getItems() {
		return items;
	}

	@Override
	public Property copy() {
		return new FrameProperty(new ArrayList(items));
	}
}
