/*
 * Receives the RangeEnd that BookmarkRangeParser builds, once per start tag.
 */
package com.lanrobex.drawing;

public interface BookmarkRangeListener {
	void accept(RangeEnd bookmarkRange);
}
