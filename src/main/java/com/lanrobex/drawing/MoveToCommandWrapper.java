package com.lanrobex.drawing;

import java.util.Map;

/**
 * Keeps a move step's target point as expressions and yields a new MoveTo each time it is
 * evaluated against a value map.
 */
final class MoveToCommandWrapper extends CommandWrapper
{
	private Expression x;
	private Expression y;

	public final CommandWrapper copy()
	{
		// Each non-null coordinate is replaced by its duplicate(); null coordinates stay null, so
		// copying never throws.
		return new MoveToCommandWrapper(x == null ? null : x.duplicate(), y == null ? null : y.duplicate());
	}

	public MoveToCommandWrapper(Expression x, Expression y) {
		this.x = x;
		this.y = y;
	}

	public final PathCommand evaluate(Map map) {
		return new MoveTo(x.evaluate(map), y.evaluate(map));
	}

	public final String toString() {
		return "MoveToCommandWrapper: [x=" + x + ", y=" + y + "]";
	}
}
