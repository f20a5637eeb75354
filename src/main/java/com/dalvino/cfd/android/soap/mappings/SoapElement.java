/*
 * Gives every mapping class a KvmSerializable backing store. The constants of a property enum
 * define the names and types, and a parallel value array, sized to the constant count, holds each
 * value at its constant's ordinal. ksoap2 uses the int-indexed methods, while subclasses use the
 * enum overloads.
 */
package com.dalvino.cfd.android.soap.mappings;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public abstract class SoapElement implements KvmSerializable {
    private final SoapMappingProperty[] propertyEnums;
    private final Object[] propertyValues;

    protected SoapElement(Class<? extends Enum<? extends SoapMappingProperty>> propertyEnumClass) {
        // getEnumConstants returns the enum's own array, and the cast accepts it because each
        // constant implements SoapMappingProperty.
        this.propertyEnums = (SoapMappingProperty[]) propertyEnumClass.getEnumConstants();
        this.propertyValues = new Object[propertyEnums.length];
    }

    public Object getProperty(int index) {
        // An index at or past the count gives null rather than an error, but a negative index
        // still throws.
        return index < propertyEnums.length ? propertyValues[index] : null;
    }

    public int getPropertyCount() {
        return propertyEnums.length;
    }

    public void setProperty(int index, Object obj) {
        // Out-of-range indices are dropped silently, so a write to a missing slot is lost.
        if (index < propertyEnums.length) {
            propertyValues[index] = obj;
        }
    }

    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo propertyInfo) {
        if (index < propertyEnums.length) {
            SoapMappingProperty propertyEnum = propertyEnums[index];
            propertyInfo.name = propertyEnum.getPropertyName();
            propertyInfo.type = propertyEnum.getPropertyClass();
        }
    }

    public Object getProperty(Enum<? extends SoapMappingProperty> propetyEnum) {
        return getProperty(propetyEnum.ordinal());
    }

    protected void setProperty(Enum<? extends SoapMappingProperty> propetyEnum, Object obj) {
        setProperty(propetyEnum.ordinal(), obj);
    }
}
