/*
 * Color scheme wrapper that answers StyleColor with a fixed color and sends every other slot to
 * the wrapped scheme.
 */
package com.lanrobex.drawing;

public final class StyleColorOverride implements ColorScheme
{

    public StyleColorOverride(ColorScheme colorscheme, DrawingColor color3)
    {
        base = colorscheme;
        styleColor = color3;
    }

    @Override
    public final DrawingColor getColor(SchemeColor schemecolor)
    {
        DrawingColor color3;
        // Only StyleColor is intercepted. TextColor, for example, still reaches base, which may
        // itself be a TextColorOverride.
        if (schemecolor == SchemeColor.StyleColor)
        {
            color3 = styleColor;
        } else
        {
            color3 = base.getColor(schemecolor);
        }
        return color3;
    }

    private ColorScheme base;
    private DrawingColor styleColor;
}
