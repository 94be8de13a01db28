/*
 * Receives the starting page number, but only when it is given.
 */
package com.lanrobex.drawing;

public abstract interface PageNumTypeListener
{
	public abstract void setStart(int start);
}
