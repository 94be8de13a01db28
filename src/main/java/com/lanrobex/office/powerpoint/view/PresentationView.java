/*
 * Shows one slide in a custom View and keeps its own scroll offsets and zoom. updateScale turns
 * the view size, the fit mode and the zoom into a scale on the shared SlideScaler. scrollTo clamps
 * the offsets to the scaled slide's overflow, and onDraw centres or offsets the slide. Touch
 * events go first to the pinch detector and only then to the scroll and fling detector. A fling at
 * the end of the scroll range is turned into a next or previous request on the slide request
 * listener.
 */
package com.lanrobex.office.powerpoint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lanrobex.drawing.ScaleAdjustable;
import com.lanrobex.drawing.ScrollCallback;
import com.lanrobex.drawing.SlideScaler;
import com.lanrobex.drawing.ViewState;

/**
 * Shows one slide at a time. The slide is fitted to the view's width (enableAutoFixScreen), then
 * zoomed by the scale the controller notifies; a slide larger than the view scrolls. A fling asks
 * for the next or previous slide (horizontally, vertically, or along the longer side of the view,
 * as the flip mode says), and a pinch zooms when multi-touch scaling is on.
 */
public class PresentationView extends View {

	private static final int FLIP_HORIZONTAL = 0;
	private static final int FLIP_VERTICAL = 1;
	private static final int FLIP_AUTO = 2;

	/**
	 * Slides built through getScaler share this object, so setScale here resizes what content
	 * reports.
	 */
	private final SlideScaler scaler = new SlideScaler() {
	};

	private SlideView content;

	/**
	 * The user zoom multiplies the fit scale; 1 means fitted.
	 */
	private float zoom = 1.0F;

	private boolean autoFit;

	private int flipMode = FLIP_HORIZONTAL;

	/**
	 * These are separate from View's own scroll. scrollTo keeps them between 0 and the slide's
	 * overflow.
	 */
	private int scrollX;

	private int scrollY;

	private int backgroundColor = Color.LTGRAY;

	private boolean touchEnabled = true;

	private ScaleAdjustable scaleTarget;

	private ViewState slideRequestListener;

	private ScrollCallback scrollListener;

	private final GestureDetector gestures;

	private final ScaleGestureDetector scaleGestures;

	public PresentationView(Context context) {
		this(context, null);
	}

	public PresentationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down keeps the rest of the gesture coming to this view.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// The distances are the previous position minus the current one, so adding them
				// moves the slide with the finger.
				scrollTo(scrollX + (int) dx, scrollY + (int) dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				return fling(vx, vy);
			}
		});
		scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// For example, a zoom of 1.5 and a factor of 1.2 ask for 1.8. The view zoom
				// changes only if the target accepts that scale.
				float next = zoom * detector.getScaleFactor();
				if (scaleTarget != null && scaleTarget.canScaleTo(next)) {
					scaleTarget.setScale(next);
					notifyScale(next);
				}
				return true;
			}
		});
	}

	/**
	 * The scaler that slides for this view are made with; its scale follows the view's size and
	 * zoom.
	 */
	public final SlideScaler getScaler() {
		return scaler;
	}

	public final void setContentView(SlideView slide) {
		content = slide;
		// A new slide starts at its top left.
		scrollX = 0;
		scrollY = 0;
		updateScale();
		invalidate();
	}

	public final void enableAutoFixScreen() {
		autoFit = true;
	}

	public final void notifyScale(float zoom) {
		this.zoom = zoom;
		updateScale();
		// A new scale changes the maximum offsets, so the current offsets are clamped again.
		scrollTo(scrollX, scrollY);
		invalidate();
	}

	public final void enableMultiTouchScale(ScaleAdjustable target) {
		scaleTarget = target;
	}

	public final void disableMultiTouchScale() {
		scaleTarget = null;
	}

	public final void setSlideRequestListener(ViewState listener) {
		slideRequestListener = listener;
	}

	public final void setScrollListener(ScrollCallback listener) {
		scrollListener = listener;
	}

	public final void setTouchEventEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public final void setVerticallyFlipPage() {
		flipMode = FLIP_VERTICAL;
	}

	public final void setHorizontallyFlipPage() {
		flipMode = FLIP_HORIZONTAL;
	}

	public final void setAutoDirectionFlipPage() {
		flipMode = FLIP_AUTO;
	}

	@Override
	public void setBackgroundColor(int color) {
		backgroundColor = color;
		invalidate();
	}

	public final int getCurrentScrollX() {
		return scrollX;
	}

	public final int getCurrentScrollY() {
		return scrollY;
	}

	public final int getMaxScrollX() {
		return content == null ? 0 : Math.max(0, content.getSlideWidth() - getWidth());
	}

	public final int getMaxScrollY() {
		return content == null ? 0 : Math.max(0, content.getSlideHeight() - getHeight());
	}

	@Override
	public void scrollTo(int x, int y) {
		scrollX = Math.max(0, Math.min(x, getMaxScrollX()));
		scrollY = Math.max(0, Math.min(y, getMaxScrollY()));
		invalidate();
		if (scrollListener != null) {
			// The listener is told whether the bottom of the slide is reached; a slide no taller
			// than the view always counts as at the bottom.
			scrollListener.onScrolled(scrollY >= getMaxScrollY());
		}
	}

	/**
	 * Fits the slide to the view's width (or to the whole view when its height would not fit
	 * otherwise), then applies the zoom.
	 */
	private void updateScale() {
		// A view that is not yet measured is skipped; onSizeChanged runs this again once it has a
		// size.
		if (content == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float current = scaler.getScale();
		// Dividing by the current scale gives the slide's unscaled size.
		float slideWidth = content.getSlideWidth() / current;
		float slideHeight = content.getSlideHeight() / current;
		float fit = autoFit ? getWidth() / slideWidth : 1.0F;
		// For example, in a 1920×1000 view a 960×720 slide fits width at 2, but 1440 is taller
		// than 1000, so fit becomes 1000 / 720 ≈ 1.39. Once zoom is above 1 the width fit is kept
		// and the slide scrolls.
		if (autoFit && slideHeight * fit > getHeight() && zoom <= 1.0F) {
			fit = getHeight() / slideHeight;
		}
		scaler.setScale(fit * zoom);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateScale();
		scrollTo(scrollX, scrollY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(backgroundColor);
		if (content == null) {
			return;
		}
		// A slide smaller than the view is centred; for example, 960 wide in 1080 starts at 60. A
		// larger one starts at 0 and is moved by the scroll.
		float left = Math.max(0, (getWidth() - content.getSlideWidth()) / 2F);
		float top = Math.max(0, (getHeight() - content.getSlideHeight()) / 2F);
		canvas.save();
		canvas.translate(left - scrollX, top - scrollY);
		content.drawOnCanvas(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			return false;
		}
		if (scaleTarget != null) {
			scaleGestures.onTouchEvent(event);
			// While a pinch is under way, the gestures are kept from the scroll and fling
			// detector.
			if (scaleGestures.isInProgress()) {
				return true;
			}
		}
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}

	/**
	 * A fling along the flip direction past the end of the scroll range turns the slide.
	 */
	private boolean fling(float vx, float vy) {
		if (slideRequestListener == null) {
			return false;
		}
		boolean vertical = flipMode == FLIP_VERTICAL || (flipMode == FLIP_AUTO && getHeight() > getWidth());
		float velocity = vertical ? vy : vx;
		// A fling mostly across the flip direction is ignored.
		if (Math.abs(velocity) < Math.abs(vertical ? vx : vy)) {
			return false;
		}
		// A negative velocity means the finger moved up or left, which asks for the next slide,
		// but only once the slide is scrolled to its end.
		if (velocity < 0 && (vertical ? scrollY >= getMaxScrollY() : scrollX >= getMaxScrollX())) {
			return slideRequestListener.nextPage();
		}
		if (velocity > 0 && (vertical ? scrollY <= 0 : scrollX <= 0)) {
			return slideRequestListener.prevPage();
		}
		return false;
	}
}
