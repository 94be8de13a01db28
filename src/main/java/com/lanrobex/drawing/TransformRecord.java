package com.lanrobex.drawing;

import android.graphics.Matrix;

/**
 * A record with a world transform (XFORM: six floats). Played as it stands it sets the world
 * transform (SETWORLDTRANSFORM).
 */
public class TransformRecord extends Record {

	protected Matrix matrix;

	public TransformRecord(int id) {
		super(id);
	}

	@Override
	public void read(RecordReader reader, int size) {
		float m11 = Float.intBitsToFloat(reader.readLong());
		float m12 = Float.intBitsToFloat(reader.readLong());
		float m21 = Float.intBitsToFloat(reader.readLong());
		float m22 = Float.intBitsToFloat(reader.readLong());
		float dx = Float.intBitsToFloat(reader.readLong());
		float dy = Float.intBitsToFloat(reader.readLong());
		matrix = new Matrix();
		matrix.setValues(new float[] { m11, m21, dx, m12, m22, dy, 0, 0, 1 });
	}

	/** Makes the record's matrix the world transform. */
	protected final void setMatrix(MetafileDeviceContext canvas) {
		canvas.setWorldTransform(matrix);
	}

	@Override
	public void draw(MetafileDeviceContext canvas) {
		setMatrix(canvas);
	}
}
