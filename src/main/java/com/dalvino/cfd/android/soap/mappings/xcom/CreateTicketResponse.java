package com.dalvino.cfd.android.soap.mappings.xcom;

import org.ksoap2.serialization.SoapObject;

/**
 * Create a {@link com.dalvino.cfd.android.soap.mappings.xcom.CreateTicketRequest} and
 * pass this requests result to this.
 * <ul>
 * <li>Get encrypted key with getEncryptedKey()</li>
 * <li>Get bus ID with getBusId()</li>
 * <li>Get user ID with getUserId()</li>
 * </ul>
 */
public class CreateTicketResponse {
    private SoapObject response;
    private String ek;
    private String busId;
    private String userId;

    public CreateTicketResponse(SoapObject response) {
        this.response = response;
        parseTicket();
    }

    /**
     * Expects three "&"-separated parts in the fixed order ek=, busid=, userid=. For example,
     * "ek=A&busid=B&userid=C" gives ek "A", busId "B" and userId "C". A missing ticket yields "",
     * which splits into one part, so indexing [1] throws.
     */
    private void parseTicket() {
        String[] splittedTicket = getTicket().split("&");
        String tmpEk = splittedTicket[0];
        String tmpBusId = splittedTicket[1];
        String tmpUserId = splittedTicket[2];

        // Keeps the text after the key prefix.
        this.ek = tmpEk.split("ek=")[1];
        this.busId = tmpBusId.split("busid=")[1];
        this.userId = tmpUserId.split("userid=")[1];
    }

    private String getTicket() {
        String ticket = "";
        if (response.hasProperty("ticket")) {
            ticket = response.getProperty("ticket").toString();
        }

        return ticket;
    }

    public String getEncryptedKey() {
        return ek;
    }

    public String getBusId() {
        return busId;
    }

    public String getUserId() {
        return userId;
    }
}
