/*
 * Reads record 259's single short and converts it to a MapMode value.
 */
package com.lanrobex.drawing;

public final class EnumRecord extends EnumBase
{
	public EnumRecord()
	{
		super(259);
	}

    @Override
    public void read(RecordReader reader, int size)
    {
    	super.value=MapMode.fromCode(reader.readShort());
    }
}
