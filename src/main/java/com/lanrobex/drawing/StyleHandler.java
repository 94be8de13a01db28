/*
 * Stores the writer's style index for an rStyle value as property 0 of the owner's bag; without a
 * writer nothing is stored.
 */
package com.lanrobex.drawing;

final class StyleHandler extends ListenerHandlerBase implements
		StringListener {

	public StyleHandler(RunPropertiesHandler owner) {
		super(owner);
	}

	@Override
	public final void onString(StartValue pv) throws XmlParseException {
		// A default value is treated as a parse error.
		if (pv.isDefault())
			throw new XmlParseException();
		if (((RunPropertiesHandler) owner.get()).styles != null) {
			int result = (((DocxReaderSink) ((RunPropertiesHandler) owner.get()).styles
					.get()).indexOfStyle(pv.getValue()));
			// An unknown style falls back to DefaultParagraphFont; if that lookup also gives -1,
			// then -1 is stored.
			if (result == -1)
				result = (((DocxReaderSink) ((RunPropertiesHandler) owner.get()).styles
						.get()).indexOfStyle("DefaultParagraphFont"));
			((RunPropertiesHandler) owner.get()).properties.setProperty(
					0, IntProperty.valueOf(result));
		}
	}

}
