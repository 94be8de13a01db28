/*
 * The static block passes this class and base 500 to PropertyNames.registerConstants. It then
 * fills the class table and puts a default for each of seventeen ids between 501 and 519. Ids 502
 * and 505 are never added, so accepts() is false for them. accepts() admits a value only when its
 * id is listed and the value is an instance of the recorded class.
 */
package com.lanrobex.drawing;

import android.util.SparseArray;

/**
 * Default values of the text body properties and the value class each property id accepts.
 */
public class TextBodyRegistry extends PropertyValueMap {
	private final static SparseArray classMap = new SparseArray();

	public final static TextBodyRegistry INSTANCE = new TextBodyRegistry();

	static {
		PropertyNames.getInstance().registerConstants(TextBodyRegistry.class , 500);

		classMap.append(501, WidthValue.class);
		classMap.append(503, EnumPropertyValue.class);
		classMap.append(504, IntPropertyValue.class);
		classMap.append(506, Fill.class);
		classMap.append(509, WidthValue.class);
		classMap.append(507, WidthValue.class);
		classMap.append(510, WidthValue.class);
		classMap.append(508, WidthValue.class);
		classMap.append(512, StyleValue.class);
		classMap.append(511, StyleValue.class);
		classMap.append(514, StyleValue.class);
		classMap.append(513, StyleValue.class);
		classMap.append(515, StyleValue.class);
		classMap.append(516, StyleValue.class);
		classMap.append(517, EnumPropertyValue.class);
		classMap.append(518, EnumPropertyValue.class);
		classMap.append(519, EnumPropertyValue.class);
		// Ids 501 and 507 to 510 share EMUS_DEFAULT, a type-2 width of 0; WidthValue.matches
		// compares type and value, so it also matches EMUS_ZERO.
		INSTANCE.put(501, WidthValue.EMUS_DEFAULT);
		INSTANCE.put(503, EnumPropertyValue.of(CellMergeState.NONE));
		INSTANCE.put(504, IntPropertyValue.ZERO);
		// Id 506 accepts Fill and defaults to the no-line shape, the same default SlideRegistry
		// uses for id 1008.
		INSTANCE.put(506, ShapeNoLine.getInstance());
		INSTANCE.put(509, WidthValue.EMUS_DEFAULT);
		INSTANCE.put(507, WidthValue.EMUS_DEFAULT);
		INSTANCE.put(510, WidthValue.EMUS_DEFAULT);
		INSTANCE.put(508, WidthValue.EMUS_DEFAULT);
		INSTANCE.put(512, StyleValue.of(StylePropertySet.STANDARD));
		INSTANCE.put(511, StyleValue.of(StylePropertySet.STANDARD));
		INSTANCE.put(514, StyleValue.of(StylePropertySet.STANDARD));
		INSTANCE.put(513, StyleValue.of(StylePropertySet.STANDARD));
		INSTANCE.put(515, StyleValue.of(StylePropertySet.STANDARD));
		INSTANCE.put(516, StyleValue.of(StylePropertySet.STANDARD));
		INSTANCE.put(517, EnumPropertyValue.of(TextDirection.Horizontal));
		INSTANCE.put(518, EnumPropertyValue.of(TextAnchor.TOP_LEFT));
		INSTANCE.put(519, EnumPropertyValue.of(TextOverflowType.Overflow));
	}

	@Override
	public final boolean accepts(int id, PropertyValue value) {
		Class cls = (Class) classMap.get(id);
		return cls != null && cls.isInstance(value);
	}

}
