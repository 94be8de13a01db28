package com.lanrobex.drawing;

public interface ChartContext {
    /**
     * BaseAxis uses the origin as the default line style and the extent as the default label
     * style.
     */
    ElementRef getOrigin();
    ElementRef getCenter();
    ElementRef getExtent();

    StyleRef getSizeAt(int pos, int len);
    ElementRef getPointAt(int x, int y);
    ElementRef getRectAt(int x, int y);
    StyleRef getOffsetAt(int x, int y);
    
    StyleRef getBounds();

    /**
     * Fill of a series (or of a point, where a chart varies its colours) of count, by the chart
     * style: the style's fill with the colour of that index.
     */
    StyleRef getSeriesStyle(int index, int count);
}
