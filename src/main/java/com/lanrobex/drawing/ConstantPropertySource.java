package com.lanrobex.drawing;

/**
 * Ignores the context and returns exactly the value it was built with, null included.
 */
final class ConstantPropertySource extends ContextPropertySource {
    private final PropertyValue value;

    ConstantPropertySource(PropertyValue value1) {
        value = value1;
    }

    @Override
    public final PropertyValue resolve(PresentationContext context) {
        return value;
    }
}
