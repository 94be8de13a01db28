/*
 * Deferred theme font lookup: resolve uses the stored name to pick the minor or major font from
 * the context, for the default Locale and the east Asian script, and wraps it in a StyleValue. Any
 * other name wraps null. getFormat converts the stored ThemeColorSpec.
 */
package com.lanrobex.drawing;

import java.util.Locale;

final class ThemeFontProvider extends ValueProvider
{
    final ElementBinding owner;
    private final String name;
    private final ThemeColorSpec spec;

    @Override
    public final PropertyValue resolve(PropertyContext context)
    {
        StyleProperties result = null;
        if("minor".equals(name))
            result = context.getMinorFont(Locale.getDefault(), ScriptType.EAST_ASIAN);
        else
        if("major".equals(name))
            result = context.getMajorFont(Locale.getDefault(), ScriptType.EAST_ASIAN);
        return new StyleValue(result);
    }

    @Override
    public final DrawingColor getFormat()
    {
        return ColorConverter.toColor(spec);
    }

    ThemeFontProvider(ElementBinding owner, String s, ThemeColorSpec themecolorspec)
    {
        super();
        this.owner = owner;
        name = s;
        spec = themecolorspec;
    }
}
