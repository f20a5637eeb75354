/*
 * Wraps a GetChallengeRequest reply and reads its challengeText afresh on each call.
 */
package com.dalvino.cfd.android.soap.mappings.xcom;

import org.ksoap2.serialization.SoapObject;

/**
 * Create a {@link com.dalvino.cfd.android.soap.mappings.xcom.GetChallengeRequest} and
 * pass this requests result to this.
 */
public class GetChallengeResponse {
    private SoapObject response;

    public GetChallengeResponse(SoapObject response) {
        this.response = response;
    }

    public String getChallenge() {
        // A reply without challengeText yields an empty string, not null, so callers cannot tell a
        // missing text from an empty one.
        String challengeText = "";
        if (response.hasProperty("challengeText")) {
            challengeText = response.getProperty("challengeText").toString();
        }

        return challengeText;
    }
}
