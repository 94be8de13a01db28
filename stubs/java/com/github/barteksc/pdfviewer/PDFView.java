/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which is not served.
 * Written from the app's callers: ShowPdfActivity, PdfOpenCacheRunnable and
 * PdfOpenUriRunnable. It reads and renders the document with Apache PDFBox.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one page of a PDF document at a time, fitted to the view's width. A swipe up or left goes
 * to the next page, down or right to the previous one; a double tap zooms in twice or back out.
 */
public class PDFView extends View {

    private static final String TAG = "PDFView";

    private PDDocument document;
    private PDFRenderer renderer;
    private Configurator config;
    private int pageCount = 0;
    private int currentPage = 0;
    private float zoom = 1f;
    private float panX = 0;
    private float panY = 0;

    private Bitmap pageBitmap;
    private int bitmapPage = -1;
    private int bitmapWidth = -1;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector gestures;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new Gestures());
        setBackgroundColor(Color.LTGRAY);
    }

    /** Settings for showing the document in file. */
    public Configurator fromFile(File file) {
        return new Configurator(this, file, null);
    }

    /** Settings for showing the document at uri. */
    public Configurator fromUri(Uri uri) {
        return new Configurator(this, null, uri);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows page (zero-based); a page outside the document is ignored. */
    public void showPage(int page) {
        if (page < 0 || page >= pageCount || page == currentPage) {
            return;
        }
        currentPage = page;
        zoom = 1f;
        panX = 0;
        panY = 0;
        invalidate();
        if (config != null && config.onPageChangeListener != null) {
            config.onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    /**
     * This stub opens the document synchronously on the calling thread and calls the listeners
     * before it returns; the library decodes in a background task and reports to the listeners
     * later.
     */
    final void load(Configurator settings) {
        closeDocument();
        this.config = settings;
        try {
            if (settings.file != null) {
                document = Loader.loadPDF(settings.file);
            } else {
                document = Loader.loadPDF(readAll(getContext().getContentResolver().openInputStream(settings.uri)));
            }
            renderer = new PDFRenderer(document);
            pageCount = document.getNumberOfPages();
        } catch (IOException | RuntimeException e) {
            // A document that fails to open is only logged here. The library can also pass the
            // error to an onError listener, and this Configurator has no setter for one.
            Log.e(TAG, "load pdf error", e);
            closeDocument();
            invalidate();
            return;
        }
        currentPage = Math.max(0, Math.min(settings.defaultPage, pageCount - 1));
        invalidate();
        if (settings.onLoadCompleteListener != null) {
            settings.onLoadCompleteListener.loadComplete(pageCount);
        }
        if (settings.onPageChangeListener != null) {
            settings.onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    private static byte[] readAll(InputStream input) throws IOException {
        if (input == null) {
            throw new IOException("no input");
        }
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
            return output.toByteArray();
        } finally {
            input.close();
        }
    }

    private void closeDocument() {
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                Log.w(TAG, "close", e);
            }
        }
        document = null;
        renderer = null;
        pageCount = 0;
        currentPage = 0;
        pageBitmap = null;
        bitmapPage = -1;
    }

    /** The current page rendered to the view's width (or at 72 dpi before layout). */
    private Bitmap renderPage() {
        int width = getWidth() > 0 ? getWidth() : -1;
        if (pageBitmap != null && bitmapPage == currentPage && bitmapWidth == width) {
            return pageBitmap;
        }
        try {
            float pageWidth = document.getPage(currentPage).getCropBox().getWidth();
            float scale = (width > 0 && pageWidth > 0) ? width / pageWidth : 1f;
            BufferedImage image = renderer.renderImage(currentPage, scale);
            int w = image.getWidth();
            int h = image.getHeight();
            int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
            pageBitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            bitmapPage = currentPage;
            bitmapWidth = width;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "render page " + currentPage, e);
            pageBitmap = null;
        }
        return pageBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (document == null || pageCount == 0) {
            return;
        }
        // Only the current page is drawn, one page at a time; the library lays every page out in
        // one continuous scrolling strip.
        Bitmap page = renderPage();
        if (page != null) {
            Matrix matrix = new Matrix();
            matrix.postScale(zoom, zoom);
            if (zoom == 1f) {
                matrix.postTranslate((getWidth() - page.getWidth()) / 2f, 0);
            } else {
                matrix.postTranslate(panX, panY);
            }
            canvas.drawBitmap(page, matrix, bitmapPaint);
        }
        if (config != null && config.scrollHandle != null) {
            config.scrollHandle.draw(canvas, currentPage, pageCount, getWidth(), getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || document == null) {
            return super.onTouchEvent(event);
        }
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        closeDocument();
        super.onDetachedFromWindow();
    }

    private final class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (config == null || !config.enableSwipe || zoom != 1f) {
                return false;
            }
            float v = Math.abs(velocityY) > Math.abs(velocityX) ? velocityY : velocityX;
            showPage(v < 0 ? currentPage + 1 : currentPage - 1);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (zoom == 1f) {
                return false;
            }
            panX -= distanceX;
            panY -= distanceY;
            invalidate();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (config == null || !config.enableDoubletap) {
                return false;
            }
            // A double tap here toggles between 1x and 2x, and pinch zoom is not handled. The
            // library's double tap steps through a middle and a maximum zoom before resetting, and
            // it also supports pinch zoom.
            zoom = zoom == 1f ? 2f : 1f;
            panX = zoom == 1f ? 0 : -e.getX();
            panY = zoom == 1f ? 0 : -e.getY();
            invalidate();
            return true;
        }
    }

    /**
     * The settings that fromFile and fromUri return. The callers set them and then call load().
     */
    public static final class Configurator {
        /** Swiping moves between pages. */
        private boolean enableSwipe = true;
        /** A double tap zooms in or back out. */
        private boolean enableDoubletap = true;
        /** Told of each page shown. */
        private OnPageChangeListener onPageChangeListener;
        /** Told when the document is open. */
        private OnLoadCompleteListener onLoadCompleteListener;
        /** The zero-based page shown first. */
        private int defaultPage = 0;
        /** Shows the page number at the side; null for none. */
        private DefaultScrollHandle scrollHandle;

        final PDFView view;
        final File file;
        final Uri uri;

        Configurator(PDFView view, File file, Uri uri) {
            this.view = view;
            this.file = file;
            this.uri = uri;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /** Opens the document in the view with these settings. */
        public void load() {
            view.load(this);
        }
    }
}
