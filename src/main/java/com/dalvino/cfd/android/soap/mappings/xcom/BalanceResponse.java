package com.dalvino.cfd.android.soap.mappings.xcom;

import org.ksoap2.serialization.SoapObject;

/**
 * Create a {@link com.dalvino.cfd.android.soap.mappings.xcom.BalanceRequest} and
 * pass this requests result to this.
 * <ul>
 * <li>Get the Bank balance with getBalanceBooked()</li>
 * <li>Get the MaxBuyingPower with {@link #getMaxBuyingPower()}</li>
 * </ul>
 */
public class BalanceResponse {
    private SoapObject response;
    private String     balanceBooked;
    private String     maxBuyingPower;

    public BalanceResponse(SoapObject response) {
        this.response = response;
        parseResponse();
    }

    /**
     * Expects balanceInfo/balanceBooked/amount/value and balanceInfo/maxBuyingPower/value; the two
     * amounts sit at different depths. Parsing runs in the constructor, so a response lacking any
     * of these levels fails construction.
     */
    private void parseResponse() {
        SoapObject balanceInfo = (SoapObject) response.getProperty("balanceInfo");
        SoapObject currencyAmountBooked = (SoapObject) balanceInfo.getProperty("balanceBooked");
        balanceBooked = ((SoapObject) currencyAmountBooked.getProperty("amount")).getProperty("value").toString();

        SoapObject currencyAmountMaxBuyingPower = (SoapObject) balanceInfo.getProperty("maxBuyingPower");
        maxBuyingPower = currencyAmountMaxBuyingPower.getProperty("value").toString();
    }

    public String getBalanceBooked() {
        return balanceBooked;
    }

    public String getMaxBuyingPower() {
        return maxBuyingPower;
    }
}
