/*
 * Typed property map for run types 201 to 221, with one INSTANCE holding a default for each type.
 * The static block registers names, fills TYPES, then fills INSTANCE, in that order because put
 * checks each default against TYPES. getDefaultWidth returns the same number used as the default
 * for type 206.
 */
package com.lanrobex.drawing;

import android.util.SparseArray;

import java.util.ArrayList;

public class RunPropertySet extends PropertyValueMap {

	private final static SparseArray TYPES = new SparseArray();

	public final static RunPropertySet INSTANCE = new RunPropertySet();

	static {
		PropertyNames.getInstance().registerConstants(RunPropertySet.class, 200);

		TYPES.append(201, WidthValue.class);
		TYPES.append(202, WidthValue.class);
		TYPES.append(203, IntPropertyValue.class);

		TYPES
				.append(204, WidthValue.class);
		TYPES.append(205, EnumPropertyValue.class);
		TYPES.append(206, WidthValue.class);

		TYPES.append(207, BooleanPropertyValue.class);
		TYPES.append(208, BooleanPropertyValue.class);
		TYPES.append(209, EnumPropertyValue.class);
		TYPES.append(210, BooleanPropertyValue.class);
		TYPES.append(211, BooleanPropertyValue.class);
		TYPES.append(212, WidthValue.class);
		TYPES.append(213, WidthValue.class);
		TYPES.append(214, WidthValue.class);
		TYPES.append(215, DrawingColor.class);

		TYPES
				.append(216, WidthValue.class);
		TYPES.append(217, StyleValue.class);
		TYPES.append(218, ColorChoice.class);
		TYPES.append(219, ShapeList.class);
		TYPES.append(220, StyleValue.class);
		TYPES.append(221, StyleValue.class);

		INSTANCE.put(201, WidthValue.of(2, 0));
		INSTANCE.put(202, WidthValue.of(2, 0));
		INSTANCE.put(203, IntPropertyValue.ZERO);
		INSTANCE.put(204, WidthValue.of(2, 0));

		INSTANCE.put(205, EnumPropertyValue.of(TextAlignment.Left));
		INSTANCE.put(206, WidthValue.of(2, 376300));

		INSTANCE.put(207, BooleanPropertyValue.FALSE);
		INSTANCE.put(208, BooleanPropertyValue.TRUE);
		INSTANCE.put(209, EnumPropertyValue
				.of(VerticalAlignment.Automatic));
		INSTANCE.put(210, BooleanPropertyValue.TRUE);
		INSTANCE.put(211, BooleanPropertyValue.FALSE);
		INSTANCE
				.put(212, WidthValue.of(1, 100000));

		INSTANCE.put(213, WidthValue.of(3, 0));
		INSTANCE.put(214, WidthValue.of(3, 0));
		INSTANCE.put(215, DrawingColor
				.fromSchemeColor(SchemeColor.TextColor));

		INSTANCE.put(216, WidthValue.AUTO);
		INSTANCE.put(217, new StyleValue(PropertyTypes.NONE));
		INSTANCE.put(218, NoColorChoice.instance());
		// This list object is shared: copyTo copies references, so every map copied from INSTANCE
		// holds this same ShapeList until the entry is replaced.
		INSTANCE.put(219, new ShapeList(
				new ArrayList<>()));
		INSTANCE.put(220, PropertyValue.NULL_VALUE);
		INSTANCE.put(221, PropertyValue.NULL_VALUE);

	}

	/**
	 * Returns 376300, the same figure stored for type 206; changing one without the other makes
	 * them disagree.
	 */
	public static final int getDefaultWidth() {
		final int w = 376300;
		return w;
	}

	/**
	 * A type absent from TYPES, such as 222, is rejected, as is a value of the wrong class, such
	 * as a BooleanPropertyValue for 201.
	 */
	@Override
	public final boolean accepts(int type, PropertyValue value) {
		final Class<? extends PropertyValue> clazz = (Class<? extends PropertyValue>) TYPES
				.get(type);
		return clazz != null && clazz.isInstance(value);
	}
}
