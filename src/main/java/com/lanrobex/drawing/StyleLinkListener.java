package com.lanrobex.drawing;

final class StyleLinkListener extends ListenerHandlerBase implements EnumListener {
    public StyleLinkListener(StyleElement container) {
        super(container);
    }

    @Override
    public final void onValue(StartValue value) throws ParseException {
        if (((StyleElement) this.ownerRef.get()).properties != null) {
            if (value.isEmpty()) {
                throw new ParseException();
            }
            ((StyleElement) this.ownerRef.get()).properties.link = value.getValue();
        }
    }
}
