/*
 * Computes axis ranges and tick lists from the values in a SeriesCollection and from optional
 * properties read from a PropertyRegistry. Each public compute method reads the data's largest and
 * smallest values, then looks up properties 3301, 3303 and 3304. When 3301 is present it builds a
 * power scale; otherwise it picks one of four linear cases by which of 3303 and 3304 are set, and
 * derives any unset bound from the data. The four compute methods differ only in where the step
 * comes from, and each builds an AxisScale with the maximum first. Category axes bypass the
 * registry through createCategoryScale.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public final class AxisScaler implements Scale {

	/**
	 * Source of the optional order, base and bound properties; looked up again on every call.
	 */
	private PropertyRegistry registry;

	public AxisScaler(PropertyRegistry registry) {
		this.registry = registry;
	}
	
	/**
	 * Property 3302, when set, supplies the order as an enum; without it the order is MinMax.
	 */
	@Override
	public final ScaleOrder getOrder() {
		final EnumPropertyValue objectProp = (EnumPropertyValue) this.registry.getProperty(3302);
		if (objectProp != null)
		{
			return (ScaleOrder) objectProp.getEnum();
		}
		return ScaleOrder.MinMax;
	}
	
	/**
	 * Spans 0 to the number of category labels, with a major tick at each integer and a minor tick
	 * halfway between neighbours. For 3 labels the majors are 0, 1, 2, 3 and the minors 0.5, 1.5,
	 * 2.5; no interval is recorded.
	 */
	public static ScaleRange createCategoryScale(final SeriesCollection data)
	{
		final List majorTicks = new ArrayList();
		final List minorTicks = new ArrayList();
		
		final double max = data.getCategoryLabels().length;
		// The loop includes max itself, so there is one more major tick than there are labels; the
		// check below stops a minor tick past the last major.
		for (double current = 0.0; current <= max; ++current)
		{
			majorTicks.add(current);
			if (current != max)
			{
				minorTicks.add(0.5 + current);
			}
		}
		return new AxisScale(max, 0.0, majorTicks, minorTicks, null);
	}
	
	/**
	 * Chooses the step itself with niceStep, from the data spread or from whichever bounds are
	 * fixed.
	 */
	@Override
	public final ScaleRange computeRange(final SeriesCollection data) {
		final double max = maxValue(data);
		final double min = minValue(data);
		final DoubleValue majorProp = (DoubleValue) this.registry.getProperty(3301);
		final DoubleValue maxProp = (DoubleValue) this.registry.getProperty(3303);
		final DoubleValue minProp = (DoubleValue) this.registry.getProperty(3304);
		AxisScale scale;
		// Power scale with property 3301 as the base. The top is property 3303, or else the first
		// power of the base at or above the data maximum. The bottom is property 3304, or else the
		// base to the power 0, which is 1, so the data minimum is not used. The base is recorded
		// as the scale interval.
		if (majorProp != null) {
			final double major = majorProp.getValue();
			final double exponentialMax;
			if (maxProp != null)
			{
				exponentialMax = maxProp.getValue();
			}
			else
			{
				exponentialMax = powerCeiling(max, major);
			}
			final double exponentialMin = (minProp != null) ? minProp.getValue() : Math.pow(major, 0);
			final List majorTicks = powerSeries(exponentialMax, major);
			final List minorTicks = powerSubSeries(exponentialMax, major);
			scale = new AxisScale(exponentialMax, exponentialMin, majorTicks, minorTicks, major);
		}
		else if (maxProp == null && minProp == null) {
			final double step = niceStep(max, min);
			final double linearMin = computeMinTick(max, min, step);
			final double linearMax = computeMaxTick(max, min, step);
			final List ticks = linearTicks(linearMin, linearMax, step);
			// Minor ticks run at a fifth of the major step, 2 for a step of 10.
			final List ticks2 = linearTicksOffset(linearMin, linearMax, step / 5.0);
			scale = new AxisScale(linearMin, linearMax, ticks, ticks2, null);
		}
		else if (minProp != null && maxProp != null) {
			final double linearMin2 = minProp.getValue();
			final double linearMax2 = maxProp.getValue();
			final double step2 = niceStep(linearMax2, linearMin2);
			final List tick = linearTicks(linearMax2, linearMin2, step2);
			final List tick2 = linearTicksOffset(linearMax2, linearMin2, step2 / 5.0);
			scale = new AxisScale(linearMax2, linearMin2, tick, tick2, null);
		}
		else if (minProp == null && maxProp != null) {
			final double linearMax3 = maxProp.getValue();
			final double step3 = niceStep(linearMax3, min);
			final double linearMin3 = computeMaxTick(linearMax3, min, step3);
			final List tick = linearTicks(linearMax3, linearMin3, step3);
			final List tick2 = linearTicksOffset(linearMax3, linearMin3, step3 / 5.0);
			scale = new AxisScale(linearMax3, linearMin3, tick, tick2, null);
		}
		else {
			if (minProp == null || maxProp != null) {
				throw new RuntimeException("Unreachable state");
			}
			final double linearMin4 = minProp.getValue();
			final double step4 = niceStep(max, linearMin4);
			final double linearMax4 = computeMinTick(max, linearMin4, step4);
			final List tick = linearTicks(linearMax4, linearMin4, step4);
			final List tick2 = linearTicksOffset(linearMax4, linearMin4, step4 / 5.0);
			scale = new AxisScale(linearMax4, linearMin4, tick, tick2, null);
		}
		return scale;
	}
	
	/**
	 * Same cases as computeRange, but every linear case uses minRange as its step without
	 * niceStep. In the power case minRange also replaces property 3301's value as the base; 3301
	 * only decides that a power scale is built.
	 */
	@Override
	public final ScaleRange computeRangeWithMinimum(final SeriesCollection data, final double minRange) {
		final double max = maxValue(data);
		final double min = minValue(data);
		final DoubleValue majorProp = (DoubleValue) this.registry.getProperty(3301);
		final DoubleValue maxProp = (DoubleValue) this.registry.getProperty(3303);
		final DoubleValue minProp = (DoubleValue) this.registry.getProperty(3304);
		AxisScale scale;
		if (majorProp != null) {
			final double exponentialMax;
			if (maxProp != null)
			{
				exponentialMax = maxProp.getValue();
			}
			else
			{
				exponentialMax = powerCeiling(max, minRange);
			}
			final double exponentialMin = (minProp != null) ? minProp.getValue() : Math.pow(minRange, 0);
			final List majorTicks = powerSeries(exponentialMax, minRange);
			final List minorTicks = powerSubSeries(exponentialMax, minRange);
			scale = new AxisScale(exponentialMax, exponentialMin, majorTicks, minorTicks, minRange);
		}
		else if (maxProp == null && minProp == null) {
			final double linearMin = computeMinTick(max, min, minRange);
			final double linearMax = computeMaxTick(max, min, minRange);
			final List ticks = linearTicks(linearMin, linearMax, minRange);
			final List ticks2 = linearTicksOffset(linearMin, linearMax, minRange / 5.0);
			scale = new AxisScale(linearMin, linearMax, ticks, ticks2, null);
		}
		else if (minProp != null && maxProp != null) {
			final double linearMin2 = minProp.getValue();
			final double linearMax2 = maxProp.getValue();
			final List tick = linearTicks(linearMax2, linearMin2, minRange);
			final List tick2 = linearTicksOffset(linearMax2, linearMin2, minRange / 5.0);
			scale = new AxisScale(linearMax2, linearMin2, tick, tick2, null);
		}
		else if (minProp == null && maxProp != null) {
			final double linearMax3 = maxProp.getValue();
			final double linearMin3 = computeMaxTick(linearMax3, min, minRange);
			final List tick = linearTicks(linearMax3, linearMin3, minRange);
			final List tick2 = linearTicksOffset(linearMax3, linearMin3, minRange / 5.0);
			scale = new AxisScale(linearMax3, linearMin3, tick, tick2, null);
		}
		else {
			if (minProp == null || maxProp != null) {
				throw new RuntimeException("Unreachable state");
			}
			final double linearMin4 = minProp.getValue();
			final double linearMax4 = computeMinTick(max, linearMin4, minRange);
			final List tick = linearTicks(linearMax4, linearMin4, minRange);
			final List tick2 = linearTicksOffset(linearMax4, linearMin4, minRange / 5.0);
			scale = new AxisScale(linearMax4, linearMin4, tick, tick2, null);
		}
		return scale;		
	}

	/**
	 * Same cases as computeRange, except that linear cases take the given interval as their step
	 * instead of niceStep; power scales still take their base from property 3301.
	 */
	@Override
	public final ScaleRange computeRangeAt(final SeriesCollection data, final double interval) {
		final double max = maxValue(data);
		final double min = minValue(data);
		final DoubleValue majorProp = (DoubleValue) this.registry.getProperty(3301);
		final DoubleValue maxProp = (DoubleValue) this.registry.getProperty(3303);
		final DoubleValue minProp = (DoubleValue) this.registry.getProperty(3304);
		AxisScale scale;
		if (majorProp != null) {
			final double major = majorProp.getValue();
			final double exponentialMax;
			if (maxProp != null)
			{
				exponentialMax = maxProp.getValue();
			}
			else
			{
				exponentialMax = powerCeiling(max, major);
			}
			final double exponentialMin = (minProp != null) ? minProp.getValue() : Math.pow(major, 0);
			final List majorTicks = powerSeries(exponentialMax, major);
			final List minorTicks = powerSubSeries(exponentialMax, major);
			scale = new AxisScale(exponentialMax, exponentialMin, majorTicks, minorTicks, major);
		}
		else if (maxProp == null && minProp == null) {
			final double linearMin = computeMinTick(max, min, interval);
			final double linearMax = computeMaxTick(max, min, interval);
			final List ticks = linearTicks(linearMin, linearMax, interval);
			final List ticks2 = linearTicksOffset(linearMin, linearMax, interval / 5.0);
			scale = new AxisScale(linearMin, linearMax, ticks, ticks2, null);
		}
		else if (minProp != null && maxProp != null) {
			final double linearMin2 = minProp.getValue();
			final double linearMax2 = maxProp.getValue();
			final List tick = linearTicks(linearMax2, linearMin2, interval);
			final List tick2 = linearTicksOffset(linearMax2, linearMin2, interval / 5.0);
			scale = new AxisScale(linearMax2, linearMin2, tick, tick2, null);
		}
		else if (minProp == null && maxProp != null) {
			final double linearMax3 = maxProp.getValue();
			final double linearMin3 = computeMaxTick(linearMax3, min, interval);
			final List tick = linearTicks(linearMax3, linearMin3, interval);
			final List tick2 = linearTicksOffset(linearMax3, linearMin3, interval / 5.0);
			scale = new AxisScale(linearMax3, linearMin3, tick, tick2, null);
		}
		else {
			if (minProp == null || maxProp != null) {
				throw new RuntimeException("Unreachable state");
			}
			final double linearMin4 = minProp.getValue();
			final double linearMax4 = computeMinTick(max, linearMin4, interval);
			final List tick = linearTicks(linearMax4, linearMin4, interval);
			final List tick2 = linearTicksOffset(linearMax4, linearMin4, interval / 5.0);
			scale = new AxisScale(linearMax4, linearMin4, tick, tick2, null);
		}
		return scale;		
	}

	/**
	 * Like computeRangeAt with majorTick as the step, but minor ticks use the explicit minorTick
	 * spacing rather than a fifth of the major step. In the power case majorTick replaces property
	 * 3301's value as the base and minorTick is ignored.
	 */
	@Override
	public final ScaleRange computeRangeWithPadding(final SeriesCollection data, final double majorTick, final double minorTick) {
		final double max = maxValue(data);
		final double min = minValue(data);
		final DoubleValue majorProp = (DoubleValue) this.registry.getProperty(3301);
		final DoubleValue maxProp = (DoubleValue) this.registry.getProperty(3303);
		final DoubleValue minProp = (DoubleValue) this.registry.getProperty(3304);
		AxisScale scale;
		if (majorProp != null) {
			final double exponentialMax;
			if (maxProp != null)
			{
				exponentialMax = maxProp.getValue();
			}
			else
			{
				exponentialMax = powerCeiling(max, majorTick);
			}
			final double exponentialMin = (minProp != null) ? minProp.getValue() : Math.pow(majorTick, 0);
			final List majorTicks = powerSeries(exponentialMax, majorTick);
			final List minorTicks = powerSubSeries(exponentialMax, majorTick);
			scale = new AxisScale(exponentialMax, exponentialMin, majorTicks, minorTicks, majorTick);
		}
		else if (maxProp == null && minProp == null) {
			final double linearMin = computeMinTick(max, min, majorTick);
			final double linearMax = computeMaxTick(max, min, majorTick);
			final List ticks = linearTicks(linearMin, linearMax, majorTick);
			final List ticks2 = linearTicksOffset(linearMin, linearMax, minorTick);
			scale = new AxisScale(linearMin, linearMax, ticks, ticks2, null);
		}
		else if (minProp != null && maxProp != null) {
			final double linearMin2 = minProp.getValue();
			final double linearMax2 = maxProp.getValue();
			final List tick = linearTicks(linearMax2, linearMin2, majorTick);
			final List tick2 = linearTicksOffset(linearMax2, linearMin2, minorTick);
			scale = new AxisScale(linearMax2, linearMin2, tick, tick2, null);
		}
		else if (minProp == null && maxProp != null) {
			final double linearMax3 = maxProp.getValue();
			final double linearMin3 = computeMaxTick(linearMax3, min, majorTick);
			final List tick = linearTicks(linearMax3, linearMin3, majorTick);
			final List tick2 = linearTicksOffset(linearMax3, linearMin3, minorTick);
			scale = new AxisScale(linearMax3, linearMin3, tick, tick2, null);
		}
		else {
			if (minProp == null || maxProp != null) {
				throw new RuntimeException("Unreachable state");
			}
			final double linearMin4 = minProp.getValue();
			final double linearMax4 = computeMinTick(max, linearMin4, majorTick);
			final List tick = linearTicks(linearMax4, linearMin4, majorTick);
			final List tick2 = linearTicksOffset(linearMax4, linearMin4, minorTick);
			scale = new AxisScale(linearMax4, linearMin4, tick, tick2, null);
		}
		return scale;
	}
	
	// Upper bound of the axis: a step multiple above the data with 5% headroom.
	private double computeMinTick(final double max, final double min, final double majorTick) {
		double linearMin = 0.0;
		// Non-negative data, like mixed-sign data below, takes the maximum plus 5% of the spread
		// and raises it to the next step multiple above (47 and -12 with step 10: 49.95 becomes
		// 50).
		if (max >= 0.0 && min >= 0.0) {
			linearMin = floorMultiple(max + (max - min) * 0.05, majorTick);
		}
		else if (max <= 0.0 && min <= 0.0) {
			// All-negative data snaps the top to 0 when the spread exceeds a sixth of the
			// minimum's magnitude (max -10, min -50: 40 exceeds 8.33). Otherwise the top is the
			// maximum plus 5% of the spread, rounded up (max -45, min -50, step 1: -44.75 becomes
			// -44).
			if (max - min > Math.abs(min) * 0.16666666666666666)
			{
				linearMin = 0.0;
			}
			else
			{
				linearMin = floorMultiple(max - (min - max) * 0.05, majorTick);
			}
		}
		else if (max > 0.0 && min < 0.0) {
			linearMin = floorMultiple(max + (max - min) * 0.05, majorTick);
		}
		// With an empty series list, max is -Double.MAX_VALUE and min is Double.MAX_VALUE, no
		// branch applies and the result is 0.
		return linearMin;
	}
	
	// Lower bound of the axis: a step multiple below the data with a 5% margin, or zero.
	private double computeMaxTick(final double max, final double min, double majorTick) {
		double linearMax = 0.0;
		if (max >= 0.0 && min >= 0.0) {
			// For non-negative data, a spread above a sixth of the maximum anchors the bottom at
			// 0. Otherwise the bottom is the minimum less 5% of the spread, rounded down to a step
			// multiple: max 100, min 90 and step 2 give 89.5, then 88.
			if (max - min > 0.16666666666666666 * max)
			{
				linearMax = 0.0;
			}
			else
			{
				linearMax = ceilMultiple(min - (max - min) * 0.05, majorTick);
			}
		}
		else if (max <= 0.0 && min <= 0.0) {
			// Here min - max is negative, so 5% of it lands below the minimum, and ceilMultiple
			// then takes the next multiple strictly below; min -50, max -10 and step 10 give -52,
			// then -60.
			linearMax = ceilMultiple(min + (min - max) * 0.05, majorTick);
		}
		else if (max > 0.0 && min < 0.0) {
			linearMax = ceilMultiple(min + (min - max) * 0.05, majorTick);
		}
		// Also 0 when no branch applies, as for an empty series list.
		return linearMax;
	}
	
	// Picks a round tick step for the given range.
	private static double niceStep(final double maxTick, final double minTick) {
		final double range = maxTick - minTick;
		double step = 1.0;
		double pow = range;
		// Shrinks the step by tens until range/step reaches 1, then grows it by tens until the
		// ratio is at most 10; a range of 25 stops at step 10, ratio 2.5.
		while (pow < 1.0 && step > 0.0) {
			step *= 0.1;
			pow = range / step;
		}
		while (pow > 10.0) {
			step *= 10.0;
			pow = range / step;
		}
		// A ratio of 3 or less divides the step by 5, and if that leaves more than 10 steps it
		// doubles: for 25 the step goes from 10 to 2 (ratio 12.5) to 4.
		if (range / step <= 3.0) {
			step /= 5.0;
		}
		if (range / step > 10.0) {
			step *= 2.0;
		}
		// A range of zero or below keeps shrinking the step in the first loop until it underflows
		// to 0, which ends that loop; this check then returns 1.
		if (step == 0.0) {
			step = 1.0;
		}
		return step;
	}
	
	/**
	 * Returns the first multiple of interval strictly above a non-negative input (10 with interval
	 * 2 gives 12), and the first multiple at or above a negative one (-3 gives -2, -4 gives -4).
	 * It counts one interval at a time, so interval must be positive for the loops to end.
	 */
	private static double floorMultiple(final double input, final double interval) {
		int multiple = 0;
		if (input >= 0.0) {
			while (multiple * interval <= input) {
				++multiple;
			}
		}
		else {
			while ((multiple - 1) * interval >= input) {
				--multiple;
			}
		}
		return multiple * interval;
	}
	
	/**
	 * Returns the last multiple of interval at or below a non-negative input (7 with interval 2
	 * gives 6), and the last multiple strictly below a negative one (-3 gives -4, -4 gives -6).
	 * Interval must be positive for the loops to end.
	 */
	private static double ceilMultiple(final double input, final double interval) {
		int multiple = 0;
		if (input >= 0.0) {
			while ((multiple + 1) * interval <= input) {
				++multiple;
			}
		}
		else {
			while (multiple * interval >= input) {
				--multiple;
			}
		}
		return multiple * interval;
	}
	
	/**
	 * Lists low, low + step and so on, (int)((high - low) / step + 1) values in all; high 40, low
	 * 0 and step 10 give 0, 10, 20, 30, 40. Equal bounds give just low, and high below low gives
	 * an empty list.
	 */
	private static List linearTicks(final double high, final double low, final double step) {
		final List ticks = new ArrayList();
		for (int count = (int)((high - low) / step + 1.0), i = 0; i < count; ++i) {
			ticks.add(i * step + low);
		}
		return ticks;
	}
	
	/**
	 * Same arithmetic as linearTicks; used for minor ticks at a fifth of the major step or an
	 * explicit spacing, so 0 to 40 at step 2 gives 21 values.
	 */
	private static List linearTicksOffset(final double high, final double low, final double step) {
		final List ticks = new ArrayList();
		for (int count = (int)((high - low) / step + 1.0), i = 0; i < count; ++i) {
			ticks.add(i * step + low);
		}
		return ticks;
	}
	
	/**
	 * Smallest power of majorTick, from exponent 1 up, that is at least max: 350 with base 10
	 * gives 1000, and any max up to the base gives the base itself. The base must exceed 1
	 * whenever max does, or the search never ends.
	 */
	private static double powerCeiling(final double max, final double majorTick) {
		int i;
		for (i = 1; Math.pow(majorTick, i) < max; ++i) {}
		return Math.pow(majorTick, i);
	}
	
	/**
	 * Powers of major from major^0, which is 1, up to and including max: 1000 with base 10 gives
	 * 1, 10, 100, 1000.
	 */
	private static List powerSeries(final double max, final double major) {
		final List list = new ArrayList();
		for (int i = 0; Math.pow(major, i) <= max; ++i) {
			list.add(Math.pow(major, i));
		}
		return list;
	}
	
	/**
	 * For each power of major below max, its multiples 1 through major - 1. Max 100 with base 10
	 * gives 1 to 9 and 10 to 90, 18 values that include the major ticks themselves.
	 */
	private static List powerSubSeries(final double max, final double major) {
		final List list = new ArrayList();
		final double max2 = major - 1.0;
		for (int i = 0; Math.pow(major, i) < max; ++i) {
			for (int j = 1; j <= max2; ++j) {
				list.add(Math.pow(major, i) * j);
			}
		}
		return list;
	}
	
	/**
	 * Largest getMaximum over the series, each cast to ValueExtent. With no series the result
	 * stays -Double.MAX_VALUE, and a series without values reports that same value, so it never
	 * raises the result.
	 */
	private static double maxValue(final SeriesCollection data) {
		double max = -Double.MAX_VALUE;
		final List list = data.series;
		for (int i = 0; i < list.size(); ++i) {
			final ValueExtent d = (ValueExtent) list.get(i);
			if (max < d.getMaximum())
			{
				max = d.getMaximum();
			}
		}
		return max;
	}
	
	/**
	 * Mirror of maxValue, starting from Double.MAX_VALUE.
	 */
	private static double minValue(final SeriesCollection data) {
		double min = Double.MAX_VALUE;
		final List list = data.series;
		for (int i = 0; i < list.size(); ++i) {
			final ValueExtent d = (ValueExtent) list.get(i);
			if (min > d.getMinimum())
			{
				min = d.getMinimum();
			}
		}
		return min;
	}
	
}
