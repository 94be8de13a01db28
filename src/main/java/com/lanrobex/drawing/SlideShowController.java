/*
 * Drives a presentation view through a document session: checkEncrypted builds the session,
 * loadFile starts it, and the session's callbacks, posted onto a Handler, mark the controller
 * loaded, create the navigator and show page 1. checkEncrypted must therefore run before loadFile.
 * Pages are 1-based and become slide indices by adding firstSlideNumber and subtracting one.
 * zoomIn and zoomOut step through a fixed ladder of four scales, while setScale takes any value.
 * Until the ready callback has run, most page, zoom and scroll calls do nothing or return zero or
 * false, and draw throws.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.os.Handler;

import com.lanrobex.office.powerpoint.AndroidDocumentSessionBuilder;
import com.lanrobex.office.powerpoint.DocumentSession;
import com.lanrobex.office.powerpoint.DocumentSessionStatusListener;
import com.lanrobex.office.powerpoint.view.PresentationView;
import com.lanrobex.office.powerpoint.view.SlideShowNavigator;
import com.lanrobex.office.powerpoint.view.SlideView;
import com.lanrobex.sdk.DocumentViewController;
import com.lanrobex.sdk.DocumentViewController.PageScaleListener;
import com.lanrobex.sdk.DocumentViewController.PageScrollListener;
import com.lanrobex.sdk.LoadListener;
import com.lanrobex.sdk.PageViewController;
import com.lanrobex.sdk.PageViewController.PageChangedListener;
import com.lanrobex.sdk.PresentationController;
import com.lanrobex.sdk.beta.AbstractDocumentViewController;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

public final class SlideShowController extends AbstractDocumentViewController implements ScaleAdjustable, ViewState, DocumentSessionStatusListener, PresentationController {
    PresentationView view;
    DocumentSession session;
    /**
     * Created only when the document is ready and used by gotoPage; draw builds its own navigator
     * instead.
     */
    SlideShowNavigator navigator;
    /**
     * Created on the constructing thread, so posted session callbacks run on that thread's looper.
     */
    private final Handler handler = new Handler();

    /**
     * Must stay sorted ascending for the binary searches in zoomIn and zoomOut; canScaleTo takes
     * its bounds from the first and last entries.
     */
    private static final float[] ZOOM_LEVELS = {1.0F, 1.25F, 1.5F, 2.0F};

    /**
     * May lie between ladder entries when set through setScale.
     */
    private float zoomScale;
    /**
     * 1-based page on screen, or -1 before any page has been shown.
     */
    private int currentPage = -1;
    /**
     * Set on the handler thread in the ready callback and checked by most public methods.
     */
    boolean loaded;

    private PageViewController.PageChangedListener pageChangedListener;
    private DocumentViewController.PageScaleListener pageScaleListener;

    /**
     * Slide index of page 1, read from the navigator; page p maps to slide firstSlideNumber + p -
     * 1.
     */
    int firstSlideNumber = 0;
    int slideCount = 0;

    LoadListener loadListener;

    /**
     * Sets up the view once: vertical page flipping, automatic fitting, pinch scaling and slide
     * requests all routed to this controller, with the scale starting at 1.0.
     */
    public SlideShowController(PresentationView view) {
        this.view = view;
        this.view.setVerticallyFlipPage();
        this.view.enableAutoFixScreen();
        this.view.enableMultiTouchScale(this);
        this.view.setSlideRequestListener(this);
        this.zoomScale = 1.0F;
        this.view.notifyScale(this.zoomScale);
        this.loaded = false;
    }

    @Override
    public final boolean checkEncrypted(File file) throws FileNotFoundException {
        // Builds the session that loadFile later starts and registers this controller for its
        // status callbacks; it returns false for every file.
        this.session = (new AndroidDocumentSessionBuilder(file, this.view.getContext())).setSessionStatusListener(this).build();
        return false;
    }

    @Override
    public final void loadFile(String path, LoadListener listener) {
        // The file comes from the session built in checkEncrypted, so that call must come first or
        // the session is null here.
        this.loadListener = listener;
        this.session.startSession();
    }

    @Override
    public final void stopLoading() {
        // Any started session is ended, so stopping while still loading stops it too.
        if (this.session != null) {
            this.session.endSession();
        }
    }

    public final void close() {
        this.stopLoading();
        // With the session cleared, postToHandler drops later callbacks and an already posted
        // ready callback returns early.
        this.session = null;
    }

    @Override
    public final void draw(Canvas canvas, int pageNumber, int width, int height) {
        // Drawing needs the parsed document, so it throws until the ready callback has run.
        if (!this.loaded) {
            throw new IllegalStateException();
        } else {
            PresentationContext pptContext = this.session.getPPTContext();
            // Uses a fresh navigator and scaler sized only for this canvas, not the view's own
            // scaler.
            SlideShowNavigator navigator = new SlideShowNavigator(pptContext);
            SlideScaler scaler = new DefaultSlideScaler(pptContext);
            PresentationProperties slideSize = pptContext.getPresentationProperties();
            float targetWidth = (float) width;
            // Example: a 200x100 target and a slide measuring 400x400 give min(0.5, 0.25) = 0.25,
            // so height sets the scale.
            float slideWidth = scaler.measure(slideSize.getSlideWidth());
            // fit the whole slide into the target area
            scaler.setScale(Math.min(targetWidth / slideWidth, (float) height / scaler.measure(slideSize.getSlideHeight())));
            // If no view comes back for the slide, the canvas is left untouched.
            SlideView slideView = navigator.navigateToSlide(scaler, firstSlideNumber + pageNumber - 1);
            if (slideView != null) {
                int viewWidth = slideView.getSlideWidth();
                int viewHeight = slideView.getSlideHeight();
                // The restore sits in a finally block, so the translation is undone even if
                // drawing throws.
                canvas.save();
                // center the slide in the target area
                float offsetX = (float) (width - viewWidth) / 2.0F;
                // Example: width 200 and a 100-pixel-wide slide give offsetX 50; height works the
                // same way.
                float offsetY = (float) (height - viewHeight) / 2.0F;

                try {
                    canvas.translate(offsetX, offsetY);
                    slideView.drawOnCanvas(canvas);
                } finally {
                    canvas.restore();
                }
            }
        }
    }

    @Override
    public final int getPageCount() {
        return this.loaded ? this.slideCount : 0;
    }

    @Override
    public final int getCurrentPage() {
        return this.currentPage;
    }

    @Override
    public final boolean nextPage() {
        int page = this.currentPage;
        // Relative moves go through gotoPage, so a failed move keeps currentPage and returns
        // false.
        return this.gotoPage(page + 1);
    }

    @Override
    public final boolean prevPage() {
        int page = this.currentPage;
        return this.gotoPage(page - 1);
    }

    @Override
    public final boolean gotoPage(int page) {
        boolean result = true;
        if (this.loaded) {
            int previousPage = this.currentPage;
            // Uses the view's scaler so the slide matches the on-screen scale. Example:
            // firstSlideNumber 1 and page 3 ask for slide 3.
            SlideView slideView = this.navigator.navigateToSlide(this.view.getScaler(), this.firstSlideNumber + page - 1);
            boolean shown = slideView != null;
            if (shown) {
                this.view.setContentView(slideView);
            }

            // currentPage changes only when a view came back; the listener is then told, and its
            // exceptions are printed and swallowed so the move still counts as done.
            if (shown) {
                this.currentPage = page;
                if (this.pageChangedListener != null) {
                    try {
                        this.pageChangedListener.onPageChanged(this.currentPage);
                        return result;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return result;
                    }
                }

                return result;
            }

            // Without a view the page stays as it was.
            this.currentPage = previousPage;
        }

        // Also false while the document is not loaded.
        return false;
    }

    @Override
    public final PageViewController.PageChangedListener setPageChangedListener(PageViewController.PageChangedListener listener) {
        // Returns the previous listener so the caller can put it back.
        PageViewController.PageChangedListener previous = pageChangedListener;
        pageChangedListener = listener;
        return previous;
    }

    @Override
    public final void setPinchZoomEnabled(boolean b) {
        if (b) {
            this.view.enableMultiTouchScale(this);
        } else {
            this.view.disableMultiTouchScale();
        }
    }

    @Override
    public final void zoomIn() {
        if (this.loaded) {
            float scale = this.zoomScale;
            // A miss returns -(insertionPoint) - 1, which the next line turns into one below the
            // insertion point, so the step lands on it. Example: scale 1.1 gives -2, then 0, then
            // the step to index 1 gives scale 1.25.
            int index = Arrays.binarySearch(ZOOM_LEVELS, scale);
            if (index < 0) {
                index = -index + -2;
            }

            ++index;
            // Clamped at the top level, so zooming in from 2.0 stays at 2.0.
            index = index >= ZOOM_LEVELS.length ? ZOOM_LEVELS.length - 1 : index;
            this.zoomScale = ZOOM_LEVELS[index];
            this.view.notifyScale(this.zoomScale);
        }
    }

    @Override
    public final void zoomOut() {
        if (this.loaded) {
            float scale = this.zoomScale;
            float[] levels = ZOOM_LEVELS;
            int index = Arrays.binarySearch(levels, scale);
            if (index < 0) {
                // A miss becomes the insertion point, so the step down lands on the level just
                // below the scale. Example: 1.1 gives -2, then 1, then index 0 gives 1.0; an exact
                // 1.5 at index 2 steps to 1.25.
                index = -index + -1;
            }

            --index;
            // Clamped at the lowest level, so zooming out from 1.0 stays at 1.0.
            index = index < 0 ? 0 : index;
            this.zoomScale = ZOOM_LEVELS[index];
            this.view.notifyScale(this.zoomScale);
        }
    }

    @Override
    public final void goToTop() {
        if (this.loaded) {
            view.scrollTo(view.getCurrentScrollX(), 0);
        }
    }

    @Override
    public final void goToBottom() {
        if (this.loaded) {
            view.scrollTo(view.getCurrentScrollX(), Integer.MAX_VALUE);
        }
    }

    @Override
    public final int getScrollX() {
        return this.loaded ? this.view.getCurrentScrollX() : 0;
    }

    @Override
    public final int getScrollY() {
        return this.loaded ? this.view.getCurrentScrollY() : 0;
    }

    @Override
    public final int getMaxScrollX() {
        return this.loaded ? this.view.getMaxScrollX() : 0;
    }

    @Override
    public final int getMaxScrollY() {
        return this.loaded ? this.view.getMaxScrollY() : 0;
    }

    @Override
    public final void scrollTo(int px, int py, boolean smooth) {
        if (this.loaded) {
            this.view.scrollTo(px, py);
        }
    }

    /**
     * Callbacks arriving once the session is cleared are dropped; those posted run on the
     * handler's thread, where loaded and navigator are also set.
     */
    private void postToHandler(Runnable runnable) {
        if (this.session != null) {
            this.handler.post(runnable);
        }
    }

    @Override
    public final void onSessionStarted() {
        this.postToHandler(new Runnable() {
            public final void run() {
                if (loadListener != null) {
                    loadListener.onProgressChanged(0);
                }

            }
        });
    }

    @Override
    public final void onDocumentReady() {
        this.postToHandler(new Runnable() {
            public final void run() {
                // close may have run between posting and running; the document is then never
                // marked loaded.
                if (session == null) {
                    return;
                }
                loaded = true;
                // loaded, the navigator and the page counts are all set before listeners hear of
                // the load, so a listener calling gotoPage or getPageCount sees final values.
                navigator = new SlideShowNavigator(session.getPPTContext());
                firstSlideNumber = navigator.getFirstSlideNumber();
                slideCount = navigator.getSlideCount();
                if (loadListener != null) {
                    // 10000 is sent as the last progress value before onDocumentLoaded.
                    loadListener.onProgressChanged(10000);
                    loadListener.onDocumentLoaded();
                }
                // Shows the first page after listeners are told, which also calls the page-changed
                // listener with 1 if one is set.
                gotoPage(1);
            }
        });
    }

    @Override
    public final void onDocumentException(final Exception e) {
        this.postToHandler(new Runnable() {
            public final void run() {
                if (loadListener != null) {
                    // Errors reach the listener on the handler thread, with null as the first
                    // argument.
                    loadListener.onError(null, e);
                }

            }
        });
    }

    @Override
    public final void onDocumentProgressChanged(int progress) {
        // Unlike the other callbacks, progress goes straight to the listener on the calling thread
        // instead of being posted.
        if (loadListener != null) {
            loadListener.onProgressChanged(progress);
        }
    }

    @Override
    public final void onSessionEnded() {
    }

    @Override
    public final boolean canScaleTo(float scale) {
        // Accepts scales from 1.0 to 2.0 inclusive.
        return scale >= SlideShowController.ZOOM_LEVELS[0] && scale <= SlideShowController.ZOOM_LEVELS[SlideShowController.ZOOM_LEVELS.length - 1];
    }

    @Override
    public final void setScale(float scale) {
        // Stores the value as given, even between ladder entries, and does not call notifyScale;
        // only the scale listener is told.
        this.zoomScale = scale;
        if (this.pageScaleListener != null) {
            this.pageScaleListener.onPageScaleChanged();
        }
    }

    @Override
    public final void setVerticallyFlipPage() {
        this.view.setVerticallyFlipPage();
    }

    @Override
    public final void setHorizontallyFlipPage() {
        this.view.setHorizontallyFlipPage();
    }

    @Override
    public final void setAutoDirectionFlipPage() {
        this.view.setAutoDirectionFlipPage();
    }

    @Override
    public final void setBackgroundColor(int color) {
        this.view.setBackgroundColor(color);
    }

    @Override
    public final void enableTouchEvent(boolean enable) {
        this.view.setTouchEventEnabled(enable);
    }

    @Override
    public final void setPageScrollListener(final DocumentViewController.PageScrollListener listener) {
        if (listener == null) {
            this.view.setScrollListener(null);
        } else {
            // Each scroll report is posted to the view's thread before the caller's listener runs;
            // a null listener removes the callback.
            this.view.setScrollListener(new ScrollCallback() {

                public final void onScrolled(final boolean visible) {
                    view.post(new Runnable() {
                        public final void run() {
                            listener.onPageScolled(visible);
                        }
                    });
                }
            });
        }
    }

    @Override
    public final void setPageScaleListener(DocumentViewController.PageScaleListener listener) {
        this.pageScaleListener = listener;
    }


}
