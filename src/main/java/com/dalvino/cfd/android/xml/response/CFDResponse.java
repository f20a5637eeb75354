/*
 * Maps the root CFDResponse XML element onto a plain bean through Simple XML annotations. A parser
 * fills the attributes and up to five optional data sections, and callers read them back through
 * the getters. The root is non-strict, so the parser skips elements and attributes that the class
 * does not declare instead of failing. Only version is mandatory, and a document without it is
 * rejected. Every other member keeps its initial value when it is absent.
 */
package com.dalvino.cfd.android.xml.response;

import com.dalvino.cfd.android.xml.response.datagenrefreshed.DataGenRefreshedXml;
import com.dalvino.cfd.android.xml.response.datagenstatic.DataGenStaticXml;
import com.dalvino.cfd.android.xml.response.dataownmodified.DataOwnModifiedXml;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.DataOwnRefreshedXml;
import com.dalvino.cfd.android.xml.response.dataownstatic.DataOwnStaticXml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Top-level container of {@link CFDResponse}.
 */
@Root(name = "CFDResponse", strict = false)
public class CFDResponse {

    /**
     * These are the expected values of the code attribute; because getCode() returns text read
     * from XML, compare it with equals rather than ==.
     */
    public final static String CODE_OK = "OK";
    public final static String CODE_ERROR = "ERROR";

    /**
     * Response code, {@link #CODE_OK} unless the response says otherwise.
     */
    @Attribute(required = false)
    private String code = CODE_OK;

    /**
     * Message the gateway API has send us.
     */
    @Attribute(required = false)
    private String msg;

    /**
     * Used version of the gateway API.
     */
    @Attribute
    private String version;

    /**
     * Each of the five section elements is optional, so a response carries only the sections it
     * answers and the rest stay null; callers must null-check every section getter.
     */
    @Element(name = "DataGenStatic", required = false)
    private DataGenStaticXml dataGenStatic;

    @Element(name = "DataOwnStatic", required = false)
    private DataOwnStaticXml dataOwnStatic;

    @Element(name = "DataGenRefreshed", required = false)
    private DataGenRefreshedXml dataGenRefreshed;

    @Element(name = "DataOwnRefreshed", required = false)
    private DataOwnRefreshedXml dataOwnRefreshed;

    @Element(name = "DataOwnModified", required = false)
    private DataOwnModifiedXml dataOwnModified;

    public String getCode() {
        return code;
    }

    /**
     * Accepts any string; nothing restricts it to CODE_OK or CODE_ERROR.
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Null when the response has no msg attribute.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Never null on a parsed response, because the version attribute is required.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public DataGenStaticXml getDataGenStatic() {
        return dataGenStatic;
    }

    public void setDataGenStatic(DataGenStaticXml dataGenStatic) {
        this.dataGenStatic = dataGenStatic;
    }

    public DataOwnStaticXml getDataOwnStatic() {
        return dataOwnStatic;
    }

    public void setDataOwnStatic(DataOwnStaticXml dataOwnStatic) {
        this.dataOwnStatic = dataOwnStatic;
    }

    public DataGenRefreshedXml getDataGenRefreshed() {
        return dataGenRefreshed;
    }

    public void setDataGenRefreshed(DataGenRefreshedXml dataGenRefreshed) {
        this.dataGenRefreshed = dataGenRefreshed;
    }

    public DataOwnRefreshedXml getDataOwnRefreshed() {
        return dataOwnRefreshed;
    }

    public void setDataOwnRefreshed(DataOwnRefreshedXml dataOwnRefreshed) {
        this.dataOwnRefreshed = dataOwnRefreshed;
    }

    public DataOwnModifiedXml getDataOwnModified() {
        return dataOwnModified;
    }

    public void setDataOwnModified(DataOwnModifiedXml dataOwnModified) {
        this.dataOwnModified = dataOwnModified;
    }
}
