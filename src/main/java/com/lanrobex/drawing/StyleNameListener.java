package com.lanrobex.drawing;

final class StyleNameListener extends ListenerHandlerBase implements EnumListener {
    public StyleNameListener(StyleElement container) {
        super(container);
    }

    @Override
    public final void onValue(StartValue value) throws XmlParseException {
        if (((StyleElement) this.ownerRef.get()).properties != null) {
            if (value.isEmpty()) {
                throw new XmlParseException();
            }
            ((StyleElement) this.ownerRef.get()).properties.style.setName(value.getValue());
        }
    }
}
