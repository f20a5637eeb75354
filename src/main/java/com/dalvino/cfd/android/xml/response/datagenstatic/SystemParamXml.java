package com.dalvino.cfd.android.xml.response.datagenstatic;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * {@code <SPar key=".." value=".."/>}. Both are required; a key that is no EnumSystemParamKey name
 * fails the parse.
 */
@Root(name = "SPar", strict = false)
public class SystemParamXml {

    @Attribute(name = "key")
    private EnumSystemParamKey key;

    /**
     * Kept as text; DataStatic parses it as an int.
     */
    @Attribute(name = "value")
    private String value;

    public SystemParamXml() {
        super();
    }

    public EnumSystemParamKey getKey() {
        return key;
    }

    public void setKey(EnumSystemParamKey key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
