package com.quanerex.android.remedy.prinolin.dtos;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * The request for a picked place's details: its id, the autocomplete session it was found under
 * and the onboarding token of the step that asks.
 */
@Model
public class PlaceDetail {

    public final String placeId;
    public final String sessionToken;
    public String onboardingToken;

    public PlaceDetail(String placeId, String sessionToken, String onboardingToken) {
        this.placeId = placeId;
        this.sessionToken = sessionToken;
        this.onboardingToken = onboardingToken;
    }
}
