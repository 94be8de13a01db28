/*
 * A record with no payload of its own that, when drawn, starts a fresh path on the device context.
 */
package com.lanrobex.drawing;

import android.graphics.Matrix;
import android.graphics.Path;

public final class FillPathCommand extends Record {

	public FillPathCommand() {
		super(0x003B);
	}

	@Override
	public final void read(RecordReader root, int version) {

	}

	/**
	 * Resets the path state in this order: a new path using the current fill type, an identity
	 * transform, the open flag, an empty last path, and then onPathBegin.
	 */
	@Override
	public final void draw(MetafileDeviceContext canvas) {
		Path path = new Path();
		path.setFillType(canvas.getFillType());
		canvas.setCurrentPath(path);
		canvas.setPathTransform(new Matrix());
		canvas.setPathOpen(true);
		canvas.setLastPath(new Path());
		
		canvas.onPathBegin();
	}
}
