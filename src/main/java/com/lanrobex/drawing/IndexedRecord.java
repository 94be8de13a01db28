/*
 * Reads an int index and then a SolidBrush from the record stream, and draw stores that brush in
 * the canvas object slot at that index. The no-argument form uses record type 39.
 */
package com.lanrobex.drawing;

import java.io.EOFException;

public class IndexedRecord extends Record {

	protected int index;
	protected SolidBrush payload;

	public IndexedRecord() {
		super(39);
	}

	public IndexedRecord(int type) {
		super(type);
	}

	public void draw(MetafileDeviceContext canvas) {
		canvas.setObject(this.index, this.payload);
	}

	public void read(RecordReader reader, int size) throws EOFException {
		this.index = reader.readInt();
		this.payload = new SolidBrush();
		this.payload.read(reader);
	}

	public String toString() {
		return super.toString() + " index " + this.index + "; "
				+ this.payload.toString();
	}
}
