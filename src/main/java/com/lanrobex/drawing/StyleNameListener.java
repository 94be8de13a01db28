/*
 * Sets the style object's name from a name element. Styles without a definition are ignored, and a
 * default value aborts parsing with XmlParseException.
 */
package com.lanrobex.drawing;

final class StyleNameListener extends ListenerHandlerBase implements EnumListener {
    public StyleNameListener(StyleElement container) {
        super(container);
    }

    @Override
    public final void onEnumValue(StartValue value) throws XmlParseException {
        if (((StyleElement) this.owner.get()).properties != null) {
            if (value.isDefault()) {
                throw new XmlParseException();
            }
            ((StyleElement) this.owner.get()).properties.style.setName(value.getValue());
        }
    }
}
