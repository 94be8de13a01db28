/*
 * Builds a StructuredTagContent for a date element while the XML streams past. The start callback
 * copies the fullDate attribute into the content's text. handleStart sends the dateFormat, lid,
 * storeMappedDataAs and calendar children to child handlers, each given this object as its
 * listener. Every result they report is added to the same content object, which goes to the
 * DateListener only when the element ends.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * @ooxml.name &lt;date>
 */
public final class DateProps extends AbstractElement implements CalendarListener, MappedDataStoreListener, StringPropertyListener, LanguageIdListener {

	/**
	 * Created once in the constructor and filled by the child callbacks; the listener receives
	 * this same instance.
	 */
	private StructuredTagContent props;

	private DateListener listener;

	public DateProps(DateListener listener) {
		super("date");
		this.listener = listener;
		props = new StructuredTagContent();
		props.setName("date");
	}

	/**
	 * The superclass end handling runs first, then the listener is notified. A DateProps whose
	 * element never ends never reports a result.
	 */
	@Override
	protected void onEnd(XmlStreamParser xmlIn) throws XmlParseException {
		super.onEnd(xmlIn);
		listener.onDateParsed(props);
	}

	@Override
	public void onStartElement(String localName, Attributes attrs,
			XmlStreamParser xmlIn) throws XmlParseException {
		super.onStartElement(localName, attrs, xmlIn);
		 // Attributes are looked up by the prefix from findNamespaceByIndex(-1) joined to the
		 // local name. A missing fullDate leaves text as the constructor set it.
		 String prefix = xmlIn.findNamespaceByIndex(-1).prefix;
		 String value = attrs.getValue(prefix + "fullDate");
		if (value != null)  {
			props.text = value;
		}
	}


	@Override
	public void handleStart(XmlStreamParser xmlIn, String name,
			Attributes attrs) throws XmlParseException {
		final String localName = resolveName(name, xmlIn);
		if ("dateFormat".equals(localName)) {
			startChild(new StringPropertyHandler(this, "dateFormat"), xmlIn, name, attrs);
		}else
			if ("lid".equals(localName)) {
			startChild(new LanguageIdParser(this), xmlIn, name, attrs);
		}else
			if ("storeMappedDataAs".equals(localName)) {
			startChild(new MappedDataStoreProps(this), xmlIn, name, attrs);
		}else
			if ("calendar".equals(localName)) {
			startChild(new CalendarHandler(this), xmlIn, name, attrs);
		}else
		{
			// Any other child is skipped whole, so nothing inside it reaches props.
			xmlIn.skipElement();
		}
	}



	@Override
	public void acceptValue(StyleIdValue child) {
		props.addChild(child);
	}


	@Override
	public void accept(Shading child) {
		props.addChild(child);
	}


	@Override
	public void onMappedDataStoreParsed(SdtText child) {
		props.addChild(child);
	}

	@Override
	public void addChild(TextHolder child) {
		props.addChild(child);
	}

}
