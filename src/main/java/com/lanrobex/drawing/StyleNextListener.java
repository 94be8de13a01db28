/*
 * Records the next value on the owning style's definition and ignores styles without a definition.
 * A default value causes XmlParseException.
 */
package com.lanrobex.drawing;

final class StyleNextListener extends ListenerHandlerBase implements EnumListener {
    public StyleNextListener(StyleElement container) {
        super(container);
    }

    @Override
    public final void onEnumValue(StartValue value) throws XmlParseException {
        if (((StyleElement) this.owner.get()).properties != null) {
            if (value.isDefault()) {
                throw new XmlParseException();
            }
            ((StyleElement) this.owner.get()).properties.next = value.getValue();
        }
    }
}
