/*
 * Turns a server position (PosXml) into a PositionsListItem for the positions screen, looking up
 * its instrument and trading parameters in DataStatic. toPositionListItem is the only public entry
 * point. It copies the flat fields directly and hands each nested part (trailing stop, stop loss,
 * take profit, quote, FIFO elements) to a private converter. Every converter except toFifoListItem
 * returns null for null input, so an optional part that is missing stays null on the item. The
 * price decimal places resolved here are copied into every FIFO row, so the rows format prices the
 * same way as their position.
 */
package com.dalvino.cfd.android.ui.positions;

import com.dalvino.cfd.android.data.DataStatic;
import com.dalvino.cfd.android.ui.positions.fifo.FifoListItem;
import com.dalvino.cfd.android.util.Utils;
import com.dalvino.cfd.android.xml.request.dataownmodify.FEQuoteXml;
import com.dalvino.cfd.android.xml.response.datagenrefreshed.QuoteDataXml;
import com.dalvino.cfd.android.xml.response.datagenstatic.InstrumentXml;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.FifoElXml;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.PosXml;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.StopLossXml;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.TakeProfitXml;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.TrailingStopPriceChangeXml;
import com.dalvino.cfd.android.xml.response.dataownstatic.TradingParamXml;

import java.util.ArrayList;
import java.util.List;

public final class PositionsUtils {

	/**
	 * Returns null when the instrument id is not in the static data, so callers must handle a null
	 * item; in that case nothing else is read from the position.
	 */
	public static PositionsListItem toPositionListItem(PosXml position, DataStatic staticData) {
		InstrumentXml instrument = staticData.getInstrumentById(position.getInstrumentID());
		if (instrument == null) {
			return null;
		}
		PositionsListItem item = new PositionsListItem();
		item.setInstrumentID(position.getInstrumentID());
		item.setName(instrument.getName());
		item.setCurrency(instrument.getCurrency());
		item.setAverageOpenPrice(position.getAverageOpenPrice());
		item.setMargin(position.getMargin());
		item.setMarketPrice(position.getMarketPrice());
		item.setPositionPnL(position.getPositionPnL());
		item.setPositionVal(position.getPositionVal());
		item.setVolume(position.getVolume());
		item.setTrailingStopPriceChange(toTrailingStopPriceChange(position.getTrailingStopPriceChange()));
		item.setStopLoss(toStopLoss(position.getStopLoss()));
		item.setTakeProfit(toTakeProfit(position.getTakeProfit()));
		item.setQuote(toQuote(position.getFeQuote()));
		
		TradingParamXml tradingParams = staticData.getTradingParamByInstrument(position.getInstrumentID());
		// When the instrument has no trading parameters, Utils.DEFAULT_PX_DEC_PLS is used instead.
		int pxDecPls = tradingParams!=null ? tradingParams.getPxDecPls() : Utils.DEFAULT_PX_DEC_PLS;
		item.setInstrumentPxDecPls(pxDecPls);
		
		ArrayList<FifoListItem> fifoList = new ArrayList<FifoListItem>();
		// The FIFO list is always a new list; when getFifoElements is empty, the item gets an
		// empty list rather than null.
		for (FifoElXml fifoEl : position.getFifoElements()) {
			// The decimal places are read back from the item after being set, so each row carries
			// exactly the value stored on the position.
			fifoList.add(toFifoListItem(fifoEl, item.getInstrumentPxDecPls()));
		}
		item.setFifoElements(fifoList);
		
		return item;
	}
	
	private static TrailingStopPriceChange toTrailingStopPriceChange(TrailingStopPriceChangeXml trailingStopPriceChange) {
		if (trailingStopPriceChange == null) {
			return null;
		}
		TrailingStopPriceChange trailingStopPriceChangeItem = new TrailingStopPriceChange();
		trailingStopPriceChangeItem.setOrderID(trailingStopPriceChange.getOrderID());
		trailingStopPriceChangeItem.setStopPrice(trailingStopPriceChange.getStopPrice());
		trailingStopPriceChangeItem.setDistance(trailingStopPriceChange.getDistance());
		trailingStopPriceChangeItem.setTslt(trailingStopPriceChange.getTslt());
		return trailingStopPriceChangeItem;
	}
	
	private static StopLoss toStopLoss(StopLossXml stopLossXml) {
		if (stopLossXml == null) {
			return null;
		}
		StopLoss stopLoss = new StopLoss();
		stopLoss.setOrderID(stopLossXml.getOrderID());
		stopLoss.setPrice(stopLossXml.getPrice());
		return stopLoss;
	}
	
	private static TakeProfit toTakeProfit(TakeProfitXml takeProfitXml) {
		if (takeProfitXml == null) {
			return null;
		}
		TakeProfit takeProfit = new TakeProfit();
		takeProfit.setOrderID(takeProfitXml.getOrderID());
		takeProfit.setPrice(takeProfitXml.getPrice());
		return takeProfit;
	}

	/**
	 * Unlike the other converters it has no null guard, so each element passed in must be
	 * non-null. The volume becomes the amount, positionPnL becomes profitNLosses, and the
	 * timestamp is stored as the date string.
	 */
	private static FifoListItem toFifoListItem(FifoElXml fifoEl, int pxDecPls) {
		FifoListItem fifoItem = new FifoListItem();
		fifoItem.setAmount(fifoEl.getVolume());
		fifoItem.setProfitNLosses(fifoEl.getPositionPnL());
		fifoItem.setTradePrice(fifoEl.getTradePrice());
		fifoItem.setDate(fifoEl.getTimestamp());
		fifoItem.setInstrumentPxDecPls(pxDecPls);
		return fifoItem;
	}
	
	private static Quote toQuote(FEQuoteXml quote) {
		if (quote == null) {
			return null;
		}
		Quote quoteItem = new Quote();
		quoteItem.setLastPx(quote.getLastPx());
		quoteItem.setTimestamp(quote.getTimestamp());
		List<QuoteData> quoteDataList = new ArrayList<QuoteData>();
		// toQuoteData maps a null entry to null, so the resulting list keeps a null at that same
		// index.
		for (QuoteDataXml quoteDataXml : quote.getQuoteData()) {
			quoteDataList.add(toQuoteData(quoteDataXml));
		}
		quoteItem.setQuoteData(quoteDataList);
		return quoteItem;
	}
	
	private static QuoteData toQuoteData(QuoteDataXml quoteDataXml) {
		if (quoteDataXml == null) {
			return null;
		}
		QuoteData quoteData = new QuoteData();
		quoteData.setDirection(quoteDataXml.getDirection());
		quoteData.setPx(quoteDataXml.getPx());
		quoteData.setQuantity(quoteDataXml.getQuantity());
		return quoteData;
	}
	
}
