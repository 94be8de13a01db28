package com.lanrobex.drawing;

import java.io.EOFException;

public final class FlagRecord2 extends FlagBase
{
    private int flag;

    public FlagRecord2()
	{
		super(295);
	}

	@Override
	public void read(RecordReader reader, int size)
			throws EOFException {
		this.flag=reader.readInt();
	}
}
