/*
 * Stand-in for the host's OpenGL ES 1.0 renderer (GL10), for a host that has no OpenGL (the
 * Robolectric host, where EGL does not load). It is a plain stand-in, not a renderer: it takes every
 * call and draws nothing, so a frame read back with glReadPixels holds only the colour the last
 * glClearColor set. ChartRenderer draws through it where the platform has no EGL.
 */
package javax.microedition.khronos.opengles;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public final class GL10StandIn implements InvocationHandler {

	/**
	 * The clear colour as RGBA bytes.
	 */
	private final byte[] clear = new byte[4];

	private GL10StandIn() {
	}

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] {GL10.class}, new GL10StandIn());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (name.equals("glClearColor")) {
			for (int i = 0; i < 4; i++) {
				clear[i] = (byte) Math.round(Math.max(0F, Math.min(1F, (Float) args[i])) * 255);
			}
		} else if (name.equals("glReadPixels")) {
			readPixels((Integer) args[2], (Integer) args[3], (Buffer) args[6]);
		} else if (name.equals("equals")) {
			return proxy == args[0];
		} else if (name.equals("hashCode")) {
			return System.identityHashCode(proxy);
		} else if (name.equals("toString")) {
			return "GL10StandIn";
		}
		Class<?> type = method.getReturnType();
		if (type == int.class) {
			return 0;
		}
		if (type == boolean.class) {
			return false;
		}
		return null;
	}

	/**
	 * Fills the frame (RGBA bytes, or one int per pixel in the buffer's order) with the clear
	 * colour.
	 */
	private void readPixels(int width, int height, Buffer pixels) {
		int count = width * height;
		if (pixels instanceof ByteBuffer) {
			ByteBuffer bytes = (ByteBuffer) pixels;
			for (int i = 0; i < count; i++) {
				bytes.put(clear);
			}
		} else if (pixels instanceof IntBuffer) {
			IntBuffer ints = (IntBuffer) pixels;
			ByteBuffer one = ByteBuffer.wrap(clear.clone()).order(ints.order());
			int pixel = one.getInt(0);
			for (int i = 0; i < count; i++) {
				ints.put(pixel);
			}
		}
		pixels.rewind();
	}
}
