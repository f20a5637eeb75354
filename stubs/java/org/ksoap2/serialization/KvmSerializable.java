// Stand-in for ksoap2's org.ksoap2.serialization.KvmSerializable (ksoap2 is not served by any
// registry); written for this app's calls only.
package org.ksoap2.serialization;

import java.util.Hashtable;

/**
 * An object the envelope writes and fills property by property (index 0 .. count-1).
 */
public interface KvmSerializable {

    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    /**
     * Fills name and type (and optionally namespace) of property index into info; properties may
     * be null.
     */
    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
