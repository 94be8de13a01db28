/*
 * Receives paragraph alignment codes from JcHandler, 0 through 4.
 */
package com.lanrobex.drawing;

public interface JcListener
{
	void setAlignment(IntProperty align);
}
