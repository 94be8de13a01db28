/*
 * Callback for the Ruby that RubyHandler delivers once its ruby element ends.
 */
package com.lanrobex.drawing;

public abstract interface RubyListener
{
	public abstract void accept(Ruby result);
}
