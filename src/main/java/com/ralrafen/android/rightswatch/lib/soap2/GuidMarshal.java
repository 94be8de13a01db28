package com.ralrafen.android.rightswatch.lib.soap2;

import java.io.IOException;
import java.util.UUID;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * .NET Guid Marshalling, registered under the "guid" type name.
 * Values are written as their string form.
 * 
 */
public final class GuidMarshal implements Marshal
{
	
	public GuidMarshal()
	{
		// Construct guid marshaller..
	}

	@Override
	public final Object readInstance(XmlPullParser xmlParser, String namespace, String name, PropertyInfo expected)
			throws IOException, XmlPullParserException
	{
		// UUID.fromString throws IllegalArgumentException on text that is not in the hyphenated
		// 8-4-4-4-12 form.
		return UUID.fromString(xmlParser.nextText());
	}

	@Override
	public final void register(SoapSerializationEnvelope envelope)
	{
		envelope.addMapping(
				envelope.xsd,
				/* type name */ "guid",
				/* class     */ UUID.class,
				this);
	}

	@Override
	public final void writeInstance(XmlSerializer writer, Object instance)
			throws IOException
	{
		// UUID.toString gives the lowercase hyphenated form, which readInstance reads back.
		writer.text(instance.toString());
	}
}
