/*
 * Receives the RangeStart that RangeStartParser reports at each start tag.
 */
package com.lanrobex.drawing;

public interface RangeStartListener {
	void accept(RangeStart rangeStart);
}
