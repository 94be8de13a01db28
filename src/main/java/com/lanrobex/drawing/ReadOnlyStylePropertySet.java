/*
 * Style set whose accepts rejects every value, leaving only NullValue puts possible.
 */
package com.lanrobex.drawing;

final class ReadOnlyStylePropertySet extends StylePropertySet {

	@Override
	public final boolean isReadOnly() {
		return true;
	}

}
