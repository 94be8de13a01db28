/*
 * Stand-in for ksoap2-android 3.4 (org.ksoap2.SoapFault). Written from the project's callers: the
 * SOAP 1.1 Fault element of an answer, found in the envelope's bodyIn.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException {

    public String faultcode;
    public String faultstring;
    public String faultactor;

    /** Reads the Fault element whose start tag the parser is on, up to its end tag. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if ("faultcode".equals(name)) {
                faultcode = parser.nextText();
            } else if ("faultstring".equals(name)) {
                faultstring = parser.nextText();
            } else if ("faultactor".equals(name)) {
                faultactor = parser.nextText();
            } else {
                SoapEnvelope.skipElement(parser);
            }
        }
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "'";
    }
}
