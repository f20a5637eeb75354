package com.dalvino.cfd.android.util;

import com.dalvino.cfd.android.xml.response.datagenrefreshed.EnumQuotesDirShort;

/**
 * Direction of a quote, mapped to the short value the server sends (qDir).
 */
public enum EnumQuotesDir {
	ASK(EnumQuotesDirShort.A),
	BID(EnumQuotesDirShort.B);

	private final EnumQuotesDirShort type;

	EnumQuotesDir(EnumQuotesDirShort type) {
		this.type = type;
	}

	public EnumQuotesDirShort getType() {
		return type;
	}
}
