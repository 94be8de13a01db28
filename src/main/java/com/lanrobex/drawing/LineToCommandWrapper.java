/*
 * Keeps a straight-line step's end point as expressions and yields a new LineTo each time it is
 * evaluated against a value map.
 */
package com.lanrobex.drawing;

import java.util.Map;

final class LineToCommandWrapper extends CommandWrapper
{
	private Expression x;
	private Expression y;

	public final CommandWrapper copy()
	{
		// Each non-null coordinate is replaced by its duplicate(); a null one stays null in the
		// copy.
		return new LineToCommandWrapper(x == null ? null : x.duplicate(), y == null ? null : y.duplicate());
	}

	public LineToCommandWrapper(Expression x, Expression y) {
		this.x = x;
		this.y = y;
	}

	public final PathCommand evaluate(Map map) {
		return new LineTo(x.evaluate(map), y.evaluate(map));
	}

	public final String toString() {
		return "LineToCommandWrapper: [x=" + x + ", y=" + y + "]";
	}
}
