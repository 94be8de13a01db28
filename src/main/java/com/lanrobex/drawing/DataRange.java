package com.lanrobex.drawing;

/**
 * The data of an object in the document: its kind, and the range of the part's stream (start
 * offset and length in bytes) that holds it.
 */
public class DataRange extends Property {

	private static final long serialVersionUID = 1L;

	public final ObjectTypes type;
	public final int start;
	public final int length;

	public DataRange(ObjectTypes type, int start, int length) {
		this.type = type;
		this.start = start;
		this.length = length;
	}

	@Override
	public boolean sameAs(Property other) {
		if (!(other instanceof DataRange)) {
			return false;
		}
		DataRange range = (DataRange) other;
		return range.type == type && range.start == start && range.length == length;
	}
}
