/*
 * Reads record 301 as one short into the inherited value field.
 */
package com.lanrobex.drawing;

public final class ExtValueRecord extends ExtValueBase
{
	public ExtValueRecord()
	{
		super(301);
	}

	@Override
	public void read(RecordReader reader, int size) {
		this.value=reader.readShort();
	}

}
