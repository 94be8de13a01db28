/*
 * Stand-in for ksoap2-android 3.4 (org.ksoap2.serialization.Marshal). Written from the project's
 * callers: reads and writes the text of one simple type that the envelope does not know.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public interface Marshal {

    /**
     * Called with the parser on the element's start tag; leaves it on the end tag. namespace and
     * name are the type's registered name.
     */
    Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException;

    /** Writes the content of the element whose start tag is already written. */
    void writeInstance(XmlSerializer writer, Object instance) throws IOException;

    /** Adds this marshal's type mappings to the envelope. */
    void register(SoapSerializationEnvelope envelope);
}
