/*
 * Deferred theme line style: resolve fetches the style at the stored index from the given
 * PropertyContext and wraps it in a new StyleValue, while getFormat converts the stored ColorSpec.
 */
package com.lanrobex.drawing;

final class ThemeLineStyleProvider extends ValueProvider
{
    final ElementBinding owner;
    private final int index;
    private final ColorSpec spec;

    @Override
    public final PropertyValue resolve(PropertyContext context)
    {
        return new StyleValue(context.getStyle(index));
    }

    @Override
    public final DrawingColor getFormat()
    {
        return ColorConverter.toColor(spec);
    }

    ThemeLineStyleProvider(ElementBinding owner, int i, ColorSpec colorspec)
    {
        super();
        this.owner = owner;
        index = i;
        spec = colorspec;
    }
}
