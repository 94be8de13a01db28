/*
 * Appendable text that is read back through views given a start and a length.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public interface TextBuffer extends Sized, Serializable{

	CharSequence subText(int start, int length);
	
	void append(CharSequence cs);	
}
