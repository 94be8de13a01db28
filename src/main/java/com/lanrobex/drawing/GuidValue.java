/*
 * Property value wrapping a UUID; matches() compares UUIDs with equals, so separate objects
 * holding the same id match.
 */
package com.lanrobex.drawing;

import java.util.UUID;

public class GuidValue implements PropertyValue {
	public GuidValue(UUID guid) {
		this.guid = guid;
	}

	public final UUID guid() {
		return guid;
	}

	private UUID guid;

	@Override
	public final boolean matches(PropertyValue other) {
		return GuidValue.class.isInstance(other)? ((GuidValue) other).guid.equals(guid):false;
	}

}
