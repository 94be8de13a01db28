/*
 * Process-wide registry from property type id to constant name, read by PropertyValueMap.toString
 * and filled from the property sets' static blocks.
 */
package com.lanrobex.drawing;

import android.util.SparseArray;

import java.lang.reflect.Field;

public final class PropertyNames {

	private static final PropertyNames INSTANCE = new PropertyNames();
	private SparseArray names = new SparseArray();

	public static PropertyNames getInstance() {
		return INSTANCE;
	}

	private PropertyNames() {
		super();
	}

	/**
	 * Preconditions.checkArgument rejects a key that already has a name, so two constants with the
	 * same value collide here.
	 */
	public final void register(int key, String value) {
		Preconditions.checkArgument(names.get(key) == null);
		names.put(key, value);
	}

	/**
	 * Takes each declared int field whose modifiers are exactly public static final (25) and whose
	 * value is at least minValue. The receiver passed to getInt is ignored for static fields, and
	 * a field whose value cannot be read is skipped.
	 */
	public final void registerConstants(Class type, int minValue) {
		for (Field field : type.getDeclaredFields()) {
			final Class<?> fieldType = field.getType();
			// 25 = public static final
			if (fieldType.isPrimitive() && fieldType.equals(Integer.TYPE)
					&& field.getModifiers() == 25) {
				final int value;
				try {
					value = field.getInt(0);
					if (value >= minValue) {
						register(value, field.getName());
					}
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				}
			}
		}
	}

	public final String getName(int key) {
		return (String) names.get(key);
	}

}
