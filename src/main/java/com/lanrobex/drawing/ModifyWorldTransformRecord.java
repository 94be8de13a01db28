/*
 * Applies a metafile world-transform change: read takes the matrix through the superclass and then
 * a mode code, and draw combines that matrix with the canvas matrix or, when a layer is present,
 * with the layer matrix.
 */
package com.lanrobex.drawing;

import android.graphics.Matrix;
import android.util.Log;

public final class ModifyWorldTransformRecord extends TransformRecord
{
	private ConfigChangeReceiver mode;

	public ModifyWorldTransformRecord()
	{
		super(36);
	}

	@Override
	public final void draw(MetafileDeviceContext canvas)
	{
		if(this.mode == ConfigChangeReceiver.MWT_IDENTITY)
		{
			if(canvas.getLayer() == null)
				canvas.resetMatrix();
			else
				canvas.setLayerMatrix(new Matrix());
		}
		else if(this.mode == ConfigChangeReceiver.MWT_LEFTMULTIPLY)
		{
			// Canvas.concat pre-multiplies, so both branches put the record matrix on the left of
			// the current one.
			if(canvas.isLayerActive() && canvas.getLayerMatrix() != null)
				canvas.getLayerMatrix().preConcat(this.matrix);
			else
				canvas.getCanvas().concat(this.matrix);
		}
		else if(this.mode == ConfigChangeReceiver.MWT_RIGHTMULTIPLY)
		{
			if(canvas.getLayer() == null)
			{
				// Canvas.getMatrix returns a copy, so the product is written back with setMatrix,
				// even when postConcat reports failure.
				Matrix matrix = canvas.getCanvas().getMatrix();

				boolean success = matrix.postConcat(this.matrix);
				canvas.getCanvas().setMatrix(matrix);

				if(!success)
					Log.w("RENDER", "could not post concat on " + ModifyWorldTransformRecord.class.getSimpleName());
			}
			else
				canvas.getLayerMatrix().postConcat(this.matrix);
		}
		else if(this.mode == ConfigChangeReceiver.MWT_SET)
			this.setMatrix(canvas);
		else
			Log.w("ModifyWorldTransform", "unknown!!2");
	}
	
	@Override
	public final void read(RecordReader reader, int size)
	{
		super.read(reader, size);
		this.mode = ConfigChangeReceiver.fromCode(reader.readMode());
	}

	@Override
	public final String toString()
	{
		return super.toString() + "|" + this.matrix.toShortString() + " mode: " + this.mode.name();
	}
}
