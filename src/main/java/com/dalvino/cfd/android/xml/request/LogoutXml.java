/*
 * Empty class that serializes to a bare Logout element with no attributes or children.
 */
package com.dalvino.cfd.android.xml.request;

import org.simpleframework.xml.Root;

@Root(name = "Logout",strict = false)
public class LogoutXml {
}
