/*
 * Holds the attributes of a ClientInfo XML element, which the Simple XML framework writes straight
 * into the annotated fields. DataOwnStaticXml carries one of these.
 */
package com.dalvino.cfd.android.xml.response.dataownstatic;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "ClientInfo", strict = false)
public class ClientInfoXml {

    /**
     * This attribute is required by default, so parsing fails if accNr is absent.
     */
    @Attribute(name = "accNr")
    private int accNr;

    /**
     * This is optional: if the demo attribute is absent, the initializer's false stays in place,
     * and premUser below works the same way.
     */
    @Attribute(name = "demo", required = false)
    private boolean isDemo = false;

    @Attribute(name = "premUser", required = false)
    private boolean isPremiumUser = false;

    public ClientInfoXml() {
        super();
    }

    public int getAccNr() {
        return accNr;
    }

    public void setAccNr(int accNr) {
        this.accNr = accNr;
    }

    public boolean isDemo() {
        return isDemo;
    }

    public void setDemo(boolean isDemo) {
        this.isDemo = isDemo;
    }

    public boolean isPremiumUser() {
        return isPremiumUser;
    }

    public void setPremiumUser(boolean isPremiumUser) {
        this.isPremiumUser = isPremiumUser;
    }

}
