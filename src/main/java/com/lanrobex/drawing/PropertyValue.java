/*
 * Serializable property value compared through matches; NULL_VALUE is the shared empty value.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public interface PropertyValue extends Serializable {

	public final static PropertyValue NULL_VALUE = new NullValue();

	public boolean matches(PropertyValue other);

}
