/*
 * Named field-code value with an optional parameter map; two values match when their names are
 * equal, whatever their parameters hold.
 */
package com.lanrobex.drawing;

import java.util.Map;

public class FieldCodeValue implements PropertyValue {

	public FieldCodeValue(String name, Map parameters) {
		super();
		this.name = name;
		this.parameters = parameters;
	}

	/**
	 * This constructor leaves parameters null, so getParameters returns null for such a value.
	 */
	public FieldCodeValue(String name) {
		super();
		this.name = name;
	}

	private String name;

	private Map parameters;

	public final Map getParameters() {
		return parameters;
	}

	public final String getName() {
		return name;
	}

	@Override
	public final boolean matches(PropertyValue o) {
		boolean ret = false;
		if (FieldCodeValue.class.isInstance(o)) {
			FieldCodeValue other = (FieldCodeValue) o;
			ret = this.name.equals(other.name);
		}
		return ret;
	}

}
