package com.lanrobex.drawing;

/**
 * Turns slide lengths (EMU) into pixels at a scale. At scale 1 a slide is shown at 96 dots per
 * inch, so 9525 EMU make one pixel.
 */
public abstract class SlideScaler {

	/**
	 * EMU per pixel at scale 1.
	 */
	public static final float EMU_PER_PIXEL = 9525F;

	private float scale = 1.0F;

	public final void setScale(float scale) {
		this.scale = scale;
	}

	public final float getScale() {
		return scale;
	}

	/**
	 * The length in pixels at the current scale.
	 */
	public float measure(int emu) {
		return emu * scale / EMU_PER_PIXEL;
	}

	public final float measure(long emu) {
		return emu * scale / EMU_PER_PIXEL;
	}
}
