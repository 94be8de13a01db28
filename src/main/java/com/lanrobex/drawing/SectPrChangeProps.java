/*
 * Builds a SectionPropertiesWrapper for a sectPrChange element. The start tag's id, author and
 * date attributes are stored on the wrapper. An sectPr child is parsed by SectPrProps and added
 * through onSectPrParsed, and the wrapper goes to the SectPrChangeListener at the element's end.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * @ooxml.name &lt;sectPrChange>
 * @ooxml.isa SectionPropertiesWrapper
 */
public final class SectPrChangeProps extends AbstractElement implements
		SectPrNodeListener {

	private SectionPropertiesWrapper props;

	private SectPrChangeListener listener;

	public SectPrChangeProps(SectPrChangeListener listener) {
		super("sectPrChange");
		this.listener = listener;
		props = new SectionPropertiesWrapper();
		props.setName("sectPrChange");
	}

	@Override
	protected void onEnd(XmlStreamParser xmlIn) throws XmlParseException {
		super.onEnd(xmlIn);
		listener.onSectPrChangeParsed(props);
	}

	@Override
	public void onStartElement(String localName, Attributes attrs,
			XmlStreamParser xmlIn) throws XmlParseException {
		super.onStartElement(localName, attrs, xmlIn);
		 // id is kept in id, author in name and date in value. Each absent attribute leaves its
		 // field as constructed.
		 String prefix = xmlIn.findNamespaceByIndex(-1).prefix;
		 String value = attrs.getValue(prefix + "id");
		if (value != null)  {
			props.id = value;
		}
		 value = attrs.getValue(prefix + "author");
		if (value != null)  {
			props.name = value;
		}
		 value = attrs.getValue(prefix + "date");
		if (value != null)  {
			props.value = value;
		}
	}


	@Override
	public void handleStart(XmlStreamParser xmlIn, String name,
			Attributes attrs) throws XmlParseException {
		final String localName = resolveName(name, xmlIn);
		if ("sectPr".equals(localName)) {
			// SectPrProps takes this object as its SectPrNodeListener, so the nested section
			// properties come back through onSectPrParsed.
			startChild(new SectPrProps(this), xmlIn, name, attrs);
		}else
		{
			// Children other than sectPr are skipped.
			xmlIn.skipElement();
		}
	}

	@Override
	public void onSectPrParsed(SectionPropertiesBase result) {
		props.addChild(result);
	}

}
