package com.lanrobex.drawing;

final class StyleBasedOnListener extends ListenerHandlerBase implements EnumListener {
    public StyleBasedOnListener(StyleElement container) {
        super(container);
    }

    @Override
    public final void onValue(StartValue value) throws XmlParseException {
        if (((StyleElement) this.ownerRef.get()).properties != null) {
            if (value.isEmpty()) {
                throw new XmlParseException();
            }
            ((StyleElement) this.ownerRef.get()).properties.basedOn = value.getValue();
        }
    }
}
