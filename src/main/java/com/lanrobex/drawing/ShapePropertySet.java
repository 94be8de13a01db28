/*
 * Typed property map for types 3001 to 3009, offered as two prebuilt sets, OUTER and INNER, that
 * share one TYPES table. Types 3001 to 3005 take EnumPropertyValue, and 3006 to 3009 take
 * DoubleValue.
 */
package com.lanrobex.drawing;

import android.util.SparseArray;

public class ShapePropertySet extends PropertyValueMap {

	private final static SparseArray TYPES = new SparseArray();

	public final static ShapePropertySet OUTER = new ShapePropertySet();
	public final static ShapePropertySet INNER = new ShapePropertySet();

	static {
		PropertyNames.getInstance().registerConstants(ShapePropertySet.class,
				3000);

		TYPES.append(3001, EnumPropertyValue.class);
		TYPES.append(3002, EnumPropertyValue.class);
		TYPES.append(3003, EnumPropertyValue.class);
		TYPES.append(3004, EnumPropertyValue.class);
		TYPES.append(3005, EnumPropertyValue.class);
		TYPES.append(3006, DoubleValue.class);
		TYPES.append(3007, DoubleValue.class);
		TYPES.append(3008, DoubleValue.class);
		TYPES.append(3009, DoubleValue.class);

		OUTER.put(3001, EnumPropertyValue.of(InsetType.Outer));
		OUTER.put(3002, EnumPropertyValue.of(SizeMode.Factor));
		OUTER.put(3003, EnumPropertyValue.of(SizeMode.Factor));
		OUTER.put(3004, EnumPropertyValue.of(SizeMode.Factor));
		OUTER.put(3005, EnumPropertyValue.of(SizeMode.Factor));
		OUTER.put(3006, DoubleValue.ZERO);
		OUTER.put(3007, DoubleValue.ZERO);
		OUTER.put(3008, DoubleValue.ZERO);
		OUTER.put(3009, DoubleValue.ZERO);

		// INNER differs from OUTER in its enum choices for 3001 to 3003 and puts no entries for
		// 3006 and 3007, so it holds seven entries against OUTER's nine.
		INNER.put(3001, EnumPropertyValue.of(InsetType.Inner));
		INNER.put(3002, EnumPropertyValue.of(SizeMode.Edge));
		INNER.put(3003, EnumPropertyValue.of(SizeMode.Edge));
		INNER.put(3004, EnumPropertyValue.of(SizeMode.Factor));
		INNER.put(3005, EnumPropertyValue.of(SizeMode.Factor));
		INNER.put(3008, DoubleValue.of(0.7220346128608924));
		INNER.put(3009, DoubleValue.of(0.8208934547244094));
	}

	@Override
	public final boolean accepts(int type, PropertyValue value) {
		final Class<? extends PropertyValue> clazz = (Class<? extends PropertyValue>) TYPES
				.get(type);
		return clazz != null && clazz.isInstance(value);
	}

}
