/*
 * Fixed number that evaluate returns unchanged whatever map is passed; toString prints it as a
 * Java double, so 5000 shows as 5000.0.
 */
package com.lanrobex.drawing;

import java.util.Map;

public final class ConstantExpression extends GeometryExpression
{
	private double value;

	public final GeometryExpression copy()
	{
		return new ConstantExpression(value);
	}

	public ConstantExpression(double value) {
		this.value = value;
	}

	public final double evaluate(Map map) {
		return value;
	}

	public final String toString() {
		return String.valueOf(value);
	}
}
