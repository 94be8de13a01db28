/*
 * Callback for the RubyPropertiesBase that RubyPrHandler delivers when rubyPr ends.
 */
package com.lanrobex.drawing;

public abstract interface RubyPrListener
{
	public abstract void accept(RubyPropertiesBase result);
}
