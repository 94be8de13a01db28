/*
 * Typed property map for types 2201 to 2229, with a single INSTANCE that has a default for each
 * one. Names are registered first, then TYPES is filled, then INSTANCE, because each put is
 * checked against TYPES. Type 2229 defaults to a style over FramePropertySet.INSTANCE, so loading
 * this class also runs FramePropertySet's static setup.
 */
package com.lanrobex.drawing;

import android.util.SparseArray;

public class PictureFramePropertySet extends PropertyValueMap {

	/**
	 * Maps each type id to the one PropertyValue class accepts allows; ids outside 2201 to 2229
	 * have no entry.
	 */
	private final static SparseArray TYPES = new SparseArray();

	public final static PictureFramePropertySet INSTANCE = new PictureFramePropertySet();

	static {
		PropertyNames.getInstance().registerConstants(
				PictureFramePropertySet.class, 2200);

		TYPES.append(2201, IntPropertyValue.class);
		TYPES.append(2202, WidthValue.class);
		TYPES.append(2203, WidthValue.class);
		TYPES.append(2204, EnumPropertyValue.class);
		TYPES.append(2205, WidthValue.class);
		TYPES.append(2206, WidthValue.class);
		TYPES.append(2207, BooleanPropertyValue.class);
		TYPES.append(2208, BooleanPropertyValue.class);
		TYPES.append(2209, UnitValue.class);
		TYPES.append(2210, BooleanPropertyValue.class);
		TYPES.append(2211, BooleanPropertyValue.class);
		TYPES.append(2212, BooleanPropertyValue.class);
		TYPES.append(2213, BooleanPropertyValue.class);
		TYPES.append(2214, BooleanPropertyValue.class);
		TYPES.append(2215, BooleanPropertyValue.class);
		TYPES.append(2216, BooleanPropertyValue.class);
		TYPES.append(2217, IntPropertyValue.class);
		TYPES.append(2218, LocaleValue.class);
		TYPES.append(2219, StringValue.class);
		TYPES.append(2220, StringValue.class);
		TYPES.append(2221, StyleValue.class);
		TYPES.append(2222, StyleValue.class);
		TYPES.append(2223, StyleValue.class);
		TYPES.append(2224, EnumPropertyValue.class);
		TYPES.append(2225, PropertyList.class);
		TYPES.append(2226, DrawingColor.class);
		TYPES.append(2227, StyleValue.class);
		TYPES.append(2228, EnumPropertyValue.class);
		TYPES.append(2229, StyleValue.class);

		// Each default must be an instance of the class appended for its type; otherwise
		// IllegalArgumentException aborts class initialization.
		INSTANCE.put(2201, IntPropertyValue.of(1));

		INSTANCE.put(2202, WidthValue.of(2, 9144000));
		INSTANCE.put(2203, WidthValue.of(2, 6858000));

		INSTANCE.put(2204, EnumPropertyValue
				.of(PaperSize.CUSTOM));
		INSTANCE.put(2205, WidthValue.of(2, 6858000));

		INSTANCE.put(2206, WidthValue.of(2, 9144000));

		INSTANCE.put(2207, BooleanPropertyValue.FALSE);
		INSTANCE.put(2208, BooleanPropertyValue.FALSE);

		INSTANCE.put(2209, UnitValue.of(50000));
		INSTANCE.put(2210, BooleanPropertyValue.FALSE);
		INSTANCE.put(2211, BooleanPropertyValue.TRUE);

		INSTANCE.put(2212, BooleanPropertyValue.TRUE);
		INSTANCE.put(2213, BooleanPropertyValue.FALSE);
		INSTANCE.put(2214, BooleanPropertyValue.TRUE);
		INSTANCE.put(2215, BooleanPropertyValue.FALSE);
		INSTANCE.put(2216, BooleanPropertyValue.TRUE);
		INSTANCE.put(2217, IntPropertyValue.of(1));
		INSTANCE.put(2218, LocaleValue.DEFAULT_LOCALE);
		INSTANCE.put(2219, StringValue.EMPTY);
		INSTANCE.put(2220, StringValue.EMPTY);

		// These style and list types start as NULL_VALUE, which put admits without consulting
		// TYPES.
		INSTANCE.put(2221, PropertyValue.NULL_VALUE);
		INSTANCE.put(2222, PropertyValue.NULL_VALUE);
		INSTANCE.put(2223, PropertyValue.NULL_VALUE);
		INSTANCE.put(2224, EnumPropertyValue
				.of(ShowType.Browse));
		INSTANCE.put(2225, PropertyValue.NULL_VALUE);
		INSTANCE.put(2226, DrawingColor.RED);
		INSTANCE.put(2227, PropertyValue.NULL_VALUE);
		INSTANCE.put(2228, EnumPropertyValue.of(ViewType.SlideView));
		INSTANCE.put(2229, StyleValue.of(FramePropertySet.INSTANCE));
	}

	/**
	 * For example, 2201 with IntPropertyValue.of(3) is accepted, while 2201 with a StringValue, or
	 * any value for 2230, is rejected.
	 */
	@Override
	public final boolean accepts(int type, PropertyValue value) {
		final Class<? extends PropertyValue> clazz = (Class<? extends PropertyValue>) TYPES
				.get(type);
		return clazz != null && clazz.isInstance(value);
	}

}
