/*
 * Writes one boolean style property, under the key given at construction, into the owning style.
 * Default values and styles without a definition are ignored.
 */
package com.lanrobex.drawing;

final class StyleFlagListener extends ListenerHandlerBase implements BooleanListener {
    int flagValue;

    public StyleFlagListener(StyleElement container, int flag) {
        super(container);
        this.flagValue = flag;
    }

    @Override
    public final void apply(AttrValue value) {
        if (((StyleElement) this.owner.get()).properties != null && !value.isDefault()) {
            ((StyleElement) this.owner.get()).properties.style.setProperty(this.flagValue, BoolValue.of(((Boolean) value.getValue()).booleanValue()));
        }
    }
}
