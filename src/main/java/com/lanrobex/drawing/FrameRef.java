package com.lanrobex.drawing;

/**
 * The properties of one section (sectPr): page size and margins, columns, numbering, notes, and
 * the stories of its headers and footers.
 */
public class FrameRef extends KeyedPropertyBag {

	/**
	 * The keys under which a section keeps the index of its header story, for the default, even
	 * and first page.
	 */
	public static final int[] HEADER_REFERENCE_IDS = { 319, 320, 321 };

	/** The same for the footer stories. */
	public static final int[] FOOTER_REFERENCE_IDS = { 322, 323, 324 };

	/** The header keys in the order that the binary reader fills them. */
	public static final int[] HEADER_KEYS = HEADER_REFERENCE_IDS;

	/** The footer keys in the order that the binary reader fills them. */
	public static final int[] FOOTER_KEYS = FOOTER_REFERENCE_IDS;

	public FrameRef() {
	}

	@Override
	public FrameRef copy() {
		FrameRef copy = new FrameRef();
		for (int i = 0; i < values.size(); i++) {
			copy.values.put(values.keyAt(i), values.valueAt(i));
		}
		return copy;
	}
}
