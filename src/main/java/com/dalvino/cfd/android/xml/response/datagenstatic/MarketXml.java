package com.dalvino.cfd.android.xml.response.datagenstatic;

import org.simpleframework.xml.Root;

/**
 * Entry of the Markets list. The app reads nothing from it, so every attribute is ignored.
 */
@Root(name = "Market", strict = false)
public class MarketXml {

    public MarketXml() {
        super();
    }
}
