/*
 * Numeric expression over a name-to-value map; duplicate and clone both return copy, so subclasses
 * supply only copy and evaluate.
 */
package com.lanrobex.drawing;

import java.util.Map;

public abstract class GeometryExpression extends Expression
{
	public abstract double evaluate(Map map);

	public final Expression duplicate()
	{
		return copy();
	}

	public Object clone() {
		return copy();
	}

	public abstract GeometryExpression copy();
}
