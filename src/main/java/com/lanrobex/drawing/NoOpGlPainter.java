/*
 * A GlPainter whose apply changes nothing; FillSetup uses it for non-solid fills.
 */
package com.lanrobex.drawing;

import javax.microedition.khronos.opengles.GL10;

final class NoOpGlPainter implements GlPainter {

	private NoOpGlPainter() {
	}

	NoOpGlPainter(byte unused) {
		this();
	}

	@Override
	public final void apply(GL10 gl) {
	}

}
