/*
 * A DataSeries subtype that adds only its index and length constructor.
 */
package com.lanrobex.drawing;

public final class PixelSize extends DataSeries {

	public PixelSize(int idx, int length) {
		super(idx, length);
	}

}
