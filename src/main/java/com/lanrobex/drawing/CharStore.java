/*
 * Appendable character store; substring takes a start and a length, whereas getChars takes a start
 * and an end.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public interface CharStore extends Sized, Serializable {
	
	public char charAt(int index);
	
	public String substring(int start, int length);
	
	public void getChars(int start, int end, char[] buffer, int offset);

	public void append(CharSequence cs);
}
