/*
 * Lists three seek origins: the beginning, the current position and the end.
 */
package com.lanrobex.drawing;

public enum SeekOrigin {
	begin,
	current,
	end
}
