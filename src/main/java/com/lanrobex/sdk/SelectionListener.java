package com.lanrobex.sdk;

/**
 * Told each time the selection of a Word view changes.
 */
public interface SelectionListener {

	void onSelectionChanged();
}
