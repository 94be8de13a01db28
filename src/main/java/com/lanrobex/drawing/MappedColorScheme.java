/*
 * Color scheme that renames slots before resolving them through another scheme. Each public field
 * names the slot to use in place of one requested slot. The constructor sets every field to its
 * own slot, so nothing changes until a caller reassigns a field.
 */
package com.lanrobex.drawing;

public final class MappedColorScheme implements ColorScheme
{

    public MappedColorScheme(ColorSchemeProvider colorscheme)
    {
        // The provider is consulted on each lookup, not once here. A provider that later returns a
        // different scheme changes the results without rebuilding this object.
        provider = colorscheme;
        accent1 = SchemeColor.Accent1;
        accent2 = SchemeColor.Accent2;
        accent3 = SchemeColor.Accent3;
        accent4 = SchemeColor.Accent4;
        accent5 = SchemeColor.Accent5;
        accent6 = SchemeColor.Accent6;
        text1 = SchemeColor.Text1;
        text2 = SchemeColor.Text2;
        background1 = SchemeColor.Background1;
        background2 = SchemeColor.Background2;
        hyperlink = SchemeColor.Hyperlink;
        hyperlinkFollowed = SchemeColor.HyperlinkFollowed;
    }

    // Maps the requested slot to its configured slot, then resolves it in the provider's scheme
    @Override
    public final DrawingColor getColor(SchemeColor schemecolor)
    {
        // A null argument throws NullPointerException at this switch.
        switch (schemecolor)
        {
        case Accent1:
            schemecolor = accent1;
            break;
        case Accent2:
            schemecolor = accent2;
            break;
        case Accent3:
            schemecolor = accent3;
            break;
        case Accent4:
            schemecolor = accent4;
            break;
        case Accent5:
            schemecolor = accent5;
            break;
        case Accent6:
            schemecolor = accent6;
            break;
        case Text1:
            schemecolor = text1;
            break;
        case Text2:
            schemecolor = text2;
            break;
        case Background1:
            schemecolor = background1;
            break;
        case Background2:
            schemecolor = background2;
            break;
        case HyperlinkFollowed:
            schemecolor = hyperlinkFollowed;
            break;
        case Hyperlink:
            schemecolor = hyperlink;
            break;
        // Light1, Light2, Dark1, Dark2, StyleColor and TextColor have no remap field and pass
        // through unchanged.
        default:
            break;
        }
        // Mapping is a single step. With accent1 set to Accent3, getColor(Accent1) resolves
        // Accent3 in the provider's scheme, and Accent3's own mapping is not applied again. A
        // field set to null passes null on.
        return provider.getScheme().getColor(schemecolor);
    }

    public SchemeColor accent1;
    public SchemeColor accent2;
    public SchemeColor accent3;
    public SchemeColor accent4;
    public SchemeColor accent5;
    public SchemeColor accent6;
    public SchemeColor background1;
    public SchemeColor background2;
    public SchemeColor hyperlink;
    public SchemeColor hyperlinkFollowed;
    private ColorSchemeProvider provider;
    public SchemeColor text1;
    public SchemeColor text2;
}
