/*
 * Holds one text run property, id 1101, which accepts WidthValue and defaults to a type-2 width of
 * 0; accepts() rejects every other id.
 */
package com.lanrobex.drawing;

import android.util.SparseArray;

public class TextRunRegistry extends PropertyValueMap {
	public static final TextRunRegistry INSTANCE = new TextRunRegistry();

	private static final SparseArray classMap = new SparseArray();
	static{
		PropertyNames.getInstance().registerConstants(TextRunRegistry.class , 1100);
		classMap.append(1101, WidthValue.class);
		INSTANCE.put(1101, WidthValue.EMUS_DEFAULT);
	}

	@Override
	public final boolean accepts(int id, PropertyValue value) {
		Class cls = (Class) classMap.get(id);
		return cls != null && cls.isInstance(value);
	}
}
