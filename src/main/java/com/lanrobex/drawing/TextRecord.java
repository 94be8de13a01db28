/*
 * Reads record 1313 as a byte string followed by a position, and draws it as a plain text item at
 * (x, y).
 */
package com.lanrobex.drawing;

import android.graphics.Point;

import java.io.EOFException;

public final class TextRecord extends Record
{
	private int length;
	
	private byte[] text;

	private int x;
	
	private int y;
	

	public TextRecord()
	{
		super(1313);
	}

	@Override
	public void draw(MetafileDeviceContext canvas)
	{
		TextItem textItem=new PlainTextItem();
		textItem.position=new Point(this.x,this.y);
		textItem.data=this.text;
		canvas.drawItem(textItem, 2, 1.0f, 1.0f);
	}
	

	@Override
	public void read(RecordReader reader, int size)
			throws EOFException {
		this.length=reader.readInt();
		// A non-positive length is made positive, and if it then reaches size minus 6 the text is
		// left empty. Example: length -4 with size 20 reads four bytes.
		if(length<=0){
			this.length=Math.abs(length);
			if(length>=size-6)
				text=new byte[0];
			else{
				this.text=reader.readBytes(length);
			}
		}else{
			this.text=reader.readBytes(length);
		}
		// For odd lengths, padding is skipped so the position ints are read from the right place.
		if (length%2==1)
		{
			reader.skipPadding();
		}
		this.y=reader.readInt();
		this.x=reader.readInt();
		
	}

	@Override
	public String toString() {
		return super.toString()+" text: "+new String(text)+" x: "+x+" y: "+y;
	}

}
