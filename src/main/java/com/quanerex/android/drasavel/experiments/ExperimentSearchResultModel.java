/*
 * Gson model of one experiment search result, mapping its variants JSON array to Variant objects.
 */
package com.quanerex.android.drasavel.experiments;

import com.quanerex.android.commons.serialization.annotations.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Model
public final class ExperimentSearchResultModel {

    @SerializedName("variants")
    private List<Variant> variants;
}
