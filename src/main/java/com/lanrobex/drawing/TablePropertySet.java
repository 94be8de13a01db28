/*
 * Type table for ids 2101 to 2105, with no prebuilt instance or defaults; its static block
 * registers names from PropertyTypes constants of 2100 and above.
 */
package com.lanrobex.drawing;

import android.util.SparseArray;

public final class TablePropertySet extends PropertyValueMap {

	private final static SparseArray TYPES = new SparseArray();

	static {
		PropertyNames.getInstance().registerConstants(PropertyTypes.class, 2100);

		TYPES.append(2101, EnumPropertyValue.class);
		TYPES.append(2102, BooleanPropertyValue.class);
		TYPES.append(2103, IntPropertyValue.class);
		TYPES.append(2104, EnumPropertyValue.class);
		TYPES.append(2105, BooleanPropertyValue.class);
	}

	/**
	 * Any id outside 2101 to 2105 has no class, so it returns false.
	 */
	@Override
	public final boolean accepts(int type, PropertyValue value) {
		final Class<? extends PropertyValue> clazz = (Class<? extends PropertyValue>) TYPES
				.get(type);
		return clazz != null && clazz.isInstance(value);
	}

}
