/*
 * Callback for the RubyText that InlineContentHandler delivers once its element ends.
 */
package com.lanrobex.drawing;

public abstract interface PropertiesListener
{
	public abstract void accept(RubyText result);
}
