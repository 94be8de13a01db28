/*
 * Stand-in for AndroidPdfViewer's DefaultScrollHandle (com.github.barteksc.pdfviewer.scroll), the
 * scroll handle that the Pdf*Runnable helpers give the configurator.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

/**
 * A handle at the right edge of a PDFView that shows the current page number, placed along the
 * edge as far down as the page is in the document.
 */
public final class DefaultScrollHandle {
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public DefaultScrollHandle(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        boxPaint.setColor(Color.DKGRAY);
        boxPaint.setAlpha(200);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    /** Draws the handle for page (zero-based) of pageCount on a view of the given size. */
    public void draw(Canvas canvas, int page, int pageCount, int width, int height) {
        if (pageCount <= 0) {
            return;
        }
        float boxWidth = 40 * density;
        float boxHeight = 32 * density;
        float travel = Math.max(0, height - boxHeight);
        float top = pageCount > 1 ? travel * page / (pageCount - 1) : 0;
        RectF box = new RectF(width - boxWidth, top, width, top + boxHeight);
        canvas.drawRoundRect(box, 4 * density, 4 * density, boxPaint);
        float textY = box.centerY() - (textPaint.ascent() + textPaint.descent()) / 2f;
        canvas.drawText(String.valueOf(page + 1), box.centerX(), textY, textPaint);
    }
}
