package com.lanrobex.drawing;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL10StandIn;

/**
 * Draws a ChartStyle off-screen, on an OpenGL ES 1.0 pixel buffer surface of EGL, and reads each
 * frame back: one int per pixel holding its RGBA bytes in the platform's byte order, rows from the
 * bottom up. Where the platform has no EGL at all (a host without OpenGL) it draws through the
 * host's stand-in GL10 instead.
 */
public final class ChartRenderer {

	private static final int[] CONFIG = {EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_RED_SIZE, 8,
			EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 16,
			EGL10.EGL_NONE};

	private EGL10 egl;

	private EGLDisplay display;

	private EGLConfig config;

	private EGLContext context;

	private EGLSurface surface;

	private GL10 gl;

	private ChartStyle renderer;

	private int width;

	private int height;

	/**
	 * Whether the renderer has been told the surface's present size.
	 */
	private boolean sized;

	public ChartRenderer(int width, int height) throws RenderException {
		this.width = width;
		this.height = height;
		try {
			egl = (EGL10) EGLContext.getEGL();
		} catch (LinkageError e) {
			gl = GL10StandIn.create();
			return;
		}
		display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
			throw new RenderException("No EGL display");
		}
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		if (!egl.eglChooseConfig(display, CONFIG, configs, 1, count) || count[0] == 0) {
			egl.eglTerminate(display);
			throw new RenderException("No EGL configuration for a pixel buffer");
		}
		config = configs[0];
		context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
		if (context == null || context == EGL10.EGL_NO_CONTEXT) {
			int error = egl.eglGetError();
			egl.eglTerminate(display);
			throw new RenderException("No EGL context: " + error);
		}
		gl = (GL10) context.getGL();
	}

	/**
	 * Whether charts can be drawn off-screen here: the platform's EGL has a display, or the
	 * platform has no EGL and the host's stand-in draws.
	 */
	public static boolean isSupported() {
		try {
			EGL10 egl = (EGL10) EGLContext.getEGL();
			EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			return display != EGL10.EGL_NO_DISPLAY && egl.eglInitialize(display, new int[2]);
		} catch (LinkageError e) {
			return true;
		}
	}

	public final void setRenderer(ChartStyle renderer) throws RenderException {
		this.renderer = renderer;
		makeCurrent();
		renderer.onSurfaceCreated(gl);
		sized = false;
	}

	public final void setSize(int width, int height) throws RenderException {
		if (width != this.width || height != this.height) {
			this.width = width;
			this.height = height;
			sized = false;
			if (surface != null) {
				egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				egl.eglDestroySurface(display, surface);
				surface = null;
			}
		}
	}

	/**
	 * Draws a frame at the present size and returns its pixels.
	 */
	public final int[] render() throws RenderException {
		if (renderer == null || width <= 0 || height <= 0) {
			throw new RenderException("Nothing to render");
		}
		makeCurrent();
		if (!sized) {
			renderer.onSurfaceChanged(gl, width, height);
			sized = true;
		}
		renderer.onDrawFrame(gl);
		IntBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
		gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
		int[] result = new int[width * height];
		pixels.get(result);
		return result;
	}

	/**
	 * Makes the context current on this thread, with a surface of the present size.
	 */
	private void makeCurrent() throws RenderException {
		if (egl == null) {
			return;
		}
		if (surface == null && width > 0 && height > 0) {
			surface = egl.eglCreatePbufferSurface(display, config,
					new int[] {EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
			if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
				surface = null;
				throw new RenderException("No EGL surface: " + egl.eglGetError());
			}
		}
		EGLSurface current = surface == null ? EGL10.EGL_NO_SURFACE : surface;
		if (!egl.eglMakeCurrent(display, current, current, context)) {
			throw new RenderException("EGL context not current: " + egl.eglGetError());
		}
	}
}
