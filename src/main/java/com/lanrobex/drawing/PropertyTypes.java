package com.lanrobex.drawing;

import android.util.SparseArray;

public class PropertyTypes extends PropertyValueMap
{
	public static final PropertyTypes NONE = new PropertyTypes()
	{
		@Override
		public final boolean isDisabled()
		{
			return true;
		}
	};

	/**
	 * All three checks must pass: not disabled, an id that is registered, and a value of the
	 * registered class. A null value fails isInstance.
	 */
	@Override
	public final boolean accepts(int propId, PropertyValue value)
	{
		Class type = typeById.get(propId);
		return (!this.isDisabled()) && type != null && type.isInstance(value);
	}

	public boolean isDisabled()
	{
		return false;
	}
	/**
	 * Declared after NONE, but building NONE does not touch this map, so the static order holds.
	 */
	private static final SparseArray<Class<? extends PropertyValue>> typeById = new SparseArray<Class<? extends PropertyValue>>();
	static
	{
		int base = 1700;
		PropertyNames pn = PropertyNames.getInstance();
		pn.registerConstants(PropertyTypes.class, base);
		// Ids run from 1701 to 1713 in line order, so 1701 maps to StringValue and 1702 to
		// IntPropertyValue. Inserting a line shifts every later id. Keys rise, which suits
		// SparseArray.append.
		int key = base + 1;

		typeById.append(key++/* pid */, StringValue.class);
		typeById.append(key++/* pid */, IntPropertyValue.class);
		typeById.append(key++/* pid */, PanoseValue.class);
		typeById.append(key++/* pid */, EnumPropertyValue.class);
		typeById.append(key++/* pid */, IntPropertyValue.class);
		typeById.append(key++/* pid */, IntArrayValue.class);
		typeById.append(key++/* pid */, StringValue.class);
		typeById.append(key++/* pid */, BooleanPropertyValue.class);
		typeById.append(key++/* pid */, BooleanPropertyValue.class);
		typeById.append(key++/* pid */, BooleanPropertyValue.class);
		typeById.append(key++/* pid */, BooleanPropertyValue.class);
		typeById.append(key++/* pid */, BooleanPropertyValue.class);
		typeById.append(key++/* pid */, StringValue.class);

	}
}
