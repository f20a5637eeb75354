package com.dalvino.cfd.android.xml.response.dataownstatic;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * {@code <UPar key=".." value=".."/>}. Both are required; a key that is no EnumUserParamKey name
 * fails the parse.
 */
@Root(name = "UPar", strict = false)
public class UserParamXml {

    @Attribute(name = "key")
    private EnumUserParamKey key;

    @Attribute(name = "value")
    private String value;

    public UserParamXml() {
        super();
    }

    public EnumUserParamKey getKey() {
        return key;
    }

    public void setKey(EnumUserParamKey key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
