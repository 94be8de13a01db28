package com.lanrobex.drawing;

/**
 * Ignores the context and returns exactly the value it was built with, null included.
 */
final class ConstantValueSource extends ValueSource2 {
    private final PropertyValue value;

    ConstantValueSource(PropertyValue value1) {
        value = value1;
    }

    @Override
    public final PropertyValue resolve(PresentationContext context) {
        return value;
    }
}
