/*
 * Singleton property map that, when the class loads, records the value class each of four
 * attribute ids uses and stores a default enum value for id 3302.
 */
package com.lanrobex.drawing;

import android.util.SparseArray;

public final class PropertyRegistry extends PropertyValueMap {
	private static final SparseArray attributeClasses = new SparseArray();

	public static final PropertyRegistry INSTANCE = new PropertyRegistry();

	static {
		attributeClasses.append(3301, DoubleValue.class);
		attributeClasses.append(3302, EnumPropertyValue.class);
		attributeClasses.append(3303, DoubleValue.class);
		attributeClasses.append(3304, DoubleValue.class);

		INSTANCE.put(3302, EnumPropertyValue.of(ScaleOrder.MinMax));
	}

}
