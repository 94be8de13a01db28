/*
 * Typed property map for paragraph types 101 to 132, with one shared INSTANCE holding a default
 * for every type. The static block registers names, then records in TYPES the single class each
 * type accepts, then fills INSTANCE; put checks each default against TYPES, so that order is
 * required. The defaults use StylePropertySet and LocaleValue constants, so loading this class
 * initializes those classes too.
 */
package com.lanrobex.drawing;

import android.util.SparseArray;

public class ParagraphPropertySet extends PropertyValueMap {

	private final static SparseArray TYPES = new SparseArray();

	public final static ParagraphPropertySet INSTANCE = new ParagraphPropertySet();
	/**
	 * Field initializers run before the static block, so INSTANCE is still empty at the moment it
	 * is wrapped here.
	 */
	public final static SpanPropertiesGetterBase INSTANCE_HANDLER = new SpanPropertiesWithDefault(
			INSTANCE);

	static {
		PropertyNames.getInstance().registerConstants(
				ParagraphPropertySet.class, 100);

		// accepts uses isInstance, so an instance of a subclass of the listed class also passes
		// for that type.
		TYPES.append(101, BooleanPropertyValue.class);
		TYPES.append(102,
				LocaleValue.class);
		TYPES.append(103, LocaleValue.class);
		TYPES.append(104, WidthValue.class);
		TYPES.append(105, BooleanPropertyValue.class);
		TYPES.append(106, BooleanPropertyValue.class);

		TYPES.append(107, Fill.class);
		TYPES.append(108, StyleValue.class);
		TYPES.append(109, StyleValue.class);

		TYPES.append(110, EnumPropertyValue.class);

		TYPES.append(111, StyleValue.class);
		TYPES.append(112,
				Fill.class);
		TYPES.append(113, EnumPropertyValue.class);
		TYPES.append(114, DrawingColor.class);
		TYPES.append(115, WidthValue.class);
		TYPES.append(116, EnumPropertyValue.class);
		TYPES
				.append(117, WidthValue.class);
		TYPES
				.append(118, BooleanPropertyValue.class);
		TYPES
				.append(119, WidthValue.class);
		TYPES.append(120, BooleanPropertyValue.class);
		TYPES.append(121,
				BooleanPropertyValue.class);
		TYPES.append(122, BooleanPropertyValue.class);
		TYPES.append(123, BooleanPropertyValue.class);
		TYPES.append(124, IntPropertyValue.class);

		TYPES.append(125, StringValue.class);
		TYPES.append(126, StyleValue.class);
		TYPES.append(127, StyleValue.class);
		TYPES.append(128, StyleValue.class);
		TYPES.append(129, StyleValue.class);
		TYPES.append(130, StyleValue.class);
		TYPES.append(131, StyleValue.class);
		TYPES.append(132, EnumPropertyValue.class);

		// Each value put here must be an instance of the class appended for its type, or a
		// NullValue; a mismatch throws IllegalArgumentException and aborts class initialization.
		INSTANCE.put(101, BooleanPropertyValue.FALSE);
		INSTANCE.put(102,
				LocaleValue.DEFAULT_LOCALE);
		INSTANCE.put(103,
				LocaleValue.DEFAULT_LOCALE);
		INSTANCE.put(104, WidthValue.of(3, 1800));
		INSTANCE.put(105, BooleanPropertyValue.FALSE);
		INSTANCE.put(106, BooleanPropertyValue.FALSE);
		// This SolidFill is the single default object for 107; copyTo copies references, so every
		// map copied from INSTANCE points to it.
		INSTANCE.put(107, new SolidFill(DrawingColor.BLACK));
		INSTANCE.put(108, StyleValue
				.of(StylePropertySet.STANDARD));
		INSTANCE.put(109, PropertyValue.NULL_VALUE);
		INSTANCE.put(110, EnumPropertyValue
				.of(UnderlineType.NONE));
		INSTANCE.put(111, StyleValue
				.of(StylePropertySet.READ_ONLY));
		INSTANCE.put(112,
				Fill.NONE);
		INSTANCE
				.put(113, EnumPropertyValue.of(BorderKind.None));
		INSTANCE
				.put(114, DrawingColor.TRANSPARENT);
		INSTANCE
				.put(115, WidthValue.EMUS_DEFAULT);
		INSTANCE
				.put(116, EnumPropertyValue
						.of(AutoFitMode.None));
		INSTANCE
				.put(117, WidthValue.of(3, 0));
		INSTANCE
				.put(118, BooleanPropertyValue.FALSE);
		INSTANCE
				.put(119, WidthValue.of(1, 0));
		INSTANCE
				.put(120, BooleanPropertyValue.TRUE);
		INSTANCE
				.put(121, BooleanPropertyValue.FALSE);
		INSTANCE
				.put(122, BooleanPropertyValue.FALSE);
		INSTANCE
				.put(123, BooleanPropertyValue.FALSE);

		// From here NULL_VALUE fills types with differing classes (IntPropertyValue, StringValue,
		// StyleValue). put() admits it with no type check.
		INSTANCE.put(124, PropertyValue.NULL_VALUE);
		INSTANCE.put(125, PropertyValue.NULL_VALUE);
		INSTANCE.put(126, PropertyValue.NULL_VALUE);
		INSTANCE.put(127, PropertyValue.NULL_VALUE);
		INSTANCE.put(128, PropertyValue.NULL_VALUE);
		INSTANCE.put(129, PropertyValue.NULL_VALUE);
		INSTANCE.put(130, PropertyValue.NULL_VALUE);
		INSTANCE.put(131, PropertyValue.NULL_VALUE);
		INSTANCE.put(132, EnumPropertyValue
				.of(TextBreakKind.None));

	}

	/**
	 * A type never appended, such as 100 or 133, yields no class and returns false, so put rejects
	 * any value for it except a NullValue.
	 */
	@Override
	public final boolean accepts(int type, PropertyValue value) {
		final Class<? extends PropertyValue> clazz = (Class<? extends PropertyValue>) TYPES
				.get(type);
		return clazz != null && clazz.isInstance(value);
	}

}
