package com.lanrobex.drawing;

/**
 * The header and footer settings of slides (HeadersFootersAtom flags).
 */
public final class HeaderFooter {

	int flags;

	public final boolean isDateShown() {
		return (flags & 0x0001) != 0;
	}

	public final boolean isHeaderShown() {
		return (flags & 0x0010) != 0;
	}

	public final boolean isFooterShown() {
		return (flags & 0x0020) != 0;
	}

	public final boolean isSlideNumberShown() {
		return (flags & 0x0008) != 0;
	}
}
