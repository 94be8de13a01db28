/*
 * Typed property map for types 1801 to 1814, where STANDARD holds a default for every type and
 * READ_ONLY is left empty. accepts also requires isReadOnly to be false, so
 * ReadOnlyStylePropertySet, which returns true, can take only NullValue. STANDARD_HANDLER wraps
 * STANDARD before the static block fills it.
 */
package com.lanrobex.drawing;

import android.util.SparseArray;

/**
 * These properties are used for styles (line or fill).
 */
public class StylePropertySet extends PropertyValueMap {

	public final static StylePropertySet READ_ONLY = new ReadOnlyStylePropertySet();
	public final static StylePropertySet STANDARD = new StylePropertySet();

	public final static InheritedShapeProperties STANDARD_HANDLER = new InheritedShapeProperties(
			STANDARD);

	/**
	 * Declared after the instances but read only from put, which runs in the static block after
	 * this field is set.
	 */
	private final static SparseArray TYPES = new SparseArray();

	static {
		PropertyNames.getInstance().registerConstants(StylePropertySet.class,
				1800);

		TYPES.append(1801, WidthValue.class);
		TYPES.append(1802, EnumPropertyValue.class);
		TYPES.append(1803, DashPatternValue.class);
		TYPES.append(1804, Fill.class);
		TYPES.append(1805, EnumPropertyValue.class);
		// These keys are appended out of order; SparseArray.append then falls back to a sorted
		// insert, so lookups still find them.
		TYPES.append(1807, EnumPropertyValue.class);
		TYPES.append(1806, EnumPropertyValue.class);
		TYPES.append(1808, EnumPropertyValue.class);
		TYPES.append(1810, EnumPropertyValue.class);
		TYPES.append(1809, EnumPropertyValue.class);
		TYPES.append(1811, EnumPropertyValue.class);
		TYPES.append(1812, UnitValue.class);
		TYPES.append(1813, EnumPropertyValue.class);
		TYPES.append(1814, EnumPropertyValue.class);

		STANDARD.put(1801, WidthValue.of(2, 9525));
		STANDARD.put(1802, EnumPropertyValue
				.of(CompoundLine.SINGLE_LINE));
		STANDARD.put(1803, DashPatternValue.NONE);
		STANDARD.put(1804, ShapeNoLine.getInstance());
		STANDARD.put(1805, EnumPropertyValue.of(ArrowHead.NONE));
		STANDARD.put(1806, EnumPropertyValue.of(ArrowSize.Small));
		STANDARD
				.put(1807, EnumPropertyValue.of(LineEndSize.Small));
		STANDARD.put(1808, EnumPropertyValue.of(ArrowHead.NONE));
		STANDARD.put(1809, EnumPropertyValue
				.of(ArrowSize.Small));
		STANDARD.put(1810, EnumPropertyValue
				.of(LineEndSize.Small));
		STANDARD.put(1811, EnumPropertyValue.of(LineJoin.Round));
		STANDARD.put(1812, UnitValue.of(0));
		STANDARD.put(1813, EnumPropertyValue.of(LineCap.Flat));
		STANDARD.put(1814, EnumPropertyValue.of(StrokeAlignment.CENTER));
	}

	public boolean isReadOnly() {
		return false;
	}

	/**
	 * For example, STANDARD accepts a WidthValue for 1801, but READ_ONLY refuses the same pair
	 * because isReadOnly is checked first.
	 */
	@Override
	public final boolean accepts(int type, PropertyValue value) {
		final Class<? extends PropertyValue> clazz = (Class<? extends PropertyValue>) TYPES
				.get(type);
		return !isReadOnly() && clazz != null && clazz.isInstance(value);
	}

}
