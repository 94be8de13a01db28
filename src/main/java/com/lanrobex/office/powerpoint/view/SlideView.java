package com.lanrobex.office.powerpoint.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanrobex.drawing.SlideBase;
import com.lanrobex.drawing.ChartSeriesPair;
import com.lanrobex.drawing.ColorScheme;
import com.lanrobex.drawing.ConnectionShape;
import com.lanrobex.drawing.Fill;
import com.lanrobex.drawing.FillPainter;
import com.lanrobex.drawing.FillRenderer;
import com.lanrobex.drawing.GroupShape;
import com.lanrobex.drawing.LongPoint;
import com.lanrobex.drawing.LongSize;
import com.lanrobex.drawing.PictureShape;
import com.lanrobex.drawing.PresentationContext;
import com.lanrobex.drawing.PropertyKeys;
import com.lanrobex.drawing.RenderContext;
import com.lanrobex.drawing.RenderOptions;
import com.lanrobex.drawing.Renderer;
import com.lanrobex.drawing.Shape;
import com.lanrobex.drawing.ShapeRenderer;
import com.lanrobex.drawing.SlideScaler;
import com.lanrobex.drawing.StoryModel;
import com.lanrobex.drawing.StyleBinding;
import com.lanrobex.drawing.StyleColorOverride;
import com.lanrobex.drawing.TableShape;
import com.lanrobex.drawing.TextShapeRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * One slide, drawn at the scale of its scaler: the background, then the shapes of the master and
 * the layout that are not placeholders, then the slide's own shapes, each through the renderer of
 * its kind (text shapes, pictures and lines, tables).
 */
public final class SlideView {

	private final PresentationContext context;

	private final ChartSeriesPair slide;

	private final SlideScaler scaler;

	private final RenderContext renderContext;

	private final RenderOptions options;

	/**
	 * Each renderer with the shape it draws and the element that shape belongs to, in drawing
	 * order; made on the first draw.
	 */
	private List<Object[]> renderers;

	private float renderedScale;

	public SlideView(PresentationContext context, ChartSeriesPair slide, SlideScaler scaler) {
		this.context = context;
		this.slide = slide;
		this.scaler = scaler;
		this.options = new RenderOptions(context.getContext().getResources().getDisplayMetrics().ydpi);
		this.renderContext = new RenderContext(scaler, options, context.getFontProvider());
	}

	public final ChartSeriesPair getSlide() {
		return slide;
	}

	public final int getSlideWidth() {
		return Math.round(scaler.measure(context.getPresentationProperties().getSlideWidth()));
	}

	public final int getSlideHeight() {
		return Math.round(scaler.measure(context.getPresentationProperties().getSlideHeight()));
	}

	public final void drawOnCanvas(Canvas canvas) {
		int width = getSlideWidth();
		int height = getSlideHeight();
		canvas.save();
		try {
			canvas.clipRect(0, 0, width, height);
			drawBackground(canvas, width, height);
			if (renderers == null || renderedScale != scaler.getScale()) {
				renderers = new ArrayList<Object[]>();
				collect(slide);
				renderedScale = scaler.getScale();
			}
			for (Object[] entry : renderers) {
				draw(canvas, (Renderer) entry[0], (Shape) entry[1], (double[]) entry[2]);
			}
		} finally {
			canvas.restore();
		}
	}

	private void drawBackground(Canvas canvas, int width, int height) {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		canvas.drawRect(0, 0, width, height, paint);
		StyleBinding background = slide.getBackground();
		Fill fill = background == null ? null : background.getFill(slide.getStyle());
		if (fill != null) {
			ColorScheme colors = slide.getColorScheme();
			if (background.getColor() != null) {
				colors = new StyleColorOverride(colors, background.getColor());
			}
			paint = new Paint();
			FillPainter.INSTANCE.apply(paint, fill, colors, width, height, context, renderContext);
			canvas.drawRect(0, 0, width, height, paint);
		}
	}

	/**
	 * The shapes of the element's parents come first; of those only the ones that are no
	 * placeholder are drawn, since the slide's placeholders take their place.
	 */
	private void collect(SlideBase element) {
		SlideBase parent = element.getParent();
		if (parent != null) {
			collect(parent);
		}
		collectGroup(element, element.getShapes(), new double[] {0, 0, 1, 1});
	}

	/**
	 * transform maps the group's child space onto the slide: x on the slide = transform[0] +
	 * transform[2] * x, y likewise with [1] and [3] (EMU).
	 */
	private void collectGroup(SlideBase element, GroupShape group, double[] transform) {
		if (group == null) {
			return;
		}
		ListIterator children = group.childIterator();
		while (children.hasNext()) {
			Shape shape = (Shape) children.next();
			if (element != slide && shape.isPlaceholder()) {
				continue;
			}
			if (shape instanceof GroupShape) {
				collectGroup(element, (GroupShape) shape, childTransform(shape, transform));
				continue;
			}
			Renderer renderer = createRenderer(element, shape);
			if (renderer != null) {
				renderers.add(new Object[] {renderer, shape, transform});
			}
		}
	}

	/**
	 * A group's children are laid out in its child space (chOff, chExt), which maps onto the
	 * group's own box (off, ext).
	 */
	private static double[] childTransform(Shape group, double[] parent) {
		PropertyKeys keys = group.getProperties();
		if (keys == null) {
			return parent;
		}
		LongPoint offset = (LongPoint) keys.get(PropertyKeys.OFFSET);
		LongSize size = (LongSize) keys.get(PropertyKeys.EXTENT);
		LongPoint childOffset = (LongPoint) keys.get(PropertyKeys.CHILD_OFFSET);
		LongSize childSize = (LongSize) keys.get(PropertyKeys.CHILD_EXTENT);
		double sx = childSize.first == 0 ? 1 : (double) size.first / childSize.first;
		double sy = childSize.second == 0 ? 1 : (double) size.second / childSize.second;
		return new double[] {
				parent[0] + parent[2] * (offset.first - childOffset.first * sx),
				parent[1] + parent[3] * (offset.second - childOffset.second * sy),
				parent[2] * sx, parent[3] * sy};
	}

	private Renderer createRenderer(SlideBase element, Shape shape) {
		if (shape instanceof StoryModel) {
			return new TextShapeRenderer(renderContext, element, (StoryModel) shape, options);
		}
		if (shape instanceof PictureShape || shape instanceof ConnectionShape) {
			return new ShapeRenderer(renderContext, element, (com.lanrobex.drawing.PropertiedShape) shape, options) {
				/**
				 * A picture without a fill of its own (as the .ppt importer builds them) is
				 * filled with its picture.
				 */
				@Override
				protected void applyFill(Paint paint) {
					super.applyFill(paint);
					if (this.shape instanceof PictureShape && ((PictureShape) this.shape).getPaint() == null
							&& ((PictureShape) this.shape).getBlip() != null) {
						FillPainter.INSTANCE.apply(paint, ((PictureShape) this.shape).getBlip(), this.element.getColorScheme(),
								getWidth(), getHeight(), this.element.presentationContext, getRenderContext());
					}
				}
			};
		}
		if (shape instanceof TableShape) {
			return new FillRenderer(renderContext, element, (TableShape) shape, options);
		}
		return null;
	}

	/**
	 * Moves the canvas to the shape's box (rotation about its centre, flips) and lets the renderer
	 * draw in the box's own coordinates.
	 */
	private void draw(Canvas canvas, Renderer renderer, Shape shape, double[] t) {
		PropertyKeys keys = shape.getProperties();
		if (keys == null) {
			return;
		}
		LongPoint offset = (LongPoint) keys.get(PropertyKeys.OFFSET);
		LongSize size = (LongSize) keys.get(PropertyKeys.EXTENT);
		float x = scaler.measure(Math.round(t[0] + offset.first * t[2]));
		float y = scaler.measure(Math.round(t[1] + offset.second * t[3]));
		float w = scaler.measure(Math.round(size.first * t[2]));
		float h = scaler.measure(Math.round(size.second * t[3]));
		int rotation = ((Integer) keys.get(PropertyKeys.ROTATION)).intValue();
		boolean flipH = ((Boolean) keys.get(PropertyKeys.FLIP_HORIZONTAL)).booleanValue();
		boolean flipV = ((Boolean) keys.get(PropertyKeys.FLIP_VERTICAL)).booleanValue();
		canvas.save();
		try {
			canvas.translate(x, y);
			if (rotation != 0) {
				canvas.rotate(rotation / 60000F, w / 2, h / 2);
			}
			if (flipH || flipV) {
				canvas.scale(flipH ? -1 : 1, flipV ? -1 : 1, w / 2, h / 2);
			}
			renderer.draw(canvas);
		} finally {
			canvas.restore();
		}
	}
}
