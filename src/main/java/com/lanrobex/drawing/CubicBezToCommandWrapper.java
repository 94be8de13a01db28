/*
 * Keeps a cubic curve step as unevaluated expressions, so FreeformGeometry.getPaths can build a
 * fresh CubicBezierTo from whatever its value map holds at that call.
 */
package com.lanrobex.drawing;

import java.util.Map;

/**
 * Holds three points as expressions, which are passed to CubicBezierTo in constructor order.
 */
final class CubicBezToCommandWrapper extends CommandWrapper
{
	private Expression x1;
	private Expression y1;
	private Expression x2;
	private Expression y2;
	private Expression x3;
	private Expression y3;

	/**
	 * Each non-null operand is replaced by its duplicate() and null operands stay null, so copying
	 * does not fail on a partly filled step.
	 */
	public final CommandWrapper copy()
	{
		return new CubicBezToCommandWrapper(x1 == null ? null : x1.duplicate(), y1 == null ? null : y1.duplicate(), x2 == null ? null : x2.duplicate(), y2 == null ? null : y2.duplicate(), x3 == null ? null : x3.duplicate(), y3 == null ? null : y3.duplicate());
	}

	public CubicBezToCommandWrapper(Expression x1, Expression y1, Expression x2, Expression y2, Expression x3, Expression y3) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.x3 = x3;
		this.y3 = y3;
	}

	/**
	 * The six operands are evaluated left to right against the same map; if one throws, for
	 * example a reference to a name not in the map, no command is made.
	 */
	public final PathCommand evaluate(Map map) {
		return new CubicBezierTo(x1.evaluate(map), y1.evaluate(map), x2.evaluate(map), y2.evaluate(map), x3.evaluate(map), y3.evaluate(map));
	}

	public final String toString() {
		return "CubicBezToCommandWrapper: [x1=" + x1 + ", y1=" + y1 + ", x2=" + x2 + ", y2=" + y2 + ", x3=" + x3 + ", y3=" + y3 + "]";
	}
}
