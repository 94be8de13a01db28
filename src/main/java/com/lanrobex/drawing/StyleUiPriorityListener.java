/*
 * Stores a uiPriority integer as property 1201 on the owning style. Unlike the string listeners, a
 * default value is ignored rather than rejected.
 */
package com.lanrobex.drawing;

final class StyleUiPriorityListener extends ListenerHandlerBase implements IntegerListener {
    public StyleUiPriorityListener(StyleElement container) {
        super(container);
    }

    @Override
    public final void onIntegerValue(IntParser value) {
        if (((StyleElement) this.owner.get()).properties != null && !value.isDefault()) {
            ((StyleElement) this.owner.get()).properties.style.setProperty(1201, IntProperty.valueOf(((Integer) value.getValue()).intValue()));
        }
    }
}
