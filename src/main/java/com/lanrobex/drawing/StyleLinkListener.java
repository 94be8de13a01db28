/*
 * Stores a link value on the owning style's definition and ignores styles without a definition. A
 * default value is rejected by throwing XmlParseException.
 */
package com.lanrobex.drawing;

final class StyleLinkListener extends ListenerHandlerBase implements EnumListener {
    public StyleLinkListener(StyleElement container) {
        super(container);
    }

    @Override
    public final void onEnumValue(StartValue value) throws XmlParseException {
        if (((StyleElement) this.owner.get()).properties != null) {
            if (value.isDefault()) {
                throw new XmlParseException();
            }
            ((StyleElement) this.owner.get()).properties.link = value.getValue();
        }
    }
}
