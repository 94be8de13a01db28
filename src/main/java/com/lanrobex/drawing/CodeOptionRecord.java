/*
 * Reads record 260 as a code looked up in CodeTable, plus an optional extra word.
 */
package com.lanrobex.drawing;

public final class CodeOptionRecord extends CodeOptionBase
{
    private int extra;
    
    public CodeOptionRecord()
	{
		super(260);
	}

    @Override
    public void read(RecordReader reader, int size)
    {
    	super.value = CodeTable.fromCode(reader.readShort());
    	// Only records longer than two bytes carry the extra word; otherwise it stays 0.
    	if (size > 2)
    	{
    		this.extra=reader.readWord();
    	}
    }
}
