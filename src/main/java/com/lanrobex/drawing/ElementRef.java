/*
 * Reference to element properties, resolved through a context; of makes an indexed reference with
 * a color key, ofElement a direct wrapper of a set.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public abstract class ElementRef implements Serializable {

	public static ElementRef of(final int index, final DrawingColor key) {
		return new IndexedElementRef(index, key);
	}

	public static ElementRef ofElement(final StylePropertySet element) {
		return new DirectElementRef(element);
	}

	public abstract InheritedShapeProperties resolve(PropertyContext context);

	public abstract DrawingColor getKey();

}
