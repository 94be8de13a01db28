/*
 * Stand-in for ksoap2-android 3.4 (org.ksoap2.SoapEnvelope), which Maven Central does not serve.
 * Written from the project's callers: a SOAP 1.1 envelope that writes its body to an XmlSerializer
 * and reads an answer's body from a namespace-aware XmlPullParser.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class SoapEnvelope {

    /** SOAP 1.1. */
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** The body of the answer, once a transport has parsed it: an object, or a SoapFault. */
    public Object bodyIn;
    /** The object written as the body of the request. */
    public Object bodyOut;

    public int version;
    public String env = ENV;
    public String enc = ENC;
    public String xsd = XSD;
    public String xsi = XSI;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** Writes the whole envelope. */
    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", xsi);
        writer.setPrefix("d", xsd);
        writer.setPrefix("c", enc);
        writer.setPrefix("v", env);
        writer.startTag(env, "Envelope");
        writer.startTag(env, "Body");
        writeBody(writer);
        writer.endTag(env, "Body");
        writer.endTag(env, "Envelope");
    }

    /** Reads an envelope: skips the header, then hands the body to parseBody. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "Envelope");
        parser.nextTag();
        if ("Header".equals(parser.getName())) {
            skipElement(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, null, "Body");
        parseBody(parser);
    }

    protected abstract void writeBody(XmlSerializer writer) throws IOException;

    /** Called with the parser on the Body start tag. */
    protected abstract void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;

    /** Skips the element whose start tag the parser is on, up to its end tag. */
    protected static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document", parser, null);
            }
        }
    }
}
