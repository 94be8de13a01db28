/*
 * Path step kept as expressions; evaluate yields a PathCommand, and clone returns copy.
 */
package com.lanrobex.drawing;

import java.util.Map;

abstract class CommandWrapper
{
	public Object clone()
	{
		return copy();
	}

	public abstract CommandWrapper copy();

	public abstract PathCommand evaluate(Map values);
}
