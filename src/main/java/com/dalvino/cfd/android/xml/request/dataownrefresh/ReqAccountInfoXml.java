/*
 * Has no fields, so it always serializes as an empty ReqAccountInfo element.
 */
package com.dalvino.cfd.android.xml.request.dataownrefresh;

import org.simpleframework.xml.Root;

@Root(name = "ReqAccountInfo", strict = false)
public class ReqAccountInfoXml {
}
