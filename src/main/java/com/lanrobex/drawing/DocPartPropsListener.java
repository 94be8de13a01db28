/*
 * Receives the finished DocPartReference once a document-part element has ended.
 */
package com.lanrobex.drawing;

public interface DocPartPropsListener {
	void onDocPartPropsParsed(DocPartReference result);
}
