/*
 * Lists the Word releases the drawing code can tell apart.
 */
package com.lanrobex.drawing;

public enum WordVersion {
	word97, word2000, word2002, word2003, word2007
}
