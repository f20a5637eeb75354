package com.dalvino.cfd.android.soap.mappings.xcom;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Create a {@link com.dalvino.cfd.android.soap.mappings.xcom.PreparationRequest} and
 * pass this requests result to this.
 * <ul>
 * <li>Get the compliant IBAN with {@link #getCompliantIban()}</li>
 * <li>Get the compliant number with {@link #getCompliantNumber()}</li>
 * <li>Get the BIC with {@link #getBic()}</li>
 * <li>Get the BLZ with {@link #getBlz()}</li>
 * <li>Get the country code with {@link #getCountryCode()}</li>
 * <li>Get the IBAN with {@link #getIban()}</li>
 * <li>Get the number with {@link #getNumber()}</li>
 * <li>Get the currency code with {@link #getCurrency()}</li>
 * </ul>
 */
public class PreparationResponse {
    // Properties
    private static final String ACCOUNT_INFOS = "accountInfos";
    private static final String COMPLIANT_ACCOUNTS = "compliantAccounts";
    private static final String MAC = "MAC";
    private static final String CSH = "CSH";
    private static final String ACCOUNT_TYPE = "accountType";
    private static final String IBAN = "iban";
    private static final String NUMBER = "number";
    private static final String BANK = "bank";
    private static final String BIC = "bic";
    private static final String BLZ = "blz";
    private static final String COUNTRY_CODE = "countryCode";
    private static final String CURRENCY = "currency";
    private SoapObject response;
    // Output data
    private String compliantIban;
    private String compliantNumber;
    private String bic;
    private String blz;
    private String countryCode;
    /**
     * The compliant bank fields are filled by the second pass. bic, blz and countryCode come from
     * the MAC account in the first pass.
     */
    private String compliantBic;
    private String compliantBlz;
    private String compliantCountryCode;
    private String iban;
    private String number;
    private String currency;

    public PreparationResponse(SoapObject response) {
        this.response = response;
        parseResponse();
    }

    /**
     * The first pass finds an accountInfos entry of type MAC whose compliantAccounts include one
     * of type CSH. The CSH entry gives the compliant IBAN, number and currency, and the MAC entry
     * gives the IBAN, number and bank. The second pass reads the bank of the accountInfos entry
     * whose number equals the compliant number.
     */
    private void parseResponse() {
        PropertyInfo pi;
        int propertyCount = response.getPropertyCount();
        int accountInfoPropertyCount;
        // Scans by index because accountInfos repeats, and a lookup by name would reach only one
        // entry.
        for (int i = 0; i < propertyCount; i++) {
            pi = new PropertyInfo();
            response.getPropertyInfo(i, pi);
            if (ACCOUNT_INFOS.equals(pi.name)) {
                SoapObject accountInfo = (SoapObject) response.getProperty(i);
                if (MAC.equals(accountInfo.getProperty(ACCOUNT_TYPE).toString())) {
                    // Find compliant account.
                    accountInfoPropertyCount = accountInfo.getPropertyCount();
                    for (int j = 0; j < accountInfoPropertyCount; j++) {
                        // Reuses pi; each call overwrites its name with that of child j.
                        accountInfo.getPropertyInfo(j, pi);
                        if (COMPLIANT_ACCOUNTS.equals(pi.name)) {
                            SoapObject compliantAccount = (SoapObject) accountInfo.getProperty(j);
                            if (CSH.equals(compliantAccount.getProperty(
                                    ACCOUNT_TYPE).toString())) {
                                // If several MAC/CSH pairs match, each match overwrites these
                                // fields, so the last one wins.
                                this.compliantIban = compliantAccount.getProperty(IBAN).toString();
                                this.compliantNumber = compliantAccount.getProperty(NUMBER).toString();
                                this.currency = compliantAccount.getProperty(CURRENCY).toString();
                                this.iban = accountInfo.getProperty(IBAN).toString();
                                this.number = accountInfo.getProperty(NUMBER).toString();
                                // Now get bank information.
                                SoapObject bank = (SoapObject) accountInfo.getProperty(BANK);
                                this.bic = bank.getProperty(BIC).toString();
                                this.blz = bank.getProperty(BLZ).toString();
                                this.countryCode = bank.getProperty(COUNTRY_CODE).toString();
                            }
                        }
                    }
                }
            }
        }
        // Matches on compliantNumber set by the first pass, so the two loops must run in this
        // order.
        for (int i = 0; i < propertyCount; i++) {
            pi = new PropertyInfo();
            response.getPropertyInfo(i, pi);
            if (ACCOUNT_INFOS.equals(pi.name)) {
                SoapObject accountInfo = (SoapObject) response.getProperty(i);
                // Only an accountInfos entry with the same number as the compliant account
                // supplies compliantBic, compliantBlz and compliantCountryCode. Without such an
                // entry, or without a compliant account, they stay null.
                if (accountInfo.getProperty(NUMBER).toString().equals(compliantNumber)) {
                    // Now get bank information.
                    SoapObject bank = (SoapObject) accountInfo.getProperty(BANK);
                    this.compliantBic = bank.getProperty(BIC).toString();
                    this.compliantBlz = bank.getProperty(BLZ).toString();
                    this.compliantCountryCode = bank.getProperty(COUNTRY_CODE).toString();
                }
            }
        }
    }

    public String getCompliantIban() {
        return compliantIban;
    }

    public String getCompliantNumber() {
        return compliantNumber;
    }

    public String getBic() {
        return bic;
    }

    public String getBlz() {
        return blz;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCompliantBic() {
        return compliantBic;
    }

    public String getCompliantBlz() {
        return compliantBlz;
    }

    public String getCompliantCountryCode() {
        return compliantCountryCode;
    }

    public String getIban() {
        return iban;
    }

    public String getNumber() {
        return number;
    }

    public String getCurrency() {
        return currency;
    }
}
