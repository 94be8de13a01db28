/*
 * Holds default slide property values and the class each id accepts. Ids 1001 to 1007 take
 * booleans that default to FALSE, 1008 takes a Fill that defaults to the no-line shape, and 1010
 * takes a source binding. Id 1009 is never registered, so accepts() is false for it.
 */
package com.lanrobex.drawing;

import android.util.SparseArray;

public class SlideRegistry extends PropertyValueMap{
	public static final SlideRegistry INSTANCE = new SlideRegistry();

	private static final SparseArray classMap = new SparseArray();
	static{
		PropertyNames.getInstance().registerConstants(SlideRegistry.class , 1000);
		classMap.append(1001, BooleanPropertyValue.class);
		classMap.append(1002, BooleanPropertyValue.class);
		classMap.append(1003, BooleanPropertyValue.class);
		classMap.append(1004, BooleanPropertyValue.class);
		classMap.append(1005, BooleanPropertyValue.class);
		classMap.append(1006, BooleanPropertyValue.class);
		classMap.append(1007, BooleanPropertyValue.class);
		classMap.append(1008, Fill.class);
		classMap.append(1010, SourceBinding.class);

		INSTANCE.put(1001, BooleanPropertyValue.FALSE);
		INSTANCE.put(1002, BooleanPropertyValue.FALSE);
		INSTANCE.put(1003, BooleanPropertyValue.FALSE);
		INSTANCE.put(1004, BooleanPropertyValue.FALSE);
		INSTANCE.put(1005, BooleanPropertyValue.FALSE);
		INSTANCE.put(1006, BooleanPropertyValue.FALSE);
		INSTANCE.put(1007, BooleanPropertyValue.FALSE);
		INSTANCE.put(1008, ShapeNoLine.getInstance());
		// Reading TableRegistry.INSTANCE here makes the JVM initialize TableRegistry first,
		// running its static block if it has not yet run.
		INSTANCE.put(1010, SourceBinding.of(ContextPropertySource.of(StyleValue.of(TableRegistry.INSTANCE))));
	}

	@Override
	public final boolean accepts(int id, PropertyValue value) {
		Class cls = (Class) classMap.get(id);
		return cls != null && cls.isInstance(value);
	}
}
