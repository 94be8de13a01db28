// AxisScaler (an axis' c:scaling: 3301 logBase, 3302 orientation, 3303 max, 3304 min) picks the
// range and ticks of a value axis from the series' values; each case below is worked out by hand
// in its comment.
package com.lanrobex.drawing;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AxisScalerTest {

	/** One series per array, its values as a chart part's number cache gives them. */
	private static SeriesCollection data(double[]... series) {
		List list = new ArrayList();
		for (int s = 0; s < series.length; s++) {
			SparsePropertyStore values = new SparsePropertyStore();
			for (int i = 0; i < series[s].length; i++) {
				values.put(i, new NumberData("General", series[s][i]));
			}
			ChartLayoutParams.Builder builder = new ChartLayoutParams.Builder(s, s);
			builder.values = new ChartReference(null, "Sheet1!$B$2", new DelegatingPropertyHolder(values));
			list.add(builder.build());
		}
		return new SeriesCollection(list);
	}

	private static List<Double> list(Iterator ticks) {
		List<Double> result = new ArrayList<Double>();
		while (ticks.hasNext()) {
			result.add((Double) ticks.next());
		}
		return result;
	}

	private static List<Double> steps(double from, double to, double step) {
		List<Double> result = new ArrayList<Double>();
		for (int i = 0; from + i * step <= to + step / 1000; i++) {
			result.add(from + i * step);
		}
		return result;
	}

	private static void assertRange(ScaleRange range, double min, double max, double step, double minorStep) {
		assertEquals(min, range.getMinimum(), 1e-9);
		assertEquals(max, range.getMaximum(), 1e-9);
		List<Double> major = list(range.getMajorTicks());
		List<Double> expected = steps(min, max, step);
		assertEquals(expected.size(), major.size());
		for (int i = 0; i < expected.size(); i++) {
			assertEquals(expected.get(i), major.get(i), 1e-9);
		}
		assertEquals(steps(min, max, minorStep).size(), list(range.getMinorTicks()).size());
	}

	@Test
	public void automaticRangesOfPositiveNegativeAndMixedValues() {
		AxisScaler scaler = new AxisScaler(new PropertyRegistry());
		// 3 .. 47: spread 44, step 10 (44 / 10 > 3); top: 47 + 5 % of 44 = 49.2 -> 50; the spread is
		// more than a sixth of 47, so the axis starts at 0. Minor ticks every 2.
		assertRange(scaler.computeRange(data(new double[] {3, 12, 47}, new double[] {20, 5})), 0, 50, 10, 2);
		// 95 .. 105: spread 10, step 1; 105.5 -> 106 at the top; the spread is less than a sixth of
		// 105, so the bottom is 95 - 0.5 = 94.5 -> 94.
		assertRange(scaler.computeRange(data(new double[] {95, 100, 105})), 94, 106, 1, 0.2);
		// -20 .. -5: spread 15, step 10 gives 1.5 <= 3, so 2; all negative: the top is 0 and the
		// bottom -20 - 0.75 = -20.75 -> -22.
		assertRange(scaler.computeRange(data(new double[] {-5, -20, -12})), -22, 0, 2, 0.4);
		// -10 .. 30: spread 40, step 10; 30 + 2 = 32 -> 40; -10 - 2 = -12 -> -20.
		assertRange(scaler.computeRange(data(new double[] {-10, 30})), -20, 40, 10, 2);
		assertEquals(ScaleOrder.MinMax, scaler.getOrder());
	}

	@Test
	public void givenBoundsAndUnitsAndLogarithmicScale() {
		PropertyRegistry bounds = new PropertyRegistry();
		bounds.put(3303, DoubleValue.of(80));
		bounds.put(3304, DoubleValue.of(20));
		bounds.put(3302, EnumPropertyValue.of(ScaleOrder.MaxMin));
		AxisScaler fixed = new AxisScaler(bounds);
		// The axis' own 20 .. 80 win over the values; spread 60, step 10.
		assertRange(fixed.computeRange(data(new double[] {30, 70})), 20, 80, 10, 2);
		assertEquals(ScaleOrder.MaxMin, fixed.getOrder());
		// A major unit of 25 on 3 .. 47: top 49.2 -> 50, bottom 0, minor ticks every 5.
		AxisScaler scaler = new AxisScaler(new PropertyRegistry());
		assertRange(scaler.computeRangeWithMinimum(data(new double[] {3, 47}), 25), 0, 50, 25, 5);

		PropertyRegistry log = new PropertyRegistry();
		log.put(3301, DoubleValue.of(10));
		ScaleRange range = new AxisScaler(log).computeRange(data(new double[] {2, 500}));
		// Base 10 up to 500: powers 1, 10, 100 and 1000 at the top; minor ticks 1..9, 10..90,
		// 100..900.
		assertEquals(1, range.getMinimum(), 1e-9);
		assertEquals(1000, range.getMaximum(), 1e-9);
		assertEquals(Arrays.asList(1.0, 10.0, 100.0, 1000.0), list(range.getMajorTicks()));
		assertEquals(27, list(range.getMinorTicks()).size());
	}
}
