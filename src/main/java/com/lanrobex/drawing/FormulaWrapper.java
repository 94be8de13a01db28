package com.lanrobex.drawing;

/**
 * A named expression. updateGuides stores its result in the value map under name.
 */
final class FormulaWrapper
{
	String name;
	GeometryExpression expression;

	protected final Object clone()
	{
		return copy();
	}

	private FormulaWrapper(String name, GeometryExpression expression) {
		this.name = name;
		this.expression = expression;
	}

	/**
	 * Both name and expression must be non-null here, or the copy throws.
	 */
	protected final FormulaWrapper copy()
	{
		return new FormulaWrapper(new String(name), expression.copy());
	}

	public final String toString() {
		return "Fmla: [name=" + name + ", exp=" + expression + "]";
	}
}
