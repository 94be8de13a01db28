package com.lanrobex.drawing;

/**
 * Receives the node of a bookmarkStart marker.
 */
public interface BookmarkStartListener {
	void accept(LinkedRange node);
}
