/*
 * Root of a DataOwnModified response, holding the RespOrder list of execution reports. The list is
 * optional, so getRespOrder returns null when the response has none.
 */
package com.dalvino.cfd.android.xml.response.dataownmodified;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "DataOwnModified", strict = false)
public class DataOwnModifiedXml {
    //Orders
    @ElementList(name = "RespOrder", required = false)
    private List<ExecutionReportXml> respOrder;

    public List<ExecutionReportXml> getRespOrder() {
        return respOrder;
    }

    public void setRespOrder(List<ExecutionReportXml> respOrder) {
        this.respOrder = respOrder;
    }
}
