package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * The embedded fonts of a font table entry, as EmbedRanges.
 */
public class EmbedRangeList extends Property {

	private static final long serialVersionUID = 1L;

	private final ArrayList ranges;

	public EmbedRangeList(ArrayList ranges) {
		this.ranges = ranges;
	}

	public final List getRanges() {
		return ranges;
	}

	@Override
	public Property copy() {
		return new EmbedRangeList(new ArrayList(ranges));
	}
}
