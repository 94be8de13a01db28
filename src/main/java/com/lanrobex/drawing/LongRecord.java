/*
 * Reads record 521 as one long; the read is declared to throw EOFException.
 */
package com.lanrobex.drawing;

import java.io.EOFException;

public final class LongRecord extends LongBase {
	
	public LongRecord() {
		super(521);
	}

	@Override
	public void read(RecordReader reader, int size) throws EOFException
	{
		super.value=reader.readLong();
	}
}
