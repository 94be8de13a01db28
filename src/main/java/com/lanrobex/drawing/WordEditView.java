/*
 * Android view that shows a document laid out in mainLayout and edits it through change
 * operations. open() starts a DocumentLoader and an ImageLoader. loaderCallback lays out each page
 * as it arrives and, once loading ends, places a caret at the scroll position and opens the logs.
 * Touches pass through a scale detector and a GestureDetector that feeds TextTouchListener. The
 * edit methods build a ChangeOp, check canApply and hand it to applyEdit, which updates the
 * layout, selection, undo stack and command log. Zoom, resize and revision-mode changes call
 * relayout, which locks editing behind a progress dialog while RenderTask lays the document out
 * again.
 */
package com.lanrobex.drawing;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.OverScroller;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class WordEditView extends SoftwareLayerView implements ImageLoadListener, ViewConstants {
	/**
	 * Root of the layout tree. onSizeChanged and relayout lock on it, and an empty layout makes
	 * isNotReady true, which turns most public methods into no-ops.
	 */
	protected final LayoutNode mainLayout = LayoutNode.create(0, 0, 0);
	protected volatile ImageLoader renderer;
	protected boolean highlightActive;
	protected final HighlightClearer highlightClearer;
	volatile SaveProgressListener scrollStateListener;
	volatile VerticalScrollChangeListener verticalScrollListener;
	protected CompletionListener motionListener;
	volatile TaskListener renderListener;
	protected volatile DocumentRange wordDoc;
	DocumentLoader loader;
	private DocumentSaver cacheLoader;
	protected final Path selectionPath = new Path();
	protected Drawable activeHandle;
	protected Drawable lastHandle;
	private boolean touchDown;
	/**
	 * Set by ProgressHelper.show and cleared by hide. While it is set, touches are refused,
	 * canEdit is false, setZoom and setRevisingStyle do nothing, and drawContent paints the
	 * drawing cache instead of the document.
	 */
	boolean editLocked;
	String progressTitle;
	String progressMessage;
	private RenderTask renderTask;
	ProgressDialog progressDialog;
	final ProgressHelper progressHelper;
	/**
	 * applyEdit pushes every applied edit here and empties redoStack, so a new edit discards any
	 * redo history.
	 */
	private final List undoStack;
	private final List redoStack;
	/**
	 * editCount grows by one per applied edit and onSaved copies it into savedEditCount, so the
	 * two match from a finished save until the next edit.
	 */
	int editCount;
	int savedEditCount;
	final FileRecorder commandLog;
	final LogWriter userLog;
	private DebugOverlayDrawable contextOverlay;
	/**
	 * Center of the handle ring in view coordinates, or {@code (-1000, -1000)}
	 * when no handle is shown.
	 */
	public final Point caretPosition;
	protected StatMode revisingStyle;

	protected ScaleNotifier clientNotifier;
	protected RenderMode renderState;
	/**
	 * Intrinsic height of drawable 7, added below the layout in getMaxScrollY.
	 */
	private int extraHeight;
	/**
	 * 0 when idle, 1 while the scroller is still moving, 2 on the step where it finishes;
	 * computeScroll then sets it back to 0 and calls clientNotifier.onScaleReset.
	 */
	protected int scrollMode;
	private final ZoomGestureListener zoomListener;
	private final ScaleGestureHelper scaleDetector;
	public Drawable endHandle;
	private final TrackerOverlay handleDrawer;
	final Drawable leftHandle;
	final Drawable handleRing;
	public final Drawable menuHandle;
	private final int handleWidth;
	private final int handleHeight;
	final InputMethodManager inputMethodManager;
	protected final OverScroller scroller;
	private final GestureDetector gestureDetector;
	private final TextTouchListener touchListener;
	public BaseTracker selectionOverlay;
	protected boolean zoomPreview;
	/**
	 * Whether a pinch changes the zoom; the host turns it off where the rights forbid it.
	 */
	private boolean pinchZoomEnabled = true;
	/**
	 * Current zoom, kept within [1, 5] by setZoom and stepped by a factor of 1.2 by zoomIn and
	 * zoomOut; each new value is passed to Units.
	 */
	protected float zoomScale;
	/**
	 * Flipped by CursorBlinker and read by drawContent; selectRange forces it on for a caret and
	 * off for a range.
	 */
	boolean caretShown;

	private volatile boolean layoutReady = false;
	protected volatile TextListener copyListener;
	/**
	 * Current selection as document offsets; a start equal to the end means a bare caret.
	 */
	final SimpleTextRange selection = new SimpleTextRange();
	private final int textColor;
	private final int highlightColor;
	private final Xfermode darkenXfermode;
	final Drawable startHandle;
	public final Drawable caretHandle;
	/**
	 * Document position measured at the viewport centre before a relayout; RenderTask scrolls back
	 * to it afterwards.
	 */
	protected volatile int renderedLine = 0;
	private final StyledTextPaint drawParams;
	private final Paint selectionPaint = new Paint();
	private final CursorBlinker cursorBlinker = new CursorBlinker(this);
	private ReadingTheme displayMode;
	/**
	 * View width minus both paddings, handed to mainLayout.setSize in onSizeChanged.
	 */
	private int layoutWidth;
	private final TouchAnchor touchAnchor;
	private CharacterProperties pendingStyle;

	final SaveListener cacheCallback;

	final LoaderCallback loaderCallback;
	private final WordContextMenu wordContextMenu;

	public WordEditView(Context context) {
		super(context);
		textColor = 0xff000000;
		highlightColor = 0x889acdff;
		darkenXfermode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
		displayMode = ReadingTheme.NORMAL;
		highlightActive = false;
		highlightClearer = new HighlightClearer(this);
		activeHandle = null;
		lastHandle = null;
		touchAnchor = new TouchAnchor(this);
		zoomPreview = false;
		touchDown = false;
		drawParams = new StyledTextPaint();

		editLocked = false;
		progressTitle = "";
		progressMessage = "";
		// A fresh task is created on each relayout; this one gives the first relayout a task to
		// cancel.
		renderTask = new RenderTask(this);
		progressDialog = null;
		progressHelper = new ProgressHelper(this);
		pendingStyle = null;

		undoStack = new ArrayList();
		redoStack = new ArrayList();
		editCount = 0;
		savedEditCount = 0;

		commandLog = new FileRecorder();
		userLog = new LogWriter();
		loaderCallback = new LoaderCallback() {
			@Override
			public final void onPageStart(int i) {
				renderPage(i);
			}

			@Override
			public final void onPageEnd(int i) {
				renderPage(i);
			}

			// Shared by onPageStart and onPageEnd. It lays out one page, requests a redraw with
			// postInvalidate, which works off the UI thread, and yields so other threads get a
			// turn between pages.
			private void renderPage(int page) {
				try {
					mainLayout.layoutElementAt(page, wordDoc, renderer);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				postInvalidate();
				if (verticalScrollListener != null) {
					VerticalScrollChangeListener listener = verticalScrollListener;
					getMaxScrollY();
				}
				Thread.yield();
			}

			@Override
			public final void onProgress(int pct) {
				if (renderListener != null) {
					renderListener.onProgress(pct);
				}
			}

			@Override
			public final void onLoaded() {
				// Loading is complete, so the document is laid out again. Then, on the UI thread,
				// a caret is placed at the document position under the current scroll origin.
				try {
					mainLayout.relayout(wordDoc, renderer);
				} catch (InterruptedException interruptedexception) {
				}
				post(new Runnable() {
					@Override
					public final void run() {
						int drawingHeight = mainLayout.measureSpan(getScrollX(),
								getScrollY(), wordDoc, renderer);
						selectRange(drawingHeight, drawingHeight);
					}
				});

				// The logs are opened after onDone, on the UI thread, and only when a task
				// listener was passed to open().
				if (renderListener != null) {
					renderListener.onDone();
					Runnable runnable = new Runnable() {
						@Override
						public final void run() {
							TaskListener tasklistener = renderListener;
							openLogs();
						}

					};
					post(runnable);
				}
			}

			@Override
			public final void onInterrupted() {
				if (renderListener != null) {
					TaskListener tasklistener = renderListener;
				}
			}

			@Override
			public final void onLoadRejected() {
				if (renderListener != null) {
					renderListener.onCancelled();
				}
			}

			@Override
			public final void onError(String error, Throwable throwable) {
				if (renderListener != null) {
					renderListener.onError(error, throwable);
				}
				// Unlike onLoaded, this marks the loader finished, so canEdit and pinch zoom work
				// on whatever was loaded, and it opens the logs even without a listener.
				loader.markFinished();
				try {
					mainLayout.relayout(wordDoc, renderer);
				} catch (InterruptedException ex) {
				}
				post(new Runnable() {
					@Override
					public final void run() {
						int i = mainLayout.measureSpan(getScrollX(), getScrollY(),
								wordDoc, renderer);
						selectRange(i, i);
					}
				});
				Runnable runnable = new Runnable() {
					@Override
					public final void run() {
						openLogs();
					}
				};
				post(runnable);
			}

		};

		// Whether a save succeeds, is cancelled or fails, a new ImageLoader is started; only
		// success records the edit count as saved.
		cacheCallback = new SaveListener() {

			@Override
			public final void onProgress(int p0) {
				if (scrollStateListener != null) {
					SaveProgressListener listener = scrollStateListener;
				}
			}

			@Override
			public final void onSaved() {
				savedEditCount = editCount;
				if (scrollStateListener != null) {
					SaveProgressListener listener = scrollStateListener;
				}
				restartRenderer();
			}

			@Override
			public final void onCancelled() {
				if (scrollStateListener != null) {
					SaveProgressListener listener = scrollStateListener;
				}
				restartRenderer();
			}

			@Override
			public final void onError(String error, Throwable throwable) {
				if (scrollStateListener != null) {
					SaveProgressListener listener = scrollStateListener;
				}
				restartRenderer();
			}
		
		};
		contextOverlay = null;
		caretPosition = new Point(-1000, -1000);

		revisingStyle = StatMode.OriginalShowReviStat;

		clientNotifier = ViewConstants.defaultListener;

		renderState = RenderMode.Normal;

		layoutWidth = 0;
		contextOverlay = new DebugOverlayDrawable(context, this);
		setWillNotDraw(false);
		setScrollContainer(false);
		setDrawingCacheEnabled(false);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setBackgroundColor(0xffffffff);
		startHandle = ResourceCenter.getDrawable(context, 1);
		endHandle = ResourceCenter.getDrawable(context, 2);
		caretHandle = ResourceCenter.getDrawable(context, 3);
		extraHeight = ResourceCenter.getDrawable(context, 7).getIntrinsicHeight();
		// Both side paddings are half the widest of the three selection handles, so a handle
		// centred on the first or last column stays inside the view; widths 40, 50 and 30 give 25
		// px.
		int j = startHandle.getIntrinsicWidth() / 2;
		int k = endHandle.getIntrinsicWidth() / 2;
		int l = caretHandle.getIntrinsicWidth() / 2;
		int i1 = Math.max(j, k);
		i1 = Math.max(i1, l);
		setPadding(i1, 0, i1, 0);

		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		scroller = new OverScroller(context);
		scrollMode = 0;
		touchListener = new TextTouchListener(this);
		// Long-press and double-tap events also reach touchListener.
		gestureDetector = new GestureDetector(context, touchListener);
		gestureDetector.setIsLongpressEnabled(true);
		gestureDetector.setOnDoubleTapListener(touchListener);
		zoomListener = new ZoomGestureListener(this);
		scaleDetector = new ScaleGestureHelper(context, zoomListener);
		zoomScale = 1.2F;
		caretShown = true;

		leftHandle = ResourceCenter.getDrawable(context, 8);
		handleRing = ResourceCenter.getDrawable(context, 9);
		menuHandle = ResourceCenter.getDrawable(context, 10);
		handleWidth = handleRing.getIntrinsicWidth();
		handleHeight = handleRing.getIntrinsicHeight();
		handleDrawer = new TrackerOverlay(leftHandle);
		wordContextMenu = new WordContextMenu(getContext(), this);
		// Units starts at the same 1.2 scale as zoomScale.
		Units.setScale(zoomScale);
	}

	/**
	 * Touches are ignored while locked or before a layout exists. Scale gestures are only fed once
	 * loading has finished, and only while pinch zoom is enabled.
	 */
	public final boolean onTouchEvent(MotionEvent event) {
		if (editLocked) {
			return false;
		}

		if (isNotReady()) {
			return false;
		}

		// While zoomPreview is true, the scale gesture owns the event and nothing below sees it.
		if (loader.isFinished() && pinchZoomEnabled) {
			ScaleGestureHelper helper = scaleDetector;
			if (Build.VERSION.SDK_INT >= 8) {
				helper.detector.onTouchEvent(event);
			}
			if (zoomPreview) {
				return true;
			}
		}
		touchAnchor.position = 0x80000000;
		int i = event.getAction();

		// ACTION_DOWN. touchDown holds back the horizontal spring-back in computeScroll until the
		// finger lifts.
		if (i == 0) {
			touchDown = true;
			canEdit();
		}

		boolean flag;
		// A copy of the event is shifted left by the left padding so gesture coordinates match the
		// text space that drawContent draws into; only the copy is recycled, never the caller's
		// event.
		MotionEvent motionevent = MotionEvent.obtain(event);
		motionevent.offsetLocation(-getPaddingLeft(), 0F);
		flag = gestureDetector.onTouchEvent(motionevent);
		wordContextMenu.onTouchEvent(motionevent);
		motionevent.recycle();
		// ACTION_UP always reports the event as handled. If a handle was being dragged, it is
		// released and, unless the caret ring is shown, the selection is set again so
		// updateSelectionGraphics repositions every handle now that none is active.
		if (i == 1) {
			touchListener.handleTapUp();
			touchDown = false;
			if (activeHandle != null) {
				activeHandle = null;
				int i1 = getSelectionStart();
				int j1 = getSelectionEnd();
				if (!hasCaretHandle()) {
					selectRange(i1, j1);
				}
			}
			return true;
		}
		return flag;
	}

	public final InputConnection onCreateInputConnection(EditorInfo info) {
		if (!onCheckIsTextEditor()) {
			return null;
		}

		return new EditorInputConnection(this, info);
	}

	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public final boolean onCheckIsTextEditor() {
		return false;
	}

	/**
	 * Layout work happens only when the width actually changes. Any size change still refreshes
	 * scrolling and, when touchListener flagged the input as shown, brings the cursor back into
	 * view. Example: a width of 1080 with 25 px paddings gives layoutWidth 1030.
	 */
	protected final void onSizeChanged(int width, int height, int oldWidth,
			int oldHeight) {
		if (width > 0 && width != oldWidth) {
			synchronized (mainLayout) {
				layoutWidth = width;
				layoutWidth -= getPaddingLeft();
				layoutWidth -= getPaddingRight();
				mainLayout.setSize(layoutWidth);
				DebugLog.logCall(this, "onSizeChanged", "mMainLayout[%s]",
						new Object[] { mainLayout });
				mainLayout.setLocked(true);
			}
			// Before loading ends, loaderCallback is still laying out pages, so the full relayout
			// with a progress dialog runs only once the loader has finished.
			if (loader != null && loader.isFinished()) {
				relayout(9, 10);
			}
		}
		if (verticalScrollListener != null) {
			VerticalScrollChangeListener listener = verticalScrollListener;
			getMaxScrollY();
		}
		if (touchListener.inputShown) {
			scrollCursorIntoView();
			touchListener.inputShown = false;
		}
	}

	public final int getTextWidth(boolean excludePadding) {
		int width = layoutWidth;
		getPaddingLeft();
		getPaddingRight();
		return width;
	}

	/**
	 * A pending scale end completes only on a frame that paints the real document, not the cached
	 * bitmap. The zoom listener is then reset and clientNotifier.onScaleEnd receives the new
	 * scale.
	 */
	protected final void onDraw(Canvas canvas) {
		DrawResult drawresult = DrawResult.None;
		DrawResult drawresult1 = drawContent(canvas, 1);
		if (renderState == RenderMode.ScaleEndRendPendding
				&& drawresult1 == DrawResult.DrawDocument) {
			zoomListener.resetMode();
			GeometryUtils.sleepBriefly(100);
			clientNotifier.onScaleEnd(zoomScale);
		}
	}

	/**
	 * While the scroller runs, each frame applies the difference between its position and the
	 * current scroll. Otherwise, with no finger down, a horizontal scroll outside [0,
	 * getMaxScrollX()] springs back, for example scroll X -40 back to 0.
	 */
	public final void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int i = getScrollX();
			int j = getScrollY();
			int k = scroller.getCurrX();
			int l = scroller.getCurrY();
			if (!scroller.isFinished()) {
				scrollMode = 1;
			} else {
				scrollMode = 2;
			}
			if (i != k || j != l) {
				scrollBy(k - i, l - j);
				onScrollChanged(getScrollX(), getScrollY(), i, j);
				if (j != l && verticalScrollListener != null) {
					VerticalScrollChangeListener listener = verticalScrollListener;
				}
			}
			// The finishing frame reports onScaleReset once and returns scrollMode to idle.
			if (scrollMode == 2) {
				scrollMode = 0;
				clientNotifier.onScaleReset();
			}
			postInvalidate();
		} else {
			if (!touchDown) {
				int i1 = getScrollX();
				int j1 = getMaxScrollX();
				if (i1 < 0 || i1 > j1) {
					scroller.springBack(getScrollX(), getScrollY(), 0,
							getMaxScrollX(), getMinScrollY(), getMaxScrollY());
					postInvalidate();
				}
				if (scrollMode != 0) {
					scrollMode = 0;
					clientNotifier.onScaleReset();
				}
			}
		}
	}

	/**
	 * The range is the maximum scroll plus the viewport, so the scrollbar thumb matches the
	 * visible share.
	 */
	protected final int computeHorizontalScrollRange() {
		return getMaxScrollX() + getWidth();
	}

	protected final int computeVerticalScrollRange() {
		return getMaxScrollY() + getHeight();
	}

	public final DocumentRange getWordDoc() {
		return wordDoc;
	}

	/**
	 * The format is checked before close(), so a rejected file leaves the current document open.
	 * The listener is set before the loader starts, so no callback is missed.
	 */
	public final void open(File file, WordDocument abstractdocument,
			DocumentFormat format, String s, TaskListener tasklistener) {
		if (format == null || format == DocumentFormat.UNKNOWN) {
			throw new UnsupportedFormatException("bad file format");
		}
		close();
		loader = new DocumentLoader(getContext(), file, abstractdocument,
				format, s);
		wordDoc = loader.getLayout();
		renderer = new ImageLoader(getContext(), this);
		if (layoutReady) {
			mainLayout.invalidate();
		}
		loader.setListener(loaderCallback);
		renderListener = tasklistener;
		renderer.start();
		loader.start();
	}

	/**
	 * Stops the caret timers and dismisses any progress dialog, which unlocks editing. It then
	 * cancels loading and saving, interrupts image loading and closes both logs.
	 */
	public final void close() {
		cursorBlinker.stop();
		highlightClearer.cancel();
		progressHelper.hide();
		if (loader != null) {
			loader.cancel();
		}
		if (renderer != null) {
			renderer.interrupt();
		}
		if (cacheLoader != null) {
			cacheLoader.cancel();
		}
		if (commandLog != null) {
			commandLog.close();
		}
		if (userLog != null) {
			LogWriter log = userLog;
			if (log.writer != null) {
				log.writer.close();
				log.writer = null;
			}
		}
	}

	public final void setVerticalScrollChangeListener(
			VerticalScrollChangeListener verticalscrollchangelistener) {
		verticalScrollListener = verticalscrollchangelistener;
	}

	public final void setMotionListener(CompletionListener completionlistener) {
		motionListener = completionlistener;
	}

	public final int getSelectionStart() {
		return selection.getStart();
	}

	public final int getSelectionEnd() {
		return selection.getEnd();
	}

	public final void selectRange(int i, int j) {
		if (isNotReady()) {
			return;
		}
		// The old bounds are kept so that motionListener is notified only when the range actually
		// changes.
		int i1 = getSelectionStart();
		int j1 = getSelectionEnd();
		selection.setRange(i, j);
		SimpleTextRange textrange = selection;
		DocumentRange codedocument = wordDoc;
		mainLayout.applyRange(textrange);
		// Only a non-empty range is grown; a caret is never widened by drawings.
		if (textrange.start < textrange.end) {
			// Grow the selection so that drawings it cuts are covered whole
			Iterator iterator = Arrays.asList(codedocument.getDrawings(textrange.start))
					.iterator();
			while (iterator.hasNext()) {
				Entry drawingentry = (Entry) iterator.next();
				// Example: selecting 10..20 over a drawing that spans 5..12 moves the start to 5,
				// giving 5..20.
				if (textrange.contains(drawingentry.getEnd())) {
					textrange.extendRange(drawingentry.getStart(), textrange.end);
				}
			}
			iterator = Arrays.asList(codedocument.getDrawings(textrange.end - 1)).iterator();
			while (iterator.hasNext()) {
				Entry drawingentry1 = (Entry) iterator.next();
				if (textrange.contains(drawingentry1.getStart() - 1)) {
					textrange.extendRange(textrange.start, drawingentry1.getEnd());
				}
			}
		}
		updateSelectionGraphics();
		removeCallbacks(highlightClearer);
		removeCallbacks(cursorBlinker);
		// A caret shows steadily, keeps the highlight for 2 seconds and starts blinking after 500
		// ms. While the start handle is being dragged, it stays lit with no timers. A range hides
		// both the caret and the highlight at once.
		if (selection.isEmpty()) {
			caretShown = true;
			highlightActive = true;
			if (activeHandle != startHandle) {
				postDelayed(highlightClearer, 2000L);
				postDelayed(cursorBlinker, 500L);
			}
		} else {
			caretShown = false;
			highlightActive = false;
			removeCallbacks(highlightClearer);
			highlightActive = false;
		}
		scrollCursorIntoView();
		postInvalidate();
		int k = getSelectionStart();
		int l = getSelectionEnd();
		if ((i1 != k || j1 != l) && motionListener != null) {
			motionListener.onCompleted();
		}
	}

	/**
	 * Selects the word around position inside its leaf. It counts non-boundary offsets backwards
	 * and forwards using measurer.isBoundary, and a boundary character that is a letter or digit
	 * is included on the right. Example: with a leaf starting at 100, position 102, and only 105 a
	 * boundary that is not a letter, it counts 2 back and 3 forward and selects 100..105.
	 */
	public final void selectWordAt(int position) {
		if (isNotReady()) {
			return;
		}
		TextLayout layout = mainLayout.findLeaf(position);
		if (layout == null) {
			return;
		}
		int start = layout.getStart();
		int end = layout.getEnd();
		LineMeasurer measurer = new LineMeasurer();
		measurer.measure(wordDoc, renderer, start, end);
		char[] chars = measurer.chars;
		
		int selectionStart = 0;
		int selectionEnd = 1;
		// The backward scan is skipped only when position is itself a boundary holding neither a
		// letter nor a digit; chars is indexed relative to the leaf start.
		if ((!measurer.isBoundary(position) || Character
				.isLetterOrDigit(chars[position - start]))) {
			for (int i = position - 1; i >= start && !measurer.isBoundary(i); i--) {
				selectionStart++;
			}
		}
		if (!measurer.isBoundary(position)) {
			for (int i = position + 1; i < end; i++) {
				if (measurer.isBoundary(i)) {
					if (Character.isLetterOrDigit(chars[i - start])) {
						selectionEnd++;
					}
					break;
				}
				selectionEnd++;
			}
		}
		int l2 = position - selectionStart;
		int i3 = position + selectionEnd;
		selectRange(l2, i3);
		return;
	}

	/**
	 * Works out the vertical extent to keep visible: the dragged handle's bounds, or else the
	 * selection path widened by the handles that updateSelectionGraphics places below a caret,
	 * above a range and below the range's end.
	 */
	private void scrollCursorIntoView() {
		if (isNotReady()) {
			return;
		}
		int i;
		int i1;
		if (activeHandle != null) {
			Rect rect = activeHandle.getBounds();
			i = rect.top;
			i1 = rect.bottom;
		} else {
			RectF rectf = new RectF();
			selectionPath.computeBounds(rectf, false);
			i = (int) rectf.top;
			i1 = (int) rectf.bottom;
			if (selection.isEmpty()) {
				i1 += startHandle.getIntrinsicHeight();
			} else {
				i -= endHandle.getIntrinsicHeight();
				i1 += caretHandle.getIntrinsicHeight();
			}
		}
		Rect rect1 = new Rect();
		getDrawingRect(rect1);
		int j1 = rect1.top;
		int k1 = rect1.bottom;
		// Overflow at the bottom scrolls down by the excess unless the last handle was the end
		// handle; overflow at the top scrolls up. Example: a viewport of 0..800 and an extent of
		// 780..850 animate down by 50.
		if (i < j1 || i1 > k1) {
			int l1;
			if (i1 >= k1 && lastHandle != endHandle) {
				l1 = i1 - k1;
			} else if (i <= j1) {
				l1 = i - j1;
			} else {
				l1 = 0;
			}
			// These checks keep the view still when lastHandle is the end handle and nothing
			// sticks out at the top, or is the caret handle and nothing sticks out at the bottom.
			if (lastHandle != endHandle || i < j1) {
				if (lastHandle != caretHandle || i1 > k1) {
					scrollByAnimated(0, l1, false);
				}
			}
		}
	}

	public final void stopFling() {
		touchListener.showKeyboard();
	}

	/**
	 * Returns null for a range outside the document, or when stripping non-printable characters
	 * yields null.
	 */
	public final String getTextRange(int i, int j) {
		if (wordDoc.containsRange(i, j)) {
			CharSequence charsequence = wordDoc.getText(i, j);
			charsequence = StringUtils.stripNonPrintable(charsequence
					.toString());
			if (charsequence != null) {
				return charsequence.toString();
			}
		}
		return null;
	}

	/**
	 * Replaces the selection. A refused delete stops here; otherwise TextBlockEdit inserts s at
	 * the caret with any pendingStyle, which is used once and cleared. The inserted text is also
	 * appended to the user log.
	 */
	public final void insertText(String s) {
		if (!deleteSelection()) {
			return;
		}
		int i = getSelectionStart();
		if (!canEdit()) {
			return;
		}
		TextBlockEdit textblockaction = new TextBlockEdit(i, s,
				pendingStyle);
		if (!textblockaction.canApply(wordDoc, mainLayout)) {
			showMessage(textblockaction.priority);
			return;
		} else {
			applyEdit(textblockaction);
			pendingStyle = null;
			userLog.write(s);
			return;
		}
	}

	/**
	 * Goes straight to deleteRange, so it removes i..j with the same checks, message and caret
	 * collapse as any deletion.
	 */
	public final void selectRangeSafe(int i, int j) {
		deleteRange(i, j);
	}

	/**
	 * Returns the character properties shared across the runs of the range, or null before a
	 * layout exists. It starts from the first run's properties and drops each one that a later run
	 * disagrees with.
	 */
	public final CharacterProperties getStyleForRange(int i, int j) {
		if (isNotReady()) {
			return null;
		}
		SimpleTextRange textrange = new SimpleTextRange(i, j);
		mainLayout.applyRange(textrange);
		i = textrange.getStart();
		j = textrange.getEnd();
		// A collapsed selection reports the style of the character before it. At offset 0 the loop
		// does not run and an empty property set is returned.
		if (i == j && i > 0) {
			i--;
		}
		boolean flag = true;
		CharacterProperties characterproperties = new CharacterProperties();
		while (i < j) {
			TextStyle textstyle = wordDoc
					.getRunInfo(i);
			// Runs are walked by jumping to each run's end, so a range crossing three runs loads
			// three TextStyles.
			i = textstyle.getEnd();
			if (flag) {
				characterproperties.load(textstyle);
				flag = false;
				continue;
			}
			CharacterProperties characterproperties1 = new CharacterProperties();
			characterproperties1.load(textstyle);
			PropertyKey apropertykey[] = {
					PropertyKey.FONT_SIZE,
					PropertyKey.FONT_ID,
					PropertyKey.BASELINE,
					PropertyKey.TEXT_COLOR,
					PropertyKey.BACK_COLOR,
					PropertyKey.TEXT_DECORATION
			};
			for (int k = 0; k < 6; k++) {
				PropertyKey propertykey3 = apropertykey[k];
				if (!characterproperties.hasProperty(propertykey3)) {
					characterproperties.removeProperty(propertykey3);
				} else if (characterproperties.getIntProperty(propertykey3) != characterproperties1
						.getIntProperty(propertykey3)) {
					characterproperties.removeProperty(propertykey3);
				}
			}

			PropertyKey propertykey2[] = {
					PropertyKey.BOLD, PropertyKey.ITALIC,
					PropertyKey.STRIKETHROUGH, PropertyKey.SMALL_CAPS,
					PropertyKey.ALL_CAPS
			};
			// Example: a bold run at size 12 followed by a plain run at size 12 keeps FONT_SIZE
			// but loses BOLD, because isPositive differs.
			for (int l = 0; l < 5; l++) {
				PropertyKey propertykey1 = propertykey2[l];
				if (!characterproperties.hasProperty(propertykey1)) {
						characterproperties.removeProperty(propertykey1);
				} else if (characterproperties.isPositive(propertykey1) != characterproperties1
						.isPositive(propertykey1)) {
						characterproperties.removeProperty(propertykey1);
				}
			}

			// Underline colour is never compared on its own; it is kept or removed together with
			// UNDERLINE_TYPE.
			if (!characterproperties
					.hasProperty(PropertyKey.UNDERLINE_TYPE)) {
						characterproperties.removeProperty(PropertyKey.UNDERLINE_TYPE);
						characterproperties.removeProperty(PropertyKey.UNDERLINE_COLOR);
			} else if (characterproperties
					.isPositive(PropertyKey.UNDERLINE_TYPE) != characterproperties1
					.isPositive(PropertyKey.UNDERLINE_TYPE)) {
						characterproperties.removeProperty(PropertyKey.UNDERLINE_TYPE);
						characterproperties.removeProperty(PropertyKey.UNDERLINE_COLOR);
			}
		}

		return characterproperties;
	}

	/**
	 * Empty or reversed ranges are ignored. A rich copy is tried through WordStorage and
	 * SpannedTextBuilder. Any exception falls back to plain text from getTextRange, which may be
	 * null. The storage is released either way before copyListener receives the result.
	 */
	public final void copyRange(int i, int j) {
		if (isNotReady()) {
			return;
		}
		if (i >= j) {
			return;
		}
		String s;
		WordStorage word = null;
		try {
			word = new WordStorage(
					getContext());
			word.initialize();
			word.prepare();
			DocumentModel document = word.openDocument();
			wordDoc.getLayoutModel().reflowRange(i, j,
					document, false);
			s = SpannedTextBuilder
					.getSpannedText(
							wordDoc.getLayoutModel(), i, j).toString();
			document.setState(1);
		} catch (Exception exception) {
			s = getTextRange(i, j);
		} finally {
			if (word != null) {
				word.release();
			}
		}
		if (copyListener != null) {
			copyListener.onText(s);
		}
	}

	/**
	 * Plain clipboard text goes through insertText and so replaces the selection. Rich content
	 * becomes a FontEdit at the selection start, without deleting the selection first. Exceptions
	 * are swallowed, and the storage is released even on the early return.
	 */
	public final void pasteFromClipboard() {
		if (!canEdit()) {
			return;
		}
		WordStorage word = new WordStorage(
				getContext());
		try {
			word.initialize();
			if (!word.hasClipboardData()) {
				return;
			}
			if (word.isPlainText()) {
				CharSequence charsequence = word.getClipboardText();
				insertText(charsequence.toString());
			} else {
				DocumentModel document = word.openDocument();
				int i = getSelectionStart();
				FontEdit fontaction = new FontEdit(document, i);
				if (!fontaction.canApply(wordDoc, mainLayout)) {
					showMessage(fontaction.priority);
				} else {
					applyEdit(fontaction);
					pendingStyle = null;
				}
			}
		} catch (Exception exception) {
		} finally {
			word.release();
		}
	}

	public final void scrollToPosition(int i, int j, boolean flag) {
		scrollToPositionNow(i, j, flag);
	}

	/**
	 * postInvalidate triggers computeScroll, which moves the view one scroller step per frame.
	 */
	public final void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY) {
		scroller.fling(startX, startY, velocityX, velocityY, 0, maxX, minY, maxY);
		postInvalidate();
	}

	/**
	 * The horizontal limit is the value mainLayout.maxStartBetween reports for the visible
	 * vertical band, plus both paddings, minus the view width, never below 0. For example, 25 +
	 * 1200 + 25 - 1080 gives 170.
	 */
	public final int getMaxScrollX() {
		int i;
		int k;
		if (isNotReady()) {
			return 0;
		}
		Rect rect = new Rect();
		getDrawingRect(rect);
		i = rect.top;
		k = rect.bottom;
		if (!isNotReady()) {
			i =getPaddingLeft() + mainLayout.maxStartBetween(i, k) + getPaddingRight();
			int j = getWidth();
			return Math.max(0, i - j);
		} else {
			return 0;
		}
	}

	/**
	 * Layout height plus extraHeight minus the view height, plus the taller of the caret and start
	 * handles while a range is selected, floored at 0. Example: 5000 + 40 - 1000 = 4040, or 4100
	 * with a 60 px handle.
	 */
	public final int getMaxScrollY() {
		int i = getLayoutHeight();
		i += extraHeight;
		int j = getHeight();
		i -= j;
		int k = getSelectionStart();
		int l = getSelectionEnd();
		if (k < l) {
			j = Math.max(caretHandle.getIntrinsicHeight(), startHandle
					.getIntrinsicHeight());
			i += j;
		}
		return Math.max(0, i);
	}

	/**
	 * Allows scrolling above the top by the end handle's height while a range is selected, since
	 * that handle sits above the first line; otherwise the minimum is 0.
	 */
	public final int getMinScrollY() {
		int i = 0;
		int j = getSelectionStart();
		int k = getSelectionEnd();
		if (j < k) {
			int l = endHandle.getIntrinsicHeight();
			i -= l;
		}
		return i;
	}

	private int getLayoutHeight() {
		if (isNotReady()) {
			return 0;
		} else {
			return mainLayout.getOffset();
		}
	}

	/**
	 * An unknown name leaves the selection untouched.
	 */
	public final void selectBookmark(String s) {
		Entry entry = wordDoc.characters.getStyleByName(s);
		TextRange textrange;
		if (entry == null) {
			textrange = null;
		} else {
			int start = entry.getStart();
			int end = entry.getEnd();
			textrange = new SimpleTextRange(start, end);
		}
		if (textrange != null) {
			selectRange(textrange.getStart(), textrange.getEnd());
		}
	}

	/**
	 * Only full 1.2 steps are allowed. At 4.5 the next step would be 5.4, so zooming in is refused
	 * even though setZoom would clamp to 5.
	 */
	public final boolean canZoomIn() {
		float f = zoomScale * 1.2F;
		return f <= 5.0F;
	}

	/**
	 * At 1.2, dividing by 1.2 gives 1.0, which still passes.
	 */
	public final boolean canZoomOut() {
		float f = zoomScale / 1.2F;
		return f >= 1.0F;
	}

	/**
	 * The drawing cache is built first so that drawContent still has a bitmap to paint while
	 * relayout keeps editing locked.
	 */
	public final void zoomIn() {
		if (canZoomIn()) {
			buildDrawingCache();
			setZoom(zoomScale * 1.2F);
		}
	}

	public final void zoomOut() {
		if (canZoomOut()) {
			buildDrawingCache();
			setZoom(zoomScale / 1.2F);
		}
	}

	public final void setDisplayMode(ReadingTheme displaymode) {
		if (displaymode == null) {
			displaymode = ReadingTheme.NORMAL;
		}
		displayMode = displaymode;
		postInvalidate();
	}

	@Override
	public final void onImageLoaded() {
		postInvalidate();
	}

	/** Opens the command log and the user log kept in the document's storage. */
	private void openLogs() {
		try {
			WordDocument abstractdocument = loader.getDocument();
			File file1 = abstractdocument.getFile("cmds.dat");
			commandLog.open(file1);
			File file2 = abstractdocument.getFile("olive-user.txt");
			userLog.open(file2);
		} catch (Exception e) {
		}
	}

	private void restartRenderer() {
		renderer = new ImageLoader(getContext(), this);
		renderer.start();
		postInvalidate();
	}

	/**
	 * Clamps to [1, 5], so 6 becomes 5, and does nothing when the value is unchanged or editing is
	 * locked. Otherwise the image cache and drag state are cleared before a full relayout.
	 */
	protected final void setZoom(float scale) {
		DebugLog.logCall(this, "zoom", (new StringBuilder("scale: "))
				.append(scale).toString());
		if (isNotReady()) {
			return;
		}
		float f = Math.max(Math.min(scale, 5F), 1.0F);
		if (zoomScale != f && !editLocked) {
			zoomScale = f;
			Units.setScale(zoomScale);
			renderer.clearCache();
			clearDragState(false);
			relayout(11, 12);
		}
	}

	/**
	 * Any running dialog and task are stopped first. The position at the viewport centre is
	 * remembered in renderedLine; for example, scroll Y 2000 and height 1000 measure at y 2500. A
	 * new RenderTask then starts behind a progress dialog whose title and message come from the
	 * two resource ids.
	 */
	private void relayout(int messageId, int messageId2) {
		progressHelper.hide();
		renderTask.cancel(true);
		synchronized (mainLayout) {
			if (!mainLayout.isEmpty()) {
				int height = getHeight();
				int scrollY = getScrollY();
				int centerY = scrollY + height / 2;
				renderedLine = mainLayout.measureSpan(0, centerY, wordDoc, renderer);
			}
		}
		Context context = getContext();
		progressTitle = ResourceCenter.getString(context, messageId);
		progressMessage = ResourceCenter.getString(context, messageId2);
		DebugLog.logCall(this, "render", "mMainLayout[%s]",
				new Object[] { mainLayout });
		// The layout is locked and the dialog shown, which sets editLocked, before the task
		// starts, so canEdit and setZoom refuse work while the layout runs.
		mainLayout.setLocked(true);
		progressHelper.show();
		renderTask = new RenderTask(this);
		renderTask.execute(new Void[0]);
		postInvalidate();
	}

	final void scrollByAnimated(int i, int j, boolean flag) {
		scrollToPositionNow(i + getScrollX(), j + getScrollY(), flag);
	}

	/**
	 * Cancels any running animation, clamps x to [0, max] and y to [min, max], then either jumps
	 * or animates over 500 ms through computeScroll. Example: y -200 with a range selected and a
	 * 50 px end handle becomes -50.
	 */
	final void scrollToPositionNow(int i, int j, boolean flag) {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		i = Math.max(Math.min(i, getMaxScrollX()), 0);
		j = Math.max(Math.min(j, getMaxScrollY()), getMinScrollY());
		if (flag) {
			super.scrollTo(i, j);
			if (verticalScrollListener != null) {
				VerticalScrollChangeListener listener = verticalScrollListener;
			}
		} else {
			int k = getScrollX();
			int l = getScrollY();
			int i1 = i - k;
			int j1 = j - l;
			scroller.startScroll(k, l, i1, j1, 500);
			postInvalidate();
		}
	}

	/**
	 * Paints one of three things: the drawing cache scaled about its centre during a pinch
	 * preview, the unscaled cache while editing is locked, or the document with its selection,
	 * handles and menu.
	 */
	private DrawResult drawContent(Canvas canvas, int i) {
		canvas.save();
		try {
			if (zoomPreview) {
				Bitmap bitmap = getDrawingCache();
				if (bitmap == null) {
					return DrawResult.None;
				}
				float scale = zoomListener.lastScale;
				// The drawing cache is the size of the view, so the canvas is first moved to the
				// current scroll origin.
				canvas.translate(getScrollX(), getScrollY());
				int l = bitmap.getWidth();
				int j1 = bitmap.getHeight();
				// The centring offset is (size - size × scale) / 2: a 1000 px wide cache at scale
				// 1.5 is shifted by -250 px.
				float f1 = (float) l * scale;
				float f2 = (float) l - f1;
				float f3 = f2 / 2.0F;
				float f4 = (float) j1 * scale;
				float f5 = (float) j1 - f4;
				float f6 = f5 / 2.0F;
				canvas.translate(f3, f6);
				canvas.scale(scale, scale);
				canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
				return DrawResult.DrawCache;
			}
			if (editLocked) {
				Bitmap bitmap1 = getDrawingCache();
				if (bitmap1 == null) {
					return DrawResult.None;
				}
				canvas.translate(getScrollX(), getScrollY());
				canvas.drawBitmap(bitmap1, 0.0F, 0.0F, null);
				return DrawResult.DrawCache;
			}
			if (isNotReady()) {
				return DrawResult.None;
			}
			// Document content is drawn in text space, shifted right by the left padding to match
			// the offsets used for touches.
			canvas.translate(getPaddingLeft(), 0.0F);
			// drawParams.strikethrough marks a non-NORMAL theme, which fills the background and
			// sets drawParams.spacing to the theme's text colour.
			drawParams.strikethrough = displayMode != ReadingTheme.NORMAL;
			if (drawParams.strikethrough) {
				ReadingThemeColors colorscheme = ReadingThemeColors.forTheme(displayMode);
				drawParams.spacing = colorscheme.getTextColor();
				canvas.drawColor(colorscheme.getBackgroundColor());
			} else {
				drawParams.bgColor = 0xffffffff;
			}
			int count = canvas.save();
			mainLayout.paint(canvas, drawParams, wordDoc, renderer);
			canvas.restoreToCount(count);
			int j = 0;
			int k = 0;
			j = ((selection.isEmpty()) ? 0 : 1);
			if (j == 0) {
				if (caretShown) {
					k = 1;
				} else {
					k = 0;
				}
			}
			if (j != 0) {
				canvas.drawPath(selectionPath, selectionPaint);
			}
			// The end and caret handles are drawn for a range, and also for a caret while one of
			// them is being dragged.
			k = (activeHandle == endHandle || activeHandle == caretHandle) ? 1
					: 0;
			if (j != 0 || k != 0) {
				endHandle.draw(canvas);
				caretHandle.draw(canvas);
			}
			handleDrawer.shape = touchListener.currentImage;
			handleDrawer.draw(canvas);
			// The ring is centred on caretPosition. When the current image has bounds and its drag
			// handle is Center, the menu handle sits 2 px above the ring; a ring top of 300 and a
			// menu height of 40 give top 258.
			if (hasCaretHandle()) {
				handleRing
						.setBounds(caretPosition.x - handleWidth / 2,
								caretPosition.y - handleHeight / 2,
								caretPosition.x + handleWidth / 2, 
								caretPosition.y + handleHeight / 2);
				handleRing.draw(canvas);
				if (touchListener.currentImage != null
						&& !touchListener.currentImage.getBounds().isEmpty()) {
					if (touchListener.dragHandle == ResizeHandle.Center) {
						Rect rect = handleRing.copyBounds();
						rect.left = rect.centerX()
								- menuHandle.getIntrinsicWidth() / 2;
						rect.top = rect.top - menuHandle.getIntrinsicHeight()
								- 2;
						rect.right = rect.left + menuHandle.getIntrinsicWidth();
						rect.bottom = rect.top + menuHandle.getIntrinsicHeight();
						menuHandle.setBounds(rect);
						menuHandle.draw(canvas);
					}
					Rect rect1 = touchListener.currentImage.getBounds();
					// The selection overlay follows the image only while it is locked.
					if (selectionOverlay != null && selectionOverlay.locked) {
						selectionOverlay.setBounds(rect1);
						selectionOverlay.setScale(touchListener.currentImage.getRotation());
						selectionOverlay.setFlip(touchListener.currentImage.getFlip());
						selectionOverlay.reset();
						selectionOverlay.draw(canvas);
					}
				}
			}
			WordContextMenu wordcontextmenu = getWordContextMenu();
			if (wordcontextmenu != null && wordcontextmenu.getVisibility() == View.VISIBLE) {
				wordcontextmenu.draw(canvas);
			}
			return DrawResult.DrawDocument;
		} finally {
			canvas.restore();
			canvas.translate(getScrollX(), getScrollY());
			drawOverlay(canvas);
		}
	}

	/**
	 * For a caret, the path is a vertical stroke at the caret bounds and the start handle hangs
	 * centred below it. For a range, the path is the union of filled line rectangles drawn with
	 * DARKEN. The end handle stands above the first rectangle's left edge, and the caret handle
	 * hangs below the last rectangle's right edge. A handle being dragged keeps its bounds.
	 */
	final void updateSelectionGraphics() {
		if (selection.isEmpty()) {
			selectionPaint.setStyle(android.graphics.Paint.Style.STROKE);
			selectionPaint.setColor(textColor);
			selectionPaint.setXfermode(null);
			int previousSelectionStart = getSelectionStart();
			Rect bounds = new Rect();
			mainLayout.drawInto(previousSelectionStart, bounds, wordDoc, renderer);
			selectionPath.reset();
			selectionPath.moveTo(bounds.left, bounds.top);
			selectionPath.lineTo(bounds.left, bounds.bottom);
			if (activeHandle != startHandle) {
				int width = startHandle.getIntrinsicWidth();
				int height = startHandle.getIntrinsicHeight();
				// Example: caret bounds with left 100 and bottom 240 and a 40 × 50 handle give
				// bounds 80, 240, 120, 290.
				int left = bounds.left - width / 2;
				int top = bounds.bottom;
				startHandle.setBounds(left, top, left + width, top + height);
			}
			return;
		}
		selectionPaint.setColor(highlightColor);
		selectionPaint.setStyle(android.graphics.Paint.Style.FILL);
		selectionPaint.setXfermode(darkenXfermode);
		List bounds = new ArrayList();
		mainLayout.addChildren(selection, bounds, wordDoc, renderer);
		selectionPath.reset();
		for (Iterator iterator1 = bounds.iterator(); iterator1.hasNext();) {
			Rect rect3 = (Rect) iterator1.next();
			selectionPath.addRect(rect3.left, rect3.top, rect3.right, rect3.bottom, android.graphics.Path.Direction.CW);
		}

		if (activeHandle != endHandle) {
			Rect top = (Rect) ListUtils.first(bounds);
			int width = endHandle.getIntrinsicWidth();
			int height = endHandle.getIntrinsicHeight();
			int left = top.left - width / 2;
			int top1 = top.top;
			endHandle.setBounds(left, top1 - height, left + width, top1);
		}
		if (activeHandle != caretHandle) {
			Rect rect2 = (Rect) ListUtils.last(bounds);
			int width = caretHandle.getIntrinsicWidth();
			int height = caretHandle.getIntrinsicHeight();
			int left = rect2.right - width / 2;
			int bottom = rect2.bottom;
			caretHandle.setBounds(left, bottom, left + width, bottom + height);
		}
	}

	/**
	 * Returns true when there was nothing to delete or the deletion succeeded; a success forgets
	 * lastHandle.
	 */
	private boolean deleteSelection() {
		int i = getSelectionStart();
		int j = getSelectionEnd();
		if (i != j) {
			if (!deleteRange(i, j)) {
				return false;
			}
			lastHandle = null;
		}
		return true;
	}

	/**
	 * A refused deletion shows the edit's message and collapses the selection to i.
	 */
	private boolean deleteRange(int i, int j) {
		if (!canEdit()) {
			return false;
		}
		ChangeOp edit = new CharRangeOp(i, j);
		if (!edit.canApply(wordDoc, mainLayout)) {
			showMessage(edit.priority);
			selectRange(i, i);
			return false;
		} else {
			applyEdit(edit);
			return true;
		}
	}

	/**
	 * Applies the edit to the document. For undoable edits it then walks the linked change
	 * records, updating the layout for each; a merged record decides where the cursor goes.
	 */
	private void applyEdit(ChangeOp edit) {
		edit.apply(wordDoc);
		ChangeOp.ChangeRecord record = edit.change;
		int changeStart = record != null ? record.start : getSelectionStart();
		int changeLength = record != null ? record.kind : 0;
		if (edit.isUndoable() && record != null)
			do {
				if (record.merged) {
					changeStart = record.start;
					changeLength = record.kind;
				}
				mainLayout.update(record.start, record.length, record.kind,
						wordDoc, renderer);
				record = record.next;
			} while (record != null);
		int oldSelectionStart = getSelectionStart();
		int oldSelectionEnd = getSelectionEnd();
		// Coalescable edits leave a caret at changeStart + changeLength; for example, start 40 and
		// kind 5 put it at 45. Other edits re-apply the old selection so it is checked again and
		// redrawn.
		if (edit.isCoalescable()) {
			lastHandle = null;
			oldSelectionStart = changeStart + changeLength;
			oldSelectionEnd = changeStart + changeLength;
		}
		selectRange(oldSelectionStart, oldSelectionEnd);
		if (verticalScrollListener != null) {
			VerticalScrollChangeListener listener = verticalScrollListener;
			getMaxScrollY();
		}
		// A new edit discards the redo history, is counted and written to the command log, and
		// then drag state is cleared with a redraw.
		redoStack.clear();
		undoStack.add(edit);
		editCount++;
		commandLog.write(edit);
		if (motionListener != null) {
			undoStack.size();
			redoStack.size();
		}
		clearDragState(true);
	}

	/**
	 * Calls TextUtils.getCapsMode on the text of the leaf holding the caret, with the caret offset
	 * made relative to the leaf start. Returns 0 when the view is not ready or no leaf is found.
	 */
	final int getCursorCapsMode(int reqModes) {
		int mode = 0;
		DebugLog.log("getCursorCapsMode");
		if (!isNotReady()) {
			int selectionStart = getSelectionStart();
			TextLayout layout = mainLayout.findLeaf(selectionStart);
			if (layout != null) {
				int start = layout.getStart();
				int end = layout.getEnd();
				mode = TextUtils.getCapsMode(wordDoc.getText(start, end), selectionStart - start, reqModes);
			}
		}
		return mode;
	}

	/**
	 * True before open() or while the layout is empty.
	 */
	final boolean isNotReady() {
		return loader == null || mainLayout == null || mainLayout.isEmpty();
	}

	/**
	 * Editing needs a loaded, finished document, no progress lock, and either no cacheLoader or
	 * one that reports failure.
	 */
	final boolean canEdit() {
		return !isNotReady()
				&& loader.isFinished()
				&& !editLocked
				&& (cacheLoader == null || cacheLoader.isFailed());
	}

	/**
	 * 0 means the edit gave no message, so nothing is shown.
	 */
	private void showMessage(int i) {
		if (i != 0) {
			Context context = getContext();
			String msg = ResourceCenter.getString(context, i);
			ToastUtils.showToast(context, msg, 0, true);
		}
	}

	private void drawOverlay(Canvas canvas) {
		contextOverlay.draw(canvas);
	}

	/**
	 * Starts resizing the element at i. The caret collapses there first, and the blink and
	 * highlight timers that selectRange scheduled are then removed, so the caret stays hidden
	 * during the drag.
	 */
	public final void beginDrag(int i, TextStyle textstyle, Rect rect) {
		touchListener.currentImage = new ShapeResizer(this, i, textstyle);
		touchListener.currentImage.setBounds(rect);
		selectRange(i, i);
		TextStyle textstyle1 = touchListener.currentImage.getInfo();
		// For a locked style, the box is lowered so its bottom stays in place while its height
		// matches the drawable; top 100, height 200 and a 150 px drawable give top 150. The handle
		// points are the four corners plus one 50 px above the centre of the top edge.
		if (textstyle1.isLocked()) {
			Rect rect1 = new Rect(0, 0, rect.width(), rect.height());
			Drawable drawable = renderer.getDrawable(textstyle1.getLevel(), rect1, wordDoc);
			if (drawable != null) {
				rect.top += rect.height() - drawable.copyBounds().height();
			}
			touchListener.currentImage.setBounds(rect);
			float pattern2[] = {
					rect.left, rect.top, rect.right, rect.top, rect.left,
					rect.bottom, rect.right, rect.bottom,
					rect.left + rect.width() / 2, rect.top - 50
			};
			touchListener.currentImage.setHandlePoints(pattern2);
			if (drawable != null) {
				selectionOverlay = new DrawableTracker(drawable
						.getConstantState().newDrawable());
				selectionOverlay.locked = false;
			}
		}
		removeCallbacks(highlightClearer);
		removeCallbacks(cursorBlinker);
		caretShown = false;
		highlightActive = false;
		postInvalidate();
	}

	/**
	 * Works like beginDrag but uses a ShapeFlipper. For a visible style, the section part takes
	 * the rectangle's size and offset, and the image bounds are then reset to the part's
	 * getWidthEmu and getHeightEmu at the origin.
	 */
	public final void beginSpecialDrag(int i, TextStyle textstyle, Rect rect) {
		touchListener.currentImage = new ShapeFlipper(this, i, textstyle);
		touchListener.currentImage.setBounds(rect);
		selectRange(i, i);
		TextStyle textstyle1 = touchListener.currentImage.getInfo();
		if (textstyle1.isVisible()) {
			int j = textstyle1.getParagraphIndex();
			Floatable sectionpart = wordDoc.getSection(j);
			sectionpart.setSize(rect.width(), rect.height());
			sectionpart.setOffset(rect.left, rect.top);
			if (touchListener.currentImage instanceof ShapeFlipper) {
				ShapeFlipper flipper = (ShapeFlipper) touchListener.currentImage;
				flipper.part = sectionpart;
				flipper.setScale(sectionpart.getRotation());
			}
			float pattern2[] = sectionpart.getTransformPoints();
			rect.set(0, 0, (int) sectionpart.getWidthEmu(), (int) sectionpart
					.getHeightEmu());
			touchListener.currentImage.setBounds(rect);
			touchListener.currentImage.setHandlePoints(pattern2);
			if (sectionpart != null) {
				Context context = getContext();
				selectionOverlay = new FloatingObjectTracker(sectionpart,
						wordDoc.document, renderer);
				selectionOverlay.locked = false;
			}
		}
		removeCallbacks(highlightClearer);
		removeCallbacks(cursorBlinker);
		caretShown = false;
		highlightActive = false;
		postInvalidate();
	}

	/**
	 * Drops a drag in progress by emptying the current image's bounds and returning to
	 * touchListener.baseImage; in both branches clearCaretState hides the caret ring.
	 */
	public final void clearDragState(boolean flag) {
		if (touchListener.currentImage != null && touchListener.currentImage != touchListener.baseImage) {
			touchListener.currentImage.getBounds().setEmpty();
			touchListener.currentImage = touchListener.baseImage;
			if (selectionOverlay != null) {
				selectionOverlay.locked = false;
			}
			clearCaretState(flag);
		} else {
			clearCaretState(flag);
		}
	}

	/**
	 * hasCaretHandle tests for the -1000 marker, so the ring stops being drawn; flag asks for an
	 * immediate redraw.
	 */
	public final void clearCaretState(boolean flag) {
		caretPosition.set(-1000, -1000);
		selectionOverlay = null;
		if (flag) {
	    	invalidate();
		}
	}

	private boolean hasCaretHandle() {
		return caretPosition.x != -1000;
	}

	/**
	 * Follows the same pattern as the other edit entry points: refuse when canEdit is false, show
	 * the edit's message when canApply rejects it, and otherwise call applyEdit.
	 */
	public final void insertElement(TextStyle textstyle, int i, int j) {
		if (!canEdit()) {
			return;
		}
		ChangeOp edit = new ShapeInsertEdit(textstyle, i, j);
		if (!edit.canApply(wordDoc, mainLayout)) {
			showMessage(edit.priority);
			return;
		} else {
			applyEdit(edit);
			return;
		}
	}

	public final void replaceElement(TextStyle textstyle, int i, int j) {
		if (!canEdit()) {
			return;
		}
		ChangeOp edit = new ShapeResizeOp(textstyle, i, j);
		if (!edit.canApply(wordDoc, mainLayout)) {
			showMessage(edit.priority);
			return;
		} else {
			applyEdit(edit);
			return;
		}
	}

	/**
	 * The edit is anchored at the style's own start offset, not at the selection.
	 */
	public final void setElementAttr(TextStyle textstyle, int i) {
		if (!canEdit()) {
			return;
		}
		int j = textstyle.getStart();
		ChangeOp edit = new ImageInsertEdit(textstyle, j, i);
		if (!edit.canApply(wordDoc, mainLayout)) {
			showMessage(edit.priority);
			return;
		} else {
			applyEdit(edit);
			return;
		}
	}

	public final void clearElementAttr(TextStyle textstyle, int i) {
		if (!canEdit()) {
			return;
		}
		int j = textstyle.getStart();
		ChangeOp edit = new GeometryDeleteEdit(textstyle, j, i);
		if (!edit.canApply(wordDoc, mainLayout)) {
			showMessage(edit.priority);
			return;
		} else {
			applyEdit(edit);
			return;
		}
	}

	public final void setTimeRange(TextStyle textstyle, FlipState flipstate, long l, long l1) {
		if (!canEdit()) {
			return;
		}
		ChangeOp edit = new FlipEdit(textstyle, flipstate, l, l1);
		if (!edit.canApply(wordDoc, mainLayout)) {
			showMessage(edit.priority);
			return;
		} else {
			applyEdit(edit);
			return;
		}
	}

	public final int getLayoutSpan(int i, int j) {
		return mainLayout.measureSpan(i, j, wordDoc, renderer);
	}

	public final CompletionListener getWordEditorMotionListener() {
		return motionListener;
	}

	public final void setCopyListener(TextListener textlistener) {
		copyListener = textlistener;
	}

	public final WordContextMenu getWordContextMenu() {
		return wordContextMenu;
	}

	public final void hideContextMenu() {
		WordContextMenu wordcontextmenu = getWordContextMenu();
		if (wordcontextmenu != null) {
			wordcontextmenu.setVisibility(View.GONE);
			invalidate();
		}
	}

	/**
	 * Places the menu above the first selection rectangle, offset by the end handle's height plus
	 * 5 px and clamped to the view top; a rectangle at top 30 with a 50 px handle gives -25, which
	 * moves to 0. With no rectangles, the menu is made visible without being repositioned.
	 */
	public final void showSelectionMenu() {
		WordContextMenu wordcontextmenu = getWordContextMenu();
		if (wordcontextmenu != null) {
			Rect rect = new Rect();
			List clientRects = new ArrayList();
			mainLayout.addChildren(selection, clientRects, wordDoc, renderer);
			if (!clientRects.isEmpty()) {
				rect.set((Rect) clientRects.get(0));
				rect.offset(0, ( - endHandle.getBounds().height() -5));
				WordContextMenuFactory.setupMenu(getContext(), wordcontextmenu, this);
				if (rect.top < 0) {
					rect.offset(0, (0 - rect.top));
				}
				wordcontextmenu.show(rect.top);
			}
			wordcontextmenu.setVisibility(View.VISIBLE);
			invalidate();
		}
	}

	/**
	 * Copies the selection and then deletes it, so it acts as a cut; a caret does nothing.
	 */
	public final void copySelection() {
		if (!selection.isEmpty()) {
			copyRange(selection.getStart(), selection.getEnd());
			deleteSelection();
		}
	}

	public final void applyFontScale(TextStyle textstyle, float f) {
		if (!canEdit()) {
			return;
		}
		ChangeOp edit = new LineSpacingEdit(textstyle, f);
		if (!edit.canApply(wordDoc, mainLayout)) {
			showMessage(edit.priority);
			return;
		} else {
			applyEdit(edit);
			return;
		}
	}

	/**
	 * The mode is stored in the shared RenderState even when no relayout can happen yet. With a
	 * ready, unlocked view, the image cache and drag state are cleared and the document is laid
	 * out again.
	 */
	public final void setRevisingStyle(StatMode statmode) {
		revisingStyle = statmode;
		RenderState.getInstance().statMode = revisingStyle;
		if (isNotReady() || editLocked) {
			return;
		}
		renderer.clearCache();
		clearDragState(false);
		relayout(9, 10);
	}

	public final StatMode getRevisingStyle() {
		return revisingStyle;
	}

	public final void setPinchZoomEnabled(boolean enabled) {
		pinchZoomEnabled = enabled;
	}

	/**
	 * A null listener falls back to ViewConstants.defaultListener, so onDraw and computeScroll can
	 * call it without checks.
	 */
	public final void setClientNotifier(ScaleNotifier fontsizelistener) {
		clientNotifier = fontsizelistener;
		if (clientNotifier == null) {
			clientNotifier = ViewConstants.defaultListener;
		}
	}

}
