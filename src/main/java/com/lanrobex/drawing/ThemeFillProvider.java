/*
 * Deferred theme color: resolve returns whatever the supplied PropertyContext holds at the stored
 * index, and getFormat converts the stored ColorSpec, so one instance can serve any context.
 */
package com.lanrobex.drawing;

final class ThemeFillProvider extends ValueProvider
{
    final ElementBinding owner;
    private final int index;
    private final ColorSpec spec;

    @Override
    public final PropertyValue resolve(PropertyContext context)
    {
        return context.getValue(index);
    }

    @Override
    public final DrawingColor getFormat()
    {
        return ColorConverter.toColor(spec);
    }

    ThemeFillProvider(ElementBinding owner, int i, ColorSpec colorspec)
    {
        super();
        this.owner = owner;
        index = i;
        spec = colorspec;
    }
}
