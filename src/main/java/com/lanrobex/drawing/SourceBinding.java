/*
 * Property value that holds a context source; resolve() returns whatever that source yields for
 * the given presentation context.
 */
package com.lanrobex.drawing;

public class SourceBinding implements PropertyValue {
    private ContextPropertySource source;

    private SourceBinding(ContextPropertySource source) {
        this.source = source;
    }

    public static SourceBinding of(ContextPropertySource source) {
        return new SourceBinding(source);
    }

    public final PropertyValue resolve(PresentationContext context) {
        return source.resolve(context);
    }

    @Override
    public final boolean matches(PropertyValue other) {
        // Bindings match only when they hold the same source object.
        return SourceBinding.class.isInstance(other) && ((SourceBinding) other).source == source;
    }
}
