/*
 * Color scheme wrapper that answers TextColor with a fixed color and sends every other slot to the
 * wrapped scheme.
 */
package com.lanrobex.drawing;

public final class TextColorOverride implements ColorScheme
{

    public TextColorOverride(ColorScheme colorscheme, DrawingColor color3)
    {
        base = colorscheme;
        textColor = color3;
    }

    @Override
    public final DrawingColor getColor(SchemeColor schemecolor)
    {
        DrawingColor color3;
        // Only TextColor is intercepted. StyleColor, for example, still reaches base, which may
        // itself be a StyleColorOverride.
        if (schemecolor == SchemeColor.TextColor)
        {
            color3 = textColor;
        } else
        {
            color3 = base.getColor(schemecolor);
        }
        return color3;
    }

    private ColorScheme base;
    private DrawingColor textColor;
}
