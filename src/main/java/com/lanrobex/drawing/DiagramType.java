package com.lanrobex.drawing;

/**
 * Codes 0 to 6 follow declaration order, but Nil uses 4095. So Nil has ordinal 7 and code 4095,
 * and code cannot stand in for ordinal.
 */
public enum DiagramType {
	/**
	 * No diagram.
	 */
	Canvas(0, "canvas"),
	/**
	 * Organization-Chart diagram.
	 */
	Orgchart(1, "orgchart"),
	/**
	 * Radial diagram.
	 */
	Radial(2, "radial"),
	/**
	 * Cycle diagram.
	 */
	Cycle(3, "cycle"),
	/**
	 * Stacked list diagram.
	 */
	Stacked(4, "stacked"),
	/**
	 * Overlapping relationships diagram.
	 */
	Venn(5, "venn"),
	/**
	 * Concentric diagram.
	 */
	Bullseye(6, "bullseye"),
	/**
	 * No diagramType.
	 */
	Nil(4095, "nil");
	
	private DiagramType(int code, String label) {
		this.code = code;
		this.label = label;
	}
	
	public final String getLabel() {
		return this.label;
	}
	
	public final int getCode() {
		return this.code;
	}
	
	private int code;
	private String label;
}
