/*
 * Turns a paragraph style id into the sink's style index and stores it under key 0 of the owning
 * properties handler's bag.
 */
package com.lanrobex.drawing;

final class StyleIdHandler extends ListenerHandlerBase implements StringListener
{
	public StyleIdHandler(ParagraphPropertiesHandler owner)
	{
		super(owner);
	}

	@Override
	public final void onString(StartValue startValue) throws XmlParseException
	{
		// A default start value is rejected with a parse error, so no style index is stored.
		if (startValue.isDefault())
			throw new XmlParseException();

		int val = (((DocxReaderSink) ((ParagraphPropertiesHandler) owner.get()).contextRef.get()).indexOfStyle(startValue.getValue()));

		// An unknown id falls back to the index of the style named Normal; if that lookup also
		// gives -1, then -1 is stored.
		if (val == -1)
			val = (((DocxReaderSink) ((ParagraphPropertiesHandler) owner.get()).contextRef.get()).indexOfStyle("Normal"));
		((ParagraphPropertiesHandler) owner.get()).props.setProperty(0, IntProperty.valueOf(val));
	}
}
