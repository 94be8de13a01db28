/*
 * Keeps an arc step as six expressions and yields a new ArcRectTo each time they are evaluated
 * against a value map, the same way the other command wrappers do.
 */
package com.lanrobex.drawing;

import java.util.Map;

/**
 * Holds six expressions, which are passed to ArcRectTo in constructor order.
 */
final class RectArcToCommandWrapper extends CommandWrapper
{
	private Expression xR;
	private Expression yR;
	private Expression wR;
	private Expression hR;
	private Expression stAng;
	private Expression swAng;

	public final CommandWrapper copy()
	{
		// Null operands are allowed and stay null; each other operand is replaced by its
		// duplicate().
		return new RectArcToCommandWrapper(xR == null ? null : xR.duplicate(), yR == null ? null : yR.duplicate(), wR == null ? null : wR.duplicate(), hR == null ? null : hR.duplicate(), stAng == null ? null : stAng.duplicate(), swAng == null ? null : swAng.duplicate());
	}

	public RectArcToCommandWrapper(Expression xR, Expression yR, Expression wR, Expression hR, Expression stAng, Expression swAng) {
		this.xR = xR;
		this.yR = yR;
		this.wR = wR;
		this.hR = hR;
		this.stAng = stAng;
		this.swAng = swAng;
	}

	/**
	 * Operands are evaluated in declaration order; the first that fails, such as a reference to a
	 * name not in the map, stops the call before an ArcRectTo is made.
	 */
	public final PathCommand evaluate(Map map) {
		return new ArcRectTo(xR.evaluate(map), yR.evaluate(map), wR.evaluate(map), hR.evaluate(map), stAng.evaluate(map), swAng.evaluate(map));
	}

	public final String toString() {
		return "RectArcToCommandWrapper: [xR=" + xR + ", yR=" + yR + ", wR=" + wR + ", hR=" + hR + ", stAng=" + stAng + ", swAng=" + swAng + "]";
	}
}
