package com.lanrobex.drawing;

final class StyleUiPriorityListener extends ListenerHandlerBase implements IntegerListener {
    public StyleUiPriorityListener(StyleElement container) {
        super(container);
    }

    @Override
    public final void onValue(IntParser value) {
        if (((StyleElement) this.ownerRef.get()).properties != null && !value.isEmpty()) {
            ((StyleElement) this.ownerRef.get()).properties.style.setProperty(1201, Bitmap2.of(((Integer) value.getValue()).intValue()));
        }
    }
}
