package com.lanrobex.drawing;

/**
 * Stores one boolean flag under the key given at construction. Empty values and elements without a
 * style are skipped.
 */
final class StyleFlagListener extends ListenerHandlerBase implements BooleanListener {
    int flagValue;

    public StyleFlagListener(StyleElement container, int flag) {
        super(container);
        this.flagValue = flag;
    }

    @Override
    public final void onValue(AttrValue value) {
        if (((StyleElement) this.ownerRef.get()).properties != null && !value.isEmpty()) {
            ((StyleElement) this.ownerRef.get()).properties.style.setBoolProperty(this.flagValue, BoolValue.of(((Boolean) value.getValue()).booleanValue()));
        }
    }
}
