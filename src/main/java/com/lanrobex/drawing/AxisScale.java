/*
 * Holds an axis range with major and minor tick lists, and hands the ticks out as a new iterator
 * on each call.
 */
package com.lanrobex.drawing;

import java.util.Iterator;
import java.util.List;

public final class AxisScale implements ScaleRange {
	
	public List ticks;
	public List minorTicks;
	private double min;
	private double max;
	/**
	 * The power base for scales that AxisScaler builds when property 3301 is set; null for linear
	 * and category scales.
	 */
	public Double interval;

	/**
	 * The first argument becomes the maximum and the second the minimum.
	 */
	public AxisScale(final double max, final double min, final List ticks, final List minorTicks, final Double interval) {
		this.min = min;
		this.max = max;
		this.ticks = ticks;
		this.minorTicks = minorTicks;
		this.interval = interval;
	}

	@Override
	public final double getMinimum() {
		return this.min;
	}

	@Override
	public final double getMaximum() {
		return this.max;
	}

	@Override
	public final Iterator getMajorTicks() {
		return this.ticks.iterator();
	}

	@Override
	public final Iterator getMinorTicks() {
		return this.minorTicks.iterator();
	}
	
}
