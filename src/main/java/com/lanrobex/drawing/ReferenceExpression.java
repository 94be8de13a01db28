/*
 * Reads a named value from the map at evaluate time, so its result follows whatever updateGuides
 * last stored under that name.
 */
package com.lanrobex.drawing;

import java.util.Map;

public final class ReferenceExpression extends GeometryExpression
{
	private String name;

	public final GeometryExpression copy()
	{
		return new ReferenceExpression(new String(name));
	}

	public ReferenceExpression(String name) {
		this.name = name;
	}

	public final double evaluate(Map map) {
		// A missing or null entry is passed to Preconditions.checkNotNull with the message No such
		// value : and the name.
		return Preconditions.checkNotNull((Double)map.get(name), "No such value : %s", new Object[] { name }).doubleValue();
	}

	public final String toString() {
		return String.valueOf(name);
	}
}
