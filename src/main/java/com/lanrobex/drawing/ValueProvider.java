/*
 * Serializable source of a property value that is resolved against a context; of wraps a fixed
 * value in a ConstantValueProvider.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public abstract class ValueProvider implements Serializable {

	public abstract PropertyValue resolve(PropertyContext ctx);

	public abstract DrawingColor getFormat();

	public static ValueProvider of(PropertyValue constantValue) {
		return new ConstantValueProvider(constantValue);
	}

}
