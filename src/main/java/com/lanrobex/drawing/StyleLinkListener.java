package com.lanrobex.drawing;

final class StyleLinkListener extends ListenerHandlerBase implements EnumListener {
    public StyleLinkListener(StyleElement container) {
        super(container);
    }

    @Override
    public final void onValue(StartValue value) throws XmlParseException {
        if (((StyleElement) this.ownerRef.get()).properties != null) {
            if (value.isEmpty()) {
                throw new XmlParseException();
            }
            ((StyleElement) this.ownerRef.get()).properties.link = value.getValue();
        }
    }
}
