/*
 * Receives each list item as soon as its start tag has been read.
 */
package com.lanrobex.drawing;

public interface ListItemListener {
	void onListItemParsed(SdtListItem result);
}
