package com.lanrobex.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays metafile records onto an Android canvas: the device context of the metafile with its
 * object table, selected pen, brush and font, path bracket and the mapping of the picture's
 * coordinates onto the canvas.
 */
public final class MetafileDeviceContext {

	private final Canvas canvas;
	private final Rect bounds;
	private final int width;
	private final int height;
	private final boolean wmf;

	private final SparseArray<GdiObject> objects = new SparseArray<GdiObject>();
	private Paint pen;
	private Paint brush;
	private DefaultFont font;
	private int textColor = Color.BLACK;
	private int textAlign;
	private int backgroundMode;
	private MapMode mapMode = MapMode.MM_TEXT;
	private Path.FillType fillType = Path.FillType.EVEN_ODD;

	private final Point windowOrigin = new Point();
	private final Point windowExtent = new Point();
	private final Point viewportOrigin = new Point();
	private final Point viewportExtent = new Point();
	private final Matrix mapping = new Matrix();

	private Path currentPath;
	private Path pathContainer;
	private Path lastAdded;
	private boolean pathOpen;
	private Matrix pathTransform;
	private Path pendingClip;
	private Matrix layerMatrix;

	private final List<Object[]> savedStates = new ArrayList<Object[]>();

	/**
	 * @param bounds the picture's bounds (RecordReader.getBounds), drawn onto width x height
	 */
	public MetafileDeviceContext(Canvas canvas, Rect bounds, int width, int height, boolean wmf) {
		this.canvas = canvas;
		this.bounds = new Rect(bounds);
		this.width = width;
		this.height = height;
		this.wmf = wmf;
		windowOrigin.set(bounds.left, bounds.top);
		windowExtent.set(bounds.width(), bounds.height());
		StockObjects.getStockObject(StockObjectType.WHITE_BRUSH).draw(this);
		StockObjects.getStockObject(StockObjectType.BLACK_PEN).draw(this);
		updateMapping();
	}

	/**
	 * Plays the records of the reader until its end or its end-of-file record. Each record is
	 * played on its own: one that fails is left out. Stops early when the options are cancelled.
	 */
	public final void play(RecordReader reader, RenderOptions options) throws java.io.IOException {
		Record record;
		while ((record = reader.readRecord()) != null && !(record instanceof DrawableRecord)) {
			if (options != null && options.isCancelled()) {
				return;
			}
			try {
				record.draw(this);
			} catch (RuntimeException e) {
				android.util.Log.w("MFWARN", "record not drawn: " + record, e);
			}
		}
	}

	private void updateMapping() {
		mapping.reset();
		float sx = windowExtent.x == 0 ? 1f : (float) width / windowExtent.x;
		float sy = windowExtent.y == 0 ? 1f : (float) height / windowExtent.y;
		mapping.setTranslate(-windowOrigin.x, -windowOrigin.y);
		mapping.postScale(sx, sy);
		canvas.setMatrix(mapping);
	}

	public final Canvas getCanvas() {
		return canvas;
	}

	public final int getX() {
		return bounds.left;
	}

	public final int getY() {
		return bounds.top;
	}

	public final int getWidth() {
		return bounds.width();
	}

	// -- object table

	/** Puts an object created by a record into the object table under index. */
	public final void setObject(int index, GdiObject object) {
		objects.put(index, object);
	}

	/** Puts an object into the first free slot of the table, as WMF creation records do. */
	public final void addObject(GdiObject object) {
		int index = 0;
		while (objects.get(index) != null) {
			index++;
		}
		objects.put(index, object);
	}

	/** Selects the object of the table, or a stock object (high bit set in an EMF). */
	public final void selectObject(int index) {
		GdiObject object;
		if (!wmf && (index & 0x80000000) != 0) {
			object = StockObjects.getStockObject(StockObjectType.fromCode(index & 0x7fffffff));
		} else {
			object = objects.get(index);
		}
		if (object != null) {
			object.draw(this);
		}
	}

	public final void deleteObject(int index) {
		objects.remove(index);
	}

	public final void selectPen(Paint paint) {
		pen = paint;
	}

	/** Selects a pen given as its paint. */
	public final void setPaint(Paint paint) {
		selectPen(paint);
	}

	public final void selectBrush(Paint paint) {
		brush = paint;
	}

	public final void selectFont(DefaultFont font) {
		this.font = font;
	}

	/** Selects a pattern brush of the bitmap. */
	public final void drawBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			brush = paint;
		}
	}

	// -- device context state

	public final void setTextColor(int color) {
		textColor = color;
	}

	public final void setTextAlign(int align) {
		textAlign = align;
	}

	public final void setBackgroundMode(int mode) {
		backgroundMode = mode;
	}

	public final void setMapMode(MapMode mode) {
		mapMode = mode;
	}

	/** 1 = alternate, 2 = winding. */
	public final void setPolyFillMode(int mode) {
		fillType = mode == 2 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;
	}

	public final Path.FillType getFillType() {
		return fillType;
	}

	public final void setWindowOrigin(Point origin) {
		windowOrigin.set(origin.x, origin.y);
	}

	public final void setWindowExtent(Rect extent) {
		windowExtent.set(extent.width(), extent.height());
	}

	public final void setViewportOrigin(Point origin) {
		viewportOrigin.set(origin.x, origin.y);
	}

	public final void setViewportExtent(Rect extent) {
		viewportExtent.set(extent.width(), extent.height());
	}

	/** Maps the window onto the canvas again after the window has changed. */
	public final void restore() {
		updateMapping();
	}

	/** Drops the world transform: only the window's mapping stays. */
	public final void resetMatrix() {
		canvas.setMatrix(mapping);
	}

	/** The world transform given: it applies on top of the window's mapping. */
	public final void setWorldTransform(Matrix matrix) {
		Matrix combined = new Matrix(mapping);
		combined.preConcat(matrix);
		canvas.setMatrix(combined);
	}

	/** Saves the device context (SAVEDC). */
	public final void saveState() {
		canvas.save();
		savedStates.add(new Object[] { pen, brush, font, fillType, Integer.valueOf(textColor) });
	}

	/** Restores a saved device context: a negative count goes back that many saves. */
	public final void restoreState(int count) {
		int index = count < 0 ? savedStates.size() + count : count - 1;
		if (index < 0 || index >= savedStates.size()) {
			return;
		}
		Object[] state = savedStates.get(index);
		pen = (Paint) state[0];
		brush = (Paint) state[1];
		font = (DefaultFont) state[2];
		fillType = (Path.FillType) state[3];
		textColor = ((Integer) state[4]).intValue();
		while (savedStates.size() > index) {
			savedStates.remove(savedStates.size() - 1);
			canvas.restore();
		}
	}

	/** Layers are not made: there is none. */
	public final Object getLayer() {
		return null;
	}

	public final boolean isLayerActive() {
		return false;
	}

	public final Matrix getLayerMatrix() {
		return layerMatrix;
	}

	public final void setLayerMatrix(Matrix matrix) {
		layerMatrix = matrix;
	}

	// -- clipping

	/** Clips the next drawPath to the path. */
	public final void clipPath(Path path) {
		pendingClip = path;
	}

	/** Intersects the clipping region with the rectangle. */
	public final void writeRect(Rect rect) {
		canvas.clipRect(rect);
	}

	/** An excluded rectangle would cut a hole into the clipping region; it is not cut. */
	public final void handleBreak() {
	}

	// -- paths

	public final boolean isPathOpen() {
		return pathOpen;
	}

	public final void setPathOpen(boolean open) {
		pathOpen = open;
	}

	/** Ends the path bracket: the figures drawn in it form the path. */
	public final void endPath() {
		pathOpen = false;
		if (pathContainer != null) {
			if (currentPath != null && currentPath != pathContainer) {
				pathContainer.addPath(currentPath);
			}
			currentPath = pathContainer;
		}
	}

	public final void setPathTransform(Matrix matrix) {
		pathTransform = matrix;
	}

	/** A path bracket has begun. */
	public final void onPathBegin() {
		lastAdded = null;
	}

	/** The path that a bracket collects its closed figures in. */
	public final void setLastPath(Path path) {
		pathContainer = path;
	}

	public final Path getPathContainer() {
		return pathContainer;
	}

	public final Path getCurrentPath() {
		return currentPath;
	}

	public final void setCurrentPath(Path path) {
		currentPath = path;
	}

	/** The current figure, or outside a bracket the path from the current position. */
	public final Path getPath() {
		return currentPath;
	}

	public final void setPath(Path path) {
		currentPath = path;
		if (path == null) {
			pathContainer = null;
		}
	}

	public final void setPath(Path path, boolean keepPosition) {
		setPath(path);
	}

	/** Moves the current position. */
	public final void moveTo(Point point) {
		if (pathOpen) {
			if (currentPath == null) {
				currentPath = new Path();
			}
			currentPath.moveTo(point.x, point.y);
		} else {
			Path path = new Path();
			path.moveTo(point.x, point.y);
			currentPath = path;
		}
	}

	/** Draws a finished line path, or adds it to an open bracket. */
	public final void addPath(Path path) {
		strokePath(path);
	}

	private boolean collect(Path path) {
		if (!pathOpen) {
			return false;
		}
		if (path != lastAdded && path != currentPath) {
			if (pathContainer == null) {
				pathContainer = new Path();
			}
			pathContainer.addPath(path);
			lastAdded = path;
		}
		return true;
	}

	public final void fillPath(Path path) {
		if (!collect(path) && brush != null && brush.getAlpha() != 0) {
			path.setFillType(fillType);
			canvas.drawPath(path, brush);
		}
	}

	public final void fillPath(Path path, boolean useFillMode) {
		fillPath(path);
	}

	public final void strokePath(Path path) {
		if (!collect(path) && pen != null && pen.getAlpha() != 0) {
			canvas.drawPath(path, pen);
		}
	}

	public final void strokePath(Path path, boolean useFillMode) {
		strokePath(path);
	}

	/** Fills and outlines the path, clipped to the path given to clipPath before. */
	public final void drawPath(Path path) {
		Path clip = pendingClip;
		pendingClip = null;
		if (clip != null && !pathOpen) {
			canvas.save();
			canvas.clipPath(clip);
			fillPath(path);
			strokePath(path);
			canvas.restore();
		} else {
			fillPath(path);
			strokePath(path);
		}
	}

	/** Fills the path, or only outlines it when fill is false. */
	public final void drawPath(Path path, boolean fill) {
		if (fill) {
			fillPath(path);
		} else {
			strokePath(path);
		}
	}

	// -- text

	/**
	 * Draws a text item at its position with the selected font and text color.
	 *
	 * @param scaleX
	 *            scale of the glyphs' width, scaleY of their height
	 */
	public final void drawItem(TextItem item, int mode, float scaleX, float scaleY) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
		float size = font != null && font.height != 0 ? Math.abs(font.height) : 12f;
		paint.setTextSize(size * scaleY);
		paint.setTextScaleX(scaleX);
		if (font != null) {
			font.applyTo(paint);
		}
		// TA_BASELINE (24) places the point on the baseline, else it is the top of the text
		float y = item.position.y;
		if ((textAlign & 24) != 24) {
			y -= paint.ascent();
		}
		canvas.drawText(item.getText(), item.position.x, y, paint);
	}
}
