package com.lanrobex.drawing;

import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A part of a 3D chart scene (a wall, its grid, a bar): it builds its vertex buffers once the GL
 * surface exists, draws them on each frame and lets them go when the scene is dropped.
 */
public abstract class GlChartElement {

	/**
	 * The subclasses keep the environment they draw against themselves.
	 */
	public GlChartElement(ChartEnvironment environment) {
	}

	/**
	 * Builds the element's buffers; called after the surface has its size.
	 */
	public void buildGeometry(GL10 gl) {
	}

	public void render(GL10 gl) {
	}

	public void release() {
	}

	/**
	 * The values in a direct buffer in native order, as glVertexPointer reads them.
	 */
	protected static FloatBuffer toFloatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}

	protected static ShortBuffer toShortBuffer(short[] values) {
		ShortBuffer buffer = ByteBuffer.allocateDirect(values.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}

	/**
	 * Sets the colour and width of the lines drawn next from a line style: its fill's colour (the
	 * style's key colour in place of the placeholder colour) and its width in EMU, at least one
	 * pixel. Without a style or a solid line the lines are a light grey.
	 */
	protected final void applyStyle(GL10 gl, ElementRef style, ChartEnvironment environment) {
		int color = 0xFFD9D9D9;
		float width = 1F;
		InheritedShapeProperties line = style == null || environment.getSource() == null ? null : style.resolve(environment.getSource());
		if (line != null) {
			Fill fill = line.getFillStyle();
			if (fill instanceof SolidFill) {
				ColorScheme colors = environment.getStyle();
				if (style.getKey() != null) {
					colors = new StyleColorOverride(colors, style.getKey());
				}
				color = ((SolidFill) fill).getColor().resolve(colors);
			}
			PropertyValue w = line.getProperty(1801);
			if (w instanceof WidthValue) {
				width = Math.max(1F, ((WidthValue) w).value() / SlideScaler.EMU_PER_PIXEL);
			}
		}
		gl.glColor4f(Color.red(color) / 255F, Color.green(color) / 255F, Color.blue(color) / 255F, Color.alpha(color) / 255F);
		gl.glLineWidth(width);
	}
}
