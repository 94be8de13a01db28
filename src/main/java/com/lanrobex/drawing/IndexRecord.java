/*
 * Reads record 313 as a single signed short kept as an index.
 */
package com.lanrobex.drawing;

public final class IndexRecord extends Record {
	
    private int index;

    public IndexRecord() {
		super(313);
	}

	@Override
	public void read(RecordReader reader, int size) {
	    this.index = reader.readShort();
	}
	
}
