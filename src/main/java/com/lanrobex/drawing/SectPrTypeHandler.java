package com.lanrobex.drawing;

final class SectPrTypeHandler extends ListenerHandlerBase implements
		StringListener {

	public SectPrTypeHandler(SectPrHandler obj) {
		super(obj);
	}

	/**
	 * nextColumn maps to 1, continuous to 2, evenPage to 3 and oddPage to 4, stored under 300. An
	 * empty value throws instead of setting anything.
	 */
	public final void onString(StartValue parser) throws XmlParseException {
		if (!parser.isDefault()) {
			// unknown values fall back to 0
			int type = 0;
			String value = parser.getValue();
			if (value.compareTo("continuous") == 0) {
				type = 2;
			} else if (value.compareTo("evenPage") == 0) {
				type = 3;
			} else if (value.compareTo("nextColumn") == 0) {
				type = 1;
			} else if (value.compareTo("oddPage") == 0) {
				type = 4;
			}
			((SectPrHandler)this.owner.get()).props.setProperty(300, IntProperty
					.valueOf(type));
		} else {
			throw new XmlParseException();
		}
	}
}
