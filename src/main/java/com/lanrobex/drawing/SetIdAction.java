/*
 * Record with type code 87 whose read ignores its int argument.
 */
package com.lanrobex.drawing;

public final class SetIdAction extends PolylineRecord {

	public SetIdAction() {
		super(87);
	}

	@Override
	public final void read(RecordReader reader, int i) {
		super.read(reader);
	}
}
