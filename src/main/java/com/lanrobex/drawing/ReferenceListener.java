package com.lanrobex.drawing;

/**
 * Receives a header or footer reference of a section: its type (default, even, first) and the
 * relationship id of the part.
 */
public interface ReferenceListener {
	void onReference(String type, String relId);
}
