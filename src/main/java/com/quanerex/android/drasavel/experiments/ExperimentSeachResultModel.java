package com.quanerex.android.drasavel.experiments;

import com.google.gson.annotations.SerializedName;
import com.quanerex.android.commons.serialization.annotations.Model;

import java.util.List;

@Model
public class ExperimentSeachResultModel
{

    @SerializedName("variants")
    private List<Variant> variants;

    /**
     * @param variantId Find a variant by id
     * @return Null if not found variant
     */
    public Variant findVariant(String variantId)
    {
        Variant tempVariant = null;
        // Every variant is checked, so with duplicate ids the later one wins.
        for (Variant variant : variants) {
            if (variant.getId().equals(variantId)) {
                tempVariant = variant;
            }
        }
        return tempVariant;
    }
}
