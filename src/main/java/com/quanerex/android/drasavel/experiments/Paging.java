/*
 * Immutable Gson model of paging data holding total and limit; only total is readable through a
 * getter.
 */
package com.quanerex.android.drasavel.experiments;

import com.quanerex.android.commons.serialization.annotations.Model;

import com.google.gson.annotations.SerializedName;

@Model
public final class Paging {

    @SerializedName("total")
    private final int total;

    @SerializedName("limit")
    private final int limit;

    public Paging(final int total, final int limit) {
        this.total = total;
        this.limit = limit;
    }

    public final int getTotal() {
        return total;
    }
}
