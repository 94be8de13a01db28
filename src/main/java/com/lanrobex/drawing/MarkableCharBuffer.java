/*
 * Serializable holder for a 4096-char buffer with a mark and a position.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

final class MarkableCharBuffer implements Serializable {
	char[] buffer = new char[4096];
	int mark = -1;
	int position = 0;

}
