/*
 * Stand-in for ksoap2-android 3.4 (org.ksoap2.serialization.SoapSerializationEnvelope). Written
 * from the project's callers: writes a SoapObject request with its KvmSerializable values, and
 * reads the answer into the classes mapped with addMapping (by xsi:type, by the declared type of
 * a property, or by element name), else into SoapObject / SoapPrimitive.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Writes the request's elements in the namespace of the operation, as .NET services expect. */
    public boolean dotNet;
    /** Leaves out xsi:type where the value's class is the property's declared type. */
    public boolean implicitTypes;
    /** Skips elements of an answer that a mapped object has no property for, instead of failing. */
    public boolean avoidExceptionForUnknownProperty;

    /** Handed to KvmSerializable.getPropertyInfo. */
    protected Hashtable properties = new Hashtable();

    /** Object[] {namespace, name, Class, Marshal or null}; later entries win. */
    private final Vector mappings = new Vector();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The result of the call: the only property of the answer's body (several come as a Vector).
     * Throws the SoapFault when the answer is one.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof KvmSerializable)) {
            return bodyIn;
        }
        KvmSerializable body = (KvmSerializable) bodyIn;
        int count = body.getPropertyCount();
        if (count == 0) {
            return null;
        }
        if (count == 1) {
            return body.getProperty(0);
        }
        Vector all = new Vector();
        for (int i = 0; i < count; i++) {
            all.addElement(body.getProperty(i));
        }
        return all;
    }

    public void addMapping(String namespace, String name, Class clazz) {
        addMapping(namespace, name, clazz, null);
    }

    public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
        mappings.addElement(new Object[] {namespace, name, clazz, marshal});
    }

    /**
     * Type information of a value: {namespace, type name, null, Marshal or null}. The type name is
     * null where no xsi:type can be given.
     */
    public Object[] getInfo(Object type, Object instance) {
        if (type == null) {
            type = instance == null ? PropertyInfo.OBJECT_CLASS : instance.getClass();
        }
        if (instance instanceof SoapObject) {
            SoapObject object = (SoapObject) instance;
            return new Object[] {object.getNamespace(), object.getName(), null, null};
        }
        Object[] mapping = findByClass(type);
        if (mapping != null) {
            return new Object[] {mapping[0], mapping[1], null, mapping[3]};
        }
        String name = null;
        if (type == String.class) {
            name = "string";
        } else if (type == Integer.class || type == int.class) {
            name = "int";
        } else if (type == Long.class || type == long.class) {
            name = "long";
        } else if (type == Boolean.class || type == boolean.class) {
            name = "boolean";
        }
        return new Object[] {name == null ? null : xsd, name, null, null};
    }

    // writing

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut == null) {
            return;
        }
        Object[] info = getInfo(null, bodyOut);
        String namespace = (String) info[0];
        String name = (String) info[1];
        if (dotNet) {
            writer.setPrefix("", namespace);
        }
        writer.startTag(namespace, name);
        writeElement(writer, bodyOut, null, info[3]);
        writer.endTag(namespace, name);
    }

    /**
     * Writes the properties of obj as child elements. A Vector value of a property whose declared
     * type is not a Vector is written as one element per item, all with the property's name.
     */
    public void writeObjectBody(XmlSerializer writer, KvmSerializable obj) throws IOException {
        String parentNamespace = writer.getNamespace();
        String text = obj.getInnerText();
        if (text != null) {
            writer.text(text);
        }
        int count = obj.getPropertyCount();
        for (int i = 0; i < count; i++) {
            PropertyInfo info = new PropertyInfo();
            obj.getPropertyInfo(i, properties, info);
            Object value = obj.getProperty(i);
            String namespace = info.namespace != null ? info.namespace : (dotNet ? parentNamespace : "");
            boolean declaredVector = info.type instanceof Class && Vector.class.isAssignableFrom((Class) info.type);
            if (value instanceof Vector && !declaredVector) {
                Vector items = (Vector) value;
                for (int j = 0; j < items.size(); j++) {
                    writer.startTag(namespace, info.name);
                    writeProperty(writer, items.elementAt(j), info);
                    writer.endTag(namespace, info.name);
                }
            } else {
                writer.startTag(namespace, info.name);
                writeProperty(writer, value, info);
                writer.endTag(namespace, info.name);
            }
        }
    }

    /** Writes the attributes and content of a property whose start tag is written. */
    protected void writeProperty(XmlSerializer writer, Object obj, PropertyInfo type) throws IOException {
        if (obj == null) {
            writer.attribute(xsi, "nil", "true");
            return;
        }
        Object[] info = getInfo(null, obj);
        if (info[1] != null && !(obj instanceof SoapObject) && !(implicitTypes && obj.getClass() == type.type)) {
            writer.attribute(xsi, "type", writer.getPrefix((String) info[0], true) + ":" + info[1]);
        }
        writeElement(writer, obj, type, info[3]);
    }

    /** Writes the content of an element: through its marshal, its properties, or its text. */
    protected void writeElement(XmlSerializer writer, Object element, PropertyInfo type, Object marshal)
            throws IOException {
        if (marshal != null) {
            ((Marshal) marshal).writeInstance(writer, element);
        } else if (element instanceof KvmSerializable) {
            writeObjectBody(writer, (KvmSerializable) element);
        } else {
            writer.text(element.toString());
        }
    }

    // reading

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            return;
        }
        if ("Fault".equals(parser.getName()) && env.equals(parser.getNamespace())) {
            SoapFault fault = new SoapFault();
            fault.parse(parser);
            bodyIn = fault;
        } else {
            bodyIn = read(parser, new PropertyInfo());
        }
    }

    /**
     * Reads the element whose start tag the parser is on, up to its end tag, as the type that
     * xsi:type, the declared type or the element's name maps to.
     */
    private Object read(XmlPullParser parser, PropertyInfo expected) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        String nil = parser.getAttributeValue(xsi, "nil");
        if (nil == null) {
            nil = parser.getAttributeValue(xsi, "null");
        }
        if ("true".equals(nil) || "1".equals(nil)) {
            skipElement(parser);
            return null;
        }

        Object[] mapping = null;
        Class clazz = null;
        String xsiType = parser.getAttributeValue(xsi, "type");
        if (xsiType != null) {
            int colon = xsiType.indexOf(':');
            String typeNamespace = parser.getNamespace(colon < 0 ? "" : xsiType.substring(0, colon));
            String typeName = xsiType.substring(colon + 1);
            mapping = findByName(typeNamespace, typeName);
            if (mapping == null && xsd.equals(typeNamespace)) {
                clazz = simpleClass(typeName);
            }
        }
        if (mapping == null && clazz == null && expected.type instanceof Class && expected.type != PropertyInfo.OBJECT_CLASS) {
            clazz = (Class) expected.type;
            mapping = findByClass(clazz);
        }
        if (mapping == null && clazz == null) {
            mapping = findByName(namespace, name);
        }
        if (mapping != null) {
            clazz = (Class) mapping[2];
            if (mapping[3] != null) {
                return ((Marshal) mapping[3]).readInstance(parser, (String) mapping[0], (String) mapping[1], expected);
            }
        }

        if (clazz == String.class) {
            return parser.nextText();
        }
        if (clazz == Integer.class || clazz == int.class) {
            return Integer.valueOf(parser.nextText().trim());
        }
        if (clazz == Long.class || clazz == long.class) {
            return Long.valueOf(parser.nextText().trim());
        }
        if (clazz == Boolean.class || clazz == boolean.class) {
            return Boolean.valueOf(parser.nextText().trim());
        }
        if (clazz != null && clazz != SoapObject.class && KvmSerializable.class.isAssignableFrom(clazz)) {
            KvmSerializable object;
            try {
                object = (KvmSerializable) clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Cannot create " + clazz.getName() + ": " + e);
            }
            readSerializable(parser, object);
            return object;
        }
        return readUnknown(parser, namespace, name);
    }

    /** Reads the child elements of the current element into the matching properties of object. */
    private void readSerializable(XmlPullParser parser, KvmSerializable object)
            throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                PropertyInfo info = null;
                int index = -1;
                int count = object.getPropertyCount();
                for (int i = 0; i < count && index < 0; i++) {
                    info = new PropertyInfo();
                    object.getPropertyInfo(i, properties, info);
                    if (name.equals(info.name)) {
                        index = i;
                    }
                }
                if (index < 0) {
                    if (!avoidExceptionForUnknownProperty) {
                        throw new RuntimeException("Unknown Property: " + name);
                    }
                    skipElement(parser);
                } else {
                    object.setProperty(index, read(parser, info));
                }
            }
        }
        if (text.toString().trim().length() > 0) {
            object.setInnerText(text.toString());
        }
    }

    /**
     * An element no mapping claims: a SoapObject when it has child elements or no text, else a
     * SoapPrimitive with its text.
     */
    private Object readUnknown(XmlPullParser parser, String namespace, String name)
            throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(namespace, name);
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.START_TAG) {
                PropertyInfo info = new PropertyInfo();
                info.name = parser.getName();
                info.namespace = parser.getNamespace();
                info.setValue(read(parser, info));
                object.addProperty(info);
            }
        }
        if (object.getPropertyCount() > 0 || text.toString().trim().length() == 0) {
            return object;
        }
        return new SoapPrimitive(namespace, name, text.toString());
    }

    private static Class simpleClass(String xsdName) {
        if ("string".equals(xsdName)) {
            return String.class;
        }
        if ("int".equals(xsdName)) {
            return Integer.class;
        }
        if ("long".equals(xsdName)) {
            return Long.class;
        }
        if ("boolean".equals(xsdName)) {
            return Boolean.class;
        }
        return null;
    }

    private Object[] findByName(String namespace, String name) {
        for (int i = mappings.size() - 1; i >= 0; i--) {
            Object[] mapping = (Object[]) mappings.elementAt(i);
            if (name.equals(mapping[1]) && (namespace == null ? mapping[0] == null : namespace.equals(mapping[0]))) {
                return mapping;
            }
        }
        return null;
    }

    private Object[] findByClass(Object type) {
        for (int i = mappings.size() - 1; i >= 0; i--) {
            Object[] mapping = (Object[]) mappings.elementAt(i);
            if (mapping[2] == type) {
                return mapping;
            }
        }
        return null;
    }
}
