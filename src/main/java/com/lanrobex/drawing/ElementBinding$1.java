package com.lanrobex.drawing;

final class ElementBinding$1 extends ValueProvider
{
    final ElementBinding owner;
    private final int index;
    private final ColorSpec spec;

    /**
     * Wraps the style at the captured index. It is looked up from the context on every call, not
     * once.
     */
    @Override
    public final PropertyValue resolve(PropertyContext context)
    {
        StyleValue result_ = new StyleValue(context.getStyle(index));
        return result_;
    }

    @Override
    public final Color3 getFormat()
    {
        Color3 result_ = ColorConverter.toColor(spec);
        return result_;
    }

    ElementBinding$1(ElementBinding owner, int i, ColorSpec colorspec)
    {
        super();
        this.owner = owner;
        index = i;
        spec = colorspec;
    }
}
