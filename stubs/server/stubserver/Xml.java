/*
 * Shared XML and HTTP helpers for the replacements. Each lookup helper matches elements by local
 * name, so namespace prefixes don't matter, and returns null for a missing part; path relies on
 * that by chaining child calls through a null without throwing. send writes the whole UTF-8 body
 * and then closes the exchange.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;

/**
 * XML and HTTP helpers shared by the server replacements: namespace-aware parsing of request
 * bodies, element lookup by local name, escaping, and writing responses.
 */
public final class Xml {

    public static final Charset UTF8 = Charset.forName("UTF-8");
    public static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

    private Xml() {
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static Document parse(byte[] body) throws IOException {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(null);
            return b.parse(new ByteArrayInputStream(body));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("not XML: " + e.getMessage(), e);
        }
    }

    /** The first element child of the SOAP body, or null. */
    public static Element soapOperation(Document doc) {
        Element env = doc.getDocumentElement();
        Element body = env == null ? null : child(env, "Body");
        return body == null ? null : firstElement(body);
    }

    public static Element firstElement(Element parent) {
        if (parent == null)
            return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                return (Element) n;
        return null;
    }

    public static Element child(Element parent, String localName) {
        if (parent == null)
            return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && localName.equals(local(n)))
                return (Element) n;
        return null;
    }

    /** Follows a path of local names, e.g. path(op, "ItemShape", "BaseShape"). */
    public static Element path(Element from, String... names) {
        Element e = from;
        for (String name : names)
            e = child(e, name);
        return e;
    }

    public static List<Element> children(Element parent, String localName) {
        List<Element> list = new ArrayList<Element>();
        if (parent != null)
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element && (localName == null || localName.equals(local(n))))
                    list.add((Element) n);
        return list;
    }

    public static String local(Node n) {
        String name = n.getLocalName();
        return name != null ? name : n.getNodeName();
    }

    /** Text of a child element; null when the child is missing or marked nil. */
    public static String text(Element parent, String localName) {
        Element e = child(parent, localName);
        if (e == null || "true".equals(e.getAttributeNS(XSI_NS, "nil")) || "true".equals(e.getAttributeNS(XSI_NS, "null")))
            return null;
        return e.getTextContent();
    }

    public static String attr(Element e, String name) {
        if (e == null || !e.hasAttribute(name))
            return null;
        return e.getAttribute(name);
    }

    public static String escape(String s) {
        if (s == null)
            return "";
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default:
                    // XML 1.0 cannot carry control characters below 0x20 other than tab, newline
                    // and carriage return, so each one is written as a space.
                    if (c < 0x20 && c != '\n' && c != '\r' && c != '\t')
                        sb.append(' ');
                    else
                        sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Appends &lt;name&gt;text&lt;/name&gt; with the text escaped. */
    public static StringBuilder leaf(StringBuilder sb, String name, Object text) {
        return sb.append('<').append(name).append('>').append(escape(String.valueOf(text)))
                .append("</").append(name).append('>');
    }

    public static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        // A length of -1 tells HttpExchange that no body follows, so an empty body is sent without
        // one.
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
        ex.close();
    }

    /** A SOAP 1.1 fault, as .NET services send it (HTTP 500). */
    public static String soapFault(String code, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"").append(SOAP_NS)
                .append("\"><soap:Body><soap:Fault>");
        leaf(sb, "faultcode", "soap:" + code);
        leaf(sb, "faultstring", message);
        sb.append("<detail /></soap:Fault></soap:Body></soap:Envelope>");
        return sb.toString();
    }

    /** Wraps a response element in a SOAP 1.1 envelope with the xsi and xsd namespaces. */
    public static String soapEnvelope(String bodyContent) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS
                + "\" xmlns:xsi=\"" + XSI_NS + "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + bodyContent + "</soap:Body></soap:Envelope>";
    }
}
