// Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2 is not served
// by any registry); written for this app's calls only.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A SOAP 1.1 envelope. Writes the output object as the only child of Body (root element prefixed
 * n0 with its namespace declared on it, properties as unqualified child elements in order, values
 * as text, no xsi:type). Reads the first child of the answer's Body into bodyIn: a Fault becomes a
 * SoapFault; an element whose (namespace, name) was registered with addMapping becomes an instance
 * of that class filled by property name through setProperty; any other element with element
 * children becomes a SoapObject; a leaf element becomes its text (converted to Integer/Long, or
 * Float/Double after MarshalFloat.register, when a mapped class declares that type).
 */
public class SoapSerializationEnvelope {
    public static final int VER10 = 100;

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/1999/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/1999/XMLSchema";

    public boolean dotNet;
    public boolean implicitTypes;
    public boolean avoidExceptionForUnknownProperty;

    boolean floatsRegistered;

    private boolean addAdornments = true;
    private Object bodyOut;
    private Object bodyIn;
    private int prefixCount;
    private final Map<String, Class> classByElement = new HashMap<String, Class>();
    private final Map<Class, String[]> elementByClass = new HashMap<Class, String[]>();

    /**
     * Only VER10 is used: SOAP 1.1 with the 1999 XML Schema namespaces.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    public void setOutputSoapObject(Object soapObject) {
        this.bodyOut = soapObject;
    }

    /**
     * Element (namespace, name) is read as an instance of clazz, and instances of clazz are
     * written as that element.
     */
    public void addMapping(String namespace, String name, Class clazz) {
        classByElement.put(key(namespace, name), clazz);
        elementByClass.put(clazz, new String[] { namespace, name });
    }

    /**
     * The first property of the Body's child (for these services the single "return" element:
     * a mapped object or a SoapObject), or null when it has none. Throws the SoapFault of a Fault.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        KvmSerializable body = (KvmSerializable) bodyIn;
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    public void write(XmlSerializer writer) throws IOException {
        prefixCount = 0;
        writer.setPrefix("SOAP-ENV", ENV);
        writer.setPrefix("xsi", XSI);
        writer.setPrefix("xsd", XSD);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Body");
        if (bodyOut instanceof SoapObject) {
            SoapObject soapObject = (SoapObject) bodyOut;
            writeElement(writer, soapObject.namespace, soapObject.name, soapObject);
        } else {
            String[] element = elementByClass.get(bodyOut.getClass());
            writeElement(writer, element[0], element[1], bodyOut);
        }
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
        writer.flush();
    }

    private void writeElement(XmlSerializer writer, String namespace, String name, Object value)
            throws IOException {
        String ns = namespace == null ? "" : namespace;
        if (ns.length() > 0) {
            writer.setPrefix("n" + prefixCount++, ns);
        }
        writer.startTag(ns, name);
        if (value instanceof KvmSerializable) {
            KvmSerializable object = (KvmSerializable) value;
            for (int i = 0; i < object.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                object.getPropertyInfo(i, null, info);
                writeElement(writer, info.namespace, info.name, object.getProperty(i));
            }
        } else if (value != null) {
            writer.text(value.toString());
        }
        writer.endTag(ns, name);
    }

    /**
     * Reads a namespace-aware parser positioned before the Envelope.
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        if ("Header".equals(parser.getName())) {
            skipElement(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            return;
        }
        if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            bodyIn = readFault(parser);
        } else {
            bodyIn = readElement(parser, SoapObject.class);
        }
    }

    private SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        String faultcode = null;
        String faultstring = null;
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if ("faultcode".equals(parser.getName())) {
                faultcode = parser.nextText();
            } else if ("faultstring".equals(parser.getName())) {
                faultstring = parser.nextText();
            } else {
                skipElement(parser);
            }
        }
        return new SoapFault(faultcode, faultstring);
    }

    /**
     * Reads the element at the parser's START_TAG up to its END_TAG. type is the declared type of
     * the property it fills (SoapObject.class: always an object, even without children).
     */
    private Object readElement(XmlPullParser parser, Object type)
            throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        KvmSerializable object = null;
        Class mapped = classByElement.get(key(namespace, name));
        if (mapped != null) {
            try {
                object = (KvmSerializable) mapped.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException("cannot create " + mapped.getName(), e);
            }
        } else if (type == SoapObject.class) {
            object = new SoapObject(namespace, name);
        }
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                readProperty(parser, object);
            }
        }
        return object != null ? object : convert(text.toString(), type);
    }

    /**
     * Reads the child element at the parser's START_TAG into object: appended to a SoapObject, or
     * set on the mapped object's property of the same name.
     */
    private void readProperty(XmlPullParser parser, KvmSerializable object)
            throws IOException, XmlPullParserException {
        String name = parser.getName();
        if (object instanceof SoapObject) {
            ((SoapObject) object).addProperty(name, readElement(parser, null));
            return;
        }
        for (int i = 0; i < object.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            object.getPropertyInfo(i, null, info);
            if (name.equals(info.name)) {
                object.setProperty(i, readElement(parser, info.type));
                return;
            }
        }
        if (!avoidExceptionForUnknownProperty) {
            throw new RuntimeException("unknown property: " + name);
        }
        skipElement(parser);
    }

    private Object convert(String text, Object type) {
        if (type == Integer.class) {
            return Integer.valueOf(text.trim());
        } else if (type == Long.class) {
            return Long.valueOf(text.trim());
        } else if (floatsRegistered && type == Float.class) {
            return Float.valueOf(text.trim());
        } else if (floatsRegistered && type == Double.class) {
            return Double.valueOf(text.trim());
        }
        return text;
    }

    private static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }

    private static String key(String namespace, String name) {
        return "{" + (namespace == null ? "" : namespace) + "}" + name;
    }
}
