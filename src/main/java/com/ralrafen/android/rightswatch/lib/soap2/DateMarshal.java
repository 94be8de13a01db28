package com.ralrafen.android.rightswatch.lib.soap2;

import java.io.IOException;
import java.util.Date;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * .NET DateTime Marshalling, registered under the "dateTime" type name.
 * 
 */
public final class DateMarshal implements Marshal
{


// Methods
	
	@Override
	public final Object readInstance(XmlPullParser xmlParser, String namespace, String name, PropertyInfo expected)
			throws IOException, XmlPullParserException
	{
		// DateUtil must parse the same format that writeInstance writes, so that dates round-trip.
		return DateUtil.parseDate(xmlParser.nextText());
	}

	@Override
	public final void register(SoapSerializationEnvelope envelope)
	{
		// This is registered in the xsd namespace, so Date values map to the type name "dateTime".
		envelope.addMapping(
				envelope.xsd,
				/* type name */ "dateTime",
				/* class     */ Date.class,
				this);
	}

	@Override
	public final void writeInstance(XmlSerializer writer, Object instance)
			throws IOException
	{
		writer.text(DateUtil.getDateFormat().format((Date)instance));
	}
	

}
