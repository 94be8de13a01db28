/*
 * Stores a basedOn value on the owning style's definition. Styles without a definition are
 * ignored, and a value reported as default aborts parsing with XmlParseException.
 */
package com.lanrobex.drawing;

final class StyleBasedOnListener extends ListenerHandlerBase implements EnumListener {
    public StyleBasedOnListener(StyleElement container) {
        super(container);
    }

    @Override
    public final void onEnumValue(StartValue value) throws XmlParseException {
        if (((StyleElement) this.owner.get()).properties != null) {
            if (value.isDefault()) {
                throw new XmlParseException();
            }
            ((StyleElement) this.owner.get()).properties.basedOn = value.getValue();
        }
    }
}
