/*
 * Reads a page-setup record: a paper geometry code, a bitmap format code and eight words in a
 * fixed order. It then moves the reader to the origin and the opposite corner, and decodes any
 * trailing bytes as a bitmap.
 */
package com.lanrobex.drawing;

import android.graphics.Bitmap;

public final class PageSetupRecord extends PageSetupBase
{
   

	@Override
	public void read(RecordReader reader, int size)
	{
		GeometryType type=GeometryType.fromCode(reader.readUnsignedShort());
		super.paperSize=type;
		
		BitmapFormat bitmapFormat = BitmapFormat.fromCode(reader.readWord());
		super.bitmapFormat=bitmapFormat;
		
		int copies=reader.readWord();
		super.copies=copies;
		
		int horizontalDpi=reader.readWord();
		super.horizontalDpi=horizontalDpi;
		
		int verticalDpi=reader.readWord();
		super.verticalDpi=verticalDpi;
		
		int margin=reader.readWord();
		super.margin=margin;
		
		int height=reader.readWord();
		super.height=height;
		
		int width=reader.readWord();
		super.width=width;
		
		int originY=reader.readWord();
		super.originY=originY;
		
		int originX=reader.readWord();
		// The reader is cast to PositionedReader just below, so this record must be read through
		// one.
		super.originX=originX;
		
		((PositionedReader) reader).moveTo(originX, originY);
		((PositionedReader) reader).moveTo(originX+width, originY+height);
		
		// The rest of the record after the 22-byte header is the bitmap data.
		if (size > 22)
		{
			// Example: size 122 passes 100 bytes to the decoder; a size of 22 or less leaves the
			// bitmap unset.
			byte[] bytes=reader.readBlock(size-22);
			
			Bitmap bitmap=MetafileBitmapDecoder.decode(bytes);
			super.bitmap=bitmap;
		}
	}

}
