package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

/**
 * Base class for all of the child elements of <coreProperties> in the core
 * properties part file.
 */
abstract class PropertyBase extends TextElement {
	WeakReference owner;

	public PropertyBase(int ns, String name, CorePropertiesPart owner) {
		super(-4, name);
		if (owner != null) {
			this.owner = new WeakReference(owner);
		}
	}
}
