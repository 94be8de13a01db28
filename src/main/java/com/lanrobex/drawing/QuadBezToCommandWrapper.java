/*
 * Keeps a quadratic curve step as expressions and yields a new QuadTo each time it is evaluated
 * against a value map.
 */
package com.lanrobex.drawing;

import java.util.Map;

/**
 * Holds two points as expressions, which are passed to QuadTo in constructor order.
 */
final class QuadBezToCommandWrapper extends CommandWrapper
{
	private Expression x1;
	private Expression y1;
	private Expression x2;
	private Expression y2;

	public final CommandWrapper copy()
	{
		// Each non-null operand is replaced by its duplicate(); null operands stay null rather
		// than failing the copy.
		return new QuadBezToCommandWrapper(x1 == null ? null : x1.duplicate(), y1 == null ? null : y1.duplicate(), x2 == null ? null : x2.duplicate(), y2 == null ? null : y2.duplicate());
	}

	public QuadBezToCommandWrapper(Expression x1, Expression y1, Expression x2, Expression y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	/**
	 * Values go in x1, y1, x2, y2 order; a null operand throws here, not in the constructor or
	 * copy.
	 */
	public final PathCommand evaluate(Map map) {
		return new QuadTo(x1.evaluate(map), y1.evaluate(map), x2.evaluate(map), y2.evaluate(map));
	}

	public final String toString() {
		return "QuadBezToCommandWrapper: [x1=" + x1 + ", y1=" + y1 + ", x2=" + x2 + ", y2=" + y2 + "]";
	}
}
