/*
 * Reference to a fill resolved through a property context; of builds an indexed reference with a
 * color key.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public abstract class StyleRef implements Serializable {

	public static StyleRef of(final int index, final DrawingColor key) {
		return new IndexStyleRef(index, key);
	}

	public abstract Fill resolve(PropertyContext context);

	public abstract DrawingColor getKey();

}
