/*
 * Receives the CustomXmlRangeEnd that CustomXmlRangeParser reports at each start tag.
 */
package com.lanrobex.drawing;

public interface CustomXmlRangeListener {
	void accept(CustomXmlRangeEnd customXmlRange);
}
