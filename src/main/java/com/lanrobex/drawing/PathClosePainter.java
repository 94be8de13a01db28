package com.lanrobex.drawing;

import android.graphics.Path;
import android.util.Log;

public final class PathClosePainter extends Record {
	public PathClosePainter() {
		super(61);
	}

	@Override
	public final void read(RecordReader input, int end) {
	}

	@Override
	public final void draw(MetafileDeviceContext canvas) {
		if (canvas.getPathContainer() == null
				|| canvas.getCurrentPath() == null) {
			Log.w("MFWARN", "path null");
			return;
		}
		canvas.getCurrentPath().close();
		canvas.getPathContainer().addPath(canvas.getCurrentPath());
		canvas.setCurrentPath((Path) null);
	}
}
