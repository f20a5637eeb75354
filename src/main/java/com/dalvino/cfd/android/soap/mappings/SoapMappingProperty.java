package com.dalvino.cfd.android.soap.mappings;

/**
 * Property of a SoapMapping object.
 */
public interface SoapMappingProperty {
    /**
     * Element name used on the wire for this property.
     */
    public String getPropertyName();

    /**
     * Class that ksoap2 uses to read or write the value.
     */
    public Class<?> getPropertyClass();
}
