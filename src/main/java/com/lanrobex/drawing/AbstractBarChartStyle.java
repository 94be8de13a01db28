/*
 * Base for bar chart styles that reads four integer settings from the chart's property registry,
 * falling back to 15, 20, 30 and 100 when the registry is null.
 */
package com.lanrobex.drawing;

public abstract class AbstractBarChartStyle implements ChartStyle {
	protected float gapWidth;
	protected float overlapWidth;
	protected float halfBarWidth;
	protected float scale;

	public AbstractBarChartStyle(TextShape chart) {
		ParagraphRegistry props = chart.getHyperlink();
		if (props != null) {
			gapWidth = props.getInt(3401, 15);
			overlapWidth = props.getInt(3403, 20);
			halfBarWidth = props.getInt(3406, 30);
			// The stored value is a percentage, so 100 becomes a factor of 1.0 and 50 becomes 0.5.
			scale = props.getInt(3404, 100) / 100f;
		} else {
			gapWidth = 15f;
			overlapWidth = 20f;
			halfBarWidth = 30f;
			scale = 1f;
		}
		// Halving runs after both branches, so the default 30 ends as 15.
		this.halfBarWidth = this.halfBarWidth / 2f;
	}

}
