// Stand-in for ksoap2's org.ksoap2.serialization.PropertyInfo (ksoap2 is not served by any
// registry); written for this app's calls only.
package org.ksoap2.serialization;

/**
 * Name, namespace, type and value of one property of a KvmSerializable. A null or empty namespace
 * means an unqualified element.
 */
public class PropertyInfo {
    public static final Class STRING_CLASS = String.class;
    public static final Class INTEGER_CLASS = Integer.class;
    public static final Class LONG_CLASS = Long.class;

    public String name;
    public String namespace;
    public Object type;
    public Object value;
}
