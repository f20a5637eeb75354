/*
 * Models one row of an instrument browser, which is either a class (a grouping node), an
 * instrument, or a back entry for moving up a level. The three factory methods decide which kind
 * an item is and fill its identity fields from the matching XML record or from the given values.
 * Items point to their parent by the parent's ID string, so a tree can be rebuilt by matching
 * parentID against id. Only the trading status can change after construction, which lets it be
 * updated as new status data arrives.
 */
package com.dalvino.cfd.android.ui.instruments;

import com.dalvino.cfd.android.xml.response.datagenrefreshed.EnumTradingStatus;
import com.dalvino.cfd.android.xml.response.datagenstatic.ClassXml;
import com.dalvino.cfd.android.xml.response.datagenstatic.InstrumentXml;

class InstrumentTreeItem {

	private final String				name;

	private final String				id;

	private final String				parentID;

	private final String				currency;

	private final boolean				isClass;

	private final boolean				isBackItem;

	private EnumTradingStatus			tradingStatus;


	protected InstrumentTreeItem(String name, String id, String parentID, String currency, boolean isClass,
			boolean isBackItem) {
		super();
		this.name = name;
		this.id = id;
		this.parentID = parentID;
		this.currency = currency;
		this.isClass = isClass;
		this.isBackItem = isBackItem;
	}


	/**
	 * Back items carry an empty id and currency and a false isClass, so they are told apart from
	 * instruments only by the isBackItem flag that isInstrument() checks.
	 */
	static final InstrumentTreeItem asBackItem(String name, String parentId) {
		return new InstrumentTreeItem(name, "", parentId, "", false, true);
	}


	/**
	 * Classes get a null currency, and their parent is the parent class ID, which may be null or
	 * empty for a top-level class, as hasParent() tests.
	 */
	static final InstrumentTreeItem from(final ClassXml classXmlItem) {
		return new InstrumentTreeItem(classXmlItem.getName(), classXmlItem.getClassID(), classXmlItem.getPrntID(), null,
				true, false);
	}


	/**
	 * An instrument's parent is the class it belongs to, so its parentID is that class's ID.
	 */
	static final InstrumentTreeItem from(final InstrumentXml instrumentXml) {
		return new InstrumentTreeItem(instrumentXml.getName(), instrumentXml.getInstrumentID(),
				instrumentXml.getClassID(), instrumentXml.getCurrency(), false, false);
	}


	public String getName() {
		return this.name;
	}


	public String getId() {
		return this.id;
	}


	public String getParentID() {
		return this.parentID;
	}


	/**
	 * Null and the empty string both count as no parent, so a top-level class and a back item made
	 * with an empty parentId both return false.
	 */
	public boolean hasParent() {
		return this.parentID != null && !this.parentID.equals("");
	}


	public String getCurrency() {
		return this.currency;
	}


	public boolean isClass() {
		return this.isClass;
	}


	public boolean isInstrument() {
		return !this.isClass && !this.isBackItem;
	}


	public boolean isBackItem() {
		return this.isBackItem;
	}


	public EnumTradingStatus getTradingStatus() {
		return tradingStatus;
	}


	public void setTradingStatus(EnumTradingStatus tradingStatus) {
		this.tradingStatus = tradingStatus;
	}


	/**
	 * isBackItem is not included in the text, and a null trading status prints as an empty value.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("InstrumentTreeItem [name=").append(this.name).append(", id=").append(this.id)
				.append(", parentID=").append(this.parentID).append(", currency=").append(this.currency)
				.append(", isClass=").append(this.isClass).append(", tradingStatus=")
				.append(this.tradingStatus != null ? this.tradingStatus.name() : "").append("]");
		return builder.toString();
	}
}
