/*
 * Typed property map for types 804 to 813, built once as INSTANCE, where every type defaults to a
 * style over RunPropertySet.INSTANCE; PROXY resolves against that instance.
 */
package com.lanrobex.drawing;

import android.util.SparseArray;

public final class FramePropertySet extends PropertyValueMap {

	private final static SparseArray TYPES = new SparseArray();

	public final static FramePropertySet INSTANCE;
	public final static StylePropertyResolver PROXY;

	/**
	 * Nine ids, 805 through 813; with 804 they are all the types accepts allows, each only as a
	 * StyleValue.
	 */
	public final static int[] LIST_IDS;

	static {
		INSTANCE = new FramePropertySet();
		PROXY = new FramePropertyResolver(INSTANCE);

		PropertyNames.getInstance().registerConstants(FramePropertySet.class,
				800);

		int[] LIST_IDS_tmp = { 805, 806, 807,
				808, 809, 810, 811,
				812, 813, };
		LIST_IDS = LIST_IDS_tmp;

		TYPES.append(804, StyleValue.class);
		for (int t : LIST_IDS) {
			TYPES.append(t, StyleValue.class);
		}

		// These puts must come after the TYPES appends, because put calls accepts and a type not
		// yet appended would throw during class initialization.
		INSTANCE.put(804, StyleValue.of(RunPropertySet.INSTANCE));
		for (int t : LIST_IDS) {
			INSTANCE.put(t, StyleValue.of(RunPropertySet.INSTANCE));
		}
	}

	@Override
	public final boolean accepts(int type, PropertyValue value) {
		final Class<? extends PropertyValue> clazz = (Class<? extends PropertyValue>) TYPES
				.get(type);
		return clazz != null && clazz.isInstance(value);
	}

}
