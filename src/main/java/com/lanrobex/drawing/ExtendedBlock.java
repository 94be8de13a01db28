/*
 * A StreamBlock whose constructors only forward to the superclass.
 */
package com.lanrobex.drawing;

public final class ExtendedBlock extends StreamBlock

{
	public ExtendedBlock() {
	}

	public ExtendedBlock(CachedStreamReader root, int position) {
		super(root, position);
	}
}
