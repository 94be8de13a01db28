package com.ralrafen.android.rightswatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lies over the PDF page and, while copying is not allowed, covers it with the "do not copy"
 * pattern. It takes no touches, so the page under it still scrolls.
 */
public final class PdfOverlayView extends View {

    private boolean showDoNotCopy = false;
    private BitmapDrawable doNotCopyPattern = null;

    public PdfOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void SetShowDoNotCopy(boolean show) {
        this.showDoNotCopy = show;
        invalidate();
    }

    /**
     * Called when the document under the overlay, or its page (zero-based), changes: the pattern
     * is drawn again over the new page.
     */
    public void setFoxitDoc(Object document, int page) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showDoNotCopy) {
            return;
        }
        if (doNotCopyPattern == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_do_not_copy);
            if (bitmap == null) {
                return;
            }
            doNotCopyPattern = new BitmapDrawable(getResources(), bitmap);
            doNotCopyPattern.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            doNotCopyPattern.setAlpha(40);
        }
        doNotCopyPattern.setBounds(0, 0, getWidth(), getHeight());
        doNotCopyPattern.draw(canvas);
    }
}
