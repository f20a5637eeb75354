// Stand-in for ksoap2's org.ksoap2.serialization.SoapObject (ksoap2 is not served by any
// registry); written for this app's calls only.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A generic element: namespace, name and an ordered list of named properties. A property value is
 * a String (leaf element) or a nested SoapObject.
 */
public class SoapObject implements KvmSerializable {
    protected String namespace;
    protected String name;
    private final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * Adds an unqualified child element name holding value.
     */
    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.type = value == null ? null : value.getClass();
        info.value = value;
        properties.add(info);
        return this;
    }

    /**
     * Adds soapObject as a child element with its own name and namespace.
     */
    public SoapObject addSoapObject(SoapObject soapObject) {
        PropertyInfo info = new PropertyInfo();
        info.name = soapObject.name;
        info.namespace = soapObject.namespace;
        info.type = SoapObject.class;
        info.value = soapObject;
        properties.add(info);
        return this;
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    /**
     * The value of the first property called name; a missing name is an error (check hasProperty).
     */
    public Object getProperty(String name) {
        for (PropertyInfo info : properties) {
            if (name.equals(info.name)) {
                return info.value;
            }
        }
        throw new RuntimeException("illegal property: " + name);
    }

    public boolean hasProperty(String name) {
        for (PropertyInfo info : properties) {
            if (name.equals(info.name)) {
                return true;
            }
        }
        return false;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public void setProperty(int index, Object value) {
        properties.get(index).value = value;
    }

    public void getPropertyInfo(int index, PropertyInfo info) {
        PropertyInfo own = properties.get(index);
        info.name = own.name;
        info.namespace = own.namespace;
        info.type = own.type;
        info.value = own.value;
    }

    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        getPropertyInfo(index, info);
    }
}
