/*
 * Receives the PageSize node that LineNumberParser builds for lnNumType.
 */
package com.lanrobex.drawing;

public interface LineNumberListener {
	void accept(PageSize lineNumber);
}
