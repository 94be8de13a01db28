/*
 * Color scheme backed by twelve public fields that callers assign directly. getColor switches on
 * the requested slot and returns the matching field. Any null result is logged and turned into
 * transparent, so callers never receive null.
 */
package com.lanrobex.drawing;

public final class FixedColorScheme implements ColorScheme
{

    public FixedColorScheme()
    {
    }

    @Override
    public final DrawingColor getColor(SchemeColor schemecolor)
    {
        DrawingColor color3 = null;
        // A null schemecolor throws NullPointerException at this switch.
        switch (schemecolor)
        {
        case Accent1:
            color3 = accent1;
            break;
        case Accent2:
            color3 = accent2;
            break;
        case Accent3:
            color3 = accent3;
            break;
        case Accent4:
            color3 = accent4;
            break;
        case Accent5:
            color3 = accent5;
            break;
        case Accent6:
            color3 = accent6;
            break;
        case Light1:
            color3 = light1;
            break;
        case Light2:
            color3 = light2;
            break;
        case Dark1:
            color3 = dark1;
            break;
        case Dark2:
            color3 = dark2;
            break;
        case HyperlinkFollowed:
            color3 = hyperlinkFollowed;
            break;
        case Hyperlink:
            color3 = hyperlink;
            break;
        // StyleColor and TextColor have no field here, so both return black and log a notice. A
        // StyleColorOverride or TextColorOverride wrapping this scheme answers those slots before
        // they reach it.
        case StyleColor:
        case TextColor:
            color3 = DrawingColor.BLACK;
            DebugLog.log((new StringBuilder("Set ")).append(schemecolor.name()).append("!!!").toString());
            break;
        // Text1, Text2, Background1 and Background2 land here and leave color3 null.
        default:
            break;
        }
        // This also catches slots whose field was never assigned. For example, getColor(Text1)
        // logs "Can not find color Text1..." and returns TRANSPARENT.
        if (color3 == null)
        {
            DebugLog.log((new StringBuilder("Can not find color ")).append(schemecolor).append(". Use transparent color instead.").toString());
            color3 = DrawingColor.TRANSPARENT;
        }
        return color3;
    }

    public DrawingColor dark1;
    public DrawingColor dark2;
    public DrawingColor hyperlink;
    public DrawingColor hyperlinkFollowed;
    public DrawingColor light1;
    public DrawingColor light2;
    public DrawingColor accent1;
    public DrawingColor accent2;
    public DrawingColor accent3;
    public DrawingColor accent4;
    public DrawingColor accent5;
    public DrawingColor accent6;
}
