/*
 * Callback for the TableCell that SdtRunHandler delivers when its sdt element ends.
 */
package com.lanrobex.drawing;

public abstract interface SdtRunListener
{
	public abstract void accept(TableCell result);
}
