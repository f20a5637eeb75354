/*
 * Maps one Inst element with an instID attribute, an optional seqNum attribute and an optional
 * FEQuote child element. Getters and setters pass each value through unchecked.
 */
package com.dalvino.cfd.android.xml.request;

import com.dalvino.cfd.android.xml.request.dataownmodify.FEQuoteXml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Inst", strict = false)
public class InstXml {

	/**
	 * Unlike the other two members this attribute lacks required = false, so Simple XML treats it
	 * as mandatory.
	 */
	@Attribute(name = "instID")
	private String instID;
	
	/**
	 * A boxed Integer, so it can stay null, and the optional attribute is then left out.
	 */
	@Attribute(name = "seqNum", required = false)
	private Integer seqNum;
	
	@Element(name = "FEQuote", required = false)
	private FEQuoteXml feQuote;
	

	public String getInstID() {
		return instID;
	}

	public void setInstID(String instID) {
		this.instID = instID;
	}

	public Integer getSeqNum() {
		return seqNum;
	}

	public void setSeqNum(Integer seqNum) {
		this.seqNum = seqNum;
	}

	public FEQuoteXml getFeQuote() {
		return feQuote;
	}

	public void setFeQuote(FEQuoteXml feQuote) {
		this.feQuote = feQuote;
	}

}
