package com.lanrobex.drawing;

/**
 * A chart style registry as seen through a property context; a null registry stands for no style.
 */
public final class PropertyView {

	private final ChartPropertyRegistry registry;
	private final PropertyContext context;

	public PropertyView(ChartPropertyRegistry registry, PropertyContext context) {
		this.registry = registry;
		this.context = context;
	}
}
