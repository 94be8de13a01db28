/*
 * Reads record 529 as two ints, x then y, kept as an offset pair.
 */
package com.lanrobex.drawing;

import java.io.EOFException;

public final class OffsetRecord extends Record
{
    private int x;
    
    private int y;

    public OffsetRecord()
	{
		super(529);
	}

	@Override
	public void read(RecordReader reader, int size)
			throws EOFException {
		this.x=reader.readInt();
		this.y=reader.readInt();
	}
}
