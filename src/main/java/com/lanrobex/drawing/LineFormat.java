package com.lanrobex.drawing;

import android.graphics.Color;
import android.graphics.Paint;

import java.io.EOFException;

/**
 * Pen description made of style, width and colour. It is filled from a record reader or a
 * constructor and turned into an Android stroke Paint that is selected on a metafile device
 * context.
 */
public class LineFormat implements GdiObject {
    protected int style;
    protected int width;
    protected int color;

    /**
     * Leaves style, width and colour at 0 until read is called.
     */
    public LineFormat() {
    }
    
    public LineFormat(int style, int color) {
        this.style = style;
        this.color = color;
        this.width = 1;
    }
    
    @Override
    public void draw(MetafileDeviceContext canvas) {
        Paint paint = new Paint();
        // A null pen style still selects a pen, but a transparent one.
        if(PenStyle.styleOf(style) == PenStyle.PS_NULL){
            paint.setColor(Color.TRANSPARENT);
        }
        else {
            paint.setColor(color);
        }
        paint.setStrokeWidth(width);
        paint.setStrokeCap(PenStyle.capOf(style));
        paint.setStrokeJoin(PenStyle.joinOf(style));
        paint.setPathEffect(PenStyle.pathEffectOf(style));
        paint.setStyle(Paint.Style.STROKE);
        
        paint.setDither(false);
        
        canvas.selectPen(paint);
        
    }

    
    public void read(RecordReader data) throws EOFException {
        style = data.readShort();
        width = data.readShort();
        
        // The third 16-bit field is read and discarded so that the colour is read from the correct
        // position.
        data.readShort();
        color = data.readColor();
    }
}
