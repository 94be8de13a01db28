package com.lanrobex.drawing;

public final class LineStyle {
	
	/** -1 when absent, 0 when no line, 1 when has a line */
	public int fillFlag = -1;
	
	/**
	 * -1 means absent
	 * 0 = solid
	 * 1 = sysDash
	 * 2 = dot
	 * 3 = dashDot or sysDashDot
	 * 4 = sysDashDotDot
	 * 5 = sysDot
	 * 6 = dash
	 * 7 = lgDash
	 * 9 = lgDashDot
	 */
	public int dashType = -1;
	
	/**
	 * The raw w attribute as parsed by LineParser, -1 when absent.
	 */
	public int width = -1;
	
	/**
	 * Null while no fill child has supplied a color.
	 */
	public ArgbColor color;
	
}
