package com.lanrobex.drawing;

final class RunVertAlignHandler extends ListenerHandlerBase implements
		StringListener {

	public RunVertAlignHandler(RunPropertiesHandler owner) {
		super(owner);
	}

	/**
	 * A missing value is a parse error.
	 */
	@Override
	public final void onString(StartValue pv) throws XmlParseException {
		if (pv.isDefault())
			throw new XmlParseException();
		String v = pv.getValue();
		// "subscript" gives 2 and "superscript" gives 1. Any other value, such as "baseline",
		// gives 0. The result is stored under id 112.
		int val = 0;
		if (v.compareTo("subscript") == 0)
			val = 2;
		else if (v.compareTo("superscript") == 0)
			val = 1;
		((RunPropertiesHandler) owner.get()).properties.setProperty(
				112, IntProperty.valueOf(val));
	}

}
