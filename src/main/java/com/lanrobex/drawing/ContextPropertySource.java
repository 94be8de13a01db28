/*
 * Serializable source that yields a property value for a presentation context; of() wraps a value
 * in a ConstantPropertySource.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public abstract class ContextPropertySource implements Serializable {
    public static ContextPropertySource of(PropertyValue value) {
        return new ConstantPropertySource(value);
    }

    public abstract PropertyValue resolve(PresentationContext presentationcontext);
}
