/*
 * A metafile record with type code 1565. It reads an unsigned short shape code and four ints, and
 * moves a PositionedReader to two points built from them. draw maps the code to a GeometryType and
 * configures a MetafileShape with the canvas position and width plus the stored values.
 */
package com.lanrobex.drawing;

import java.io.EOFException;

public final class PatBltRecord extends Record
{
    private int shapeType;
    
    private int rotation;
    
    private int widthValue;
    
    private int heightValue;
    
    private int offsetX;

    public PatBltRecord()
	{
		super(1565);
	}

	@Override
	public void draw(MetafileDeviceContext canvas)
	{
		MetafileShape shapeElement=new MetafileShape();
		// The shape code read in read() selects the geometry here.
		GeometryType type=GeometryType.fromCode(shapeType);
		shapeElement.configure(null, canvas.getX(), canvas.getY(), canvas.getWidth(), 0,0,0,0, this.offsetX,this.heightValue,widthValue,rotation,type);
	}
	

	@Override
	public void read(RecordReader reader, int size)
			throws EOFException
	{
		this.shapeType=reader.readUnsignedShort();
		this.rotation=reader.readInt();
		this.widthValue=reader.readInt();
		this.heightValue=reader.readInt();
		this.offsetX=reader.readInt();
		
		((PositionedReader) reader).moveTo(this.offsetX, this.heightValue);
		((PositionedReader) reader).moveTo(this.offsetX+this.widthValue, this.heightValue+this.rotation);
	}

	 
}
