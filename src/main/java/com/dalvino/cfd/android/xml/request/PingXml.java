/*
 * Empty class that serializes to a bare Ping element; only its element name matters.
 */
package com.dalvino.cfd.android.xml.request;

import org.simpleframework.xml.Root;

@Root(name = "Ping", strict = false)
public class PingXml {

}
