/*
 * Resolver over a FramePropertySet that starts with its inherited parent field set to null.
 */
package com.lanrobex.drawing;

final class FramePropertyResolver extends StylePropertyResolver {

	FramePropertyResolver(FramePropertySet set) {
		super(set);
		parent = null;
	}

}
