/*
 * Binds each amount-field size to an AmountFieldDimensions singleton, which callers read through
 * the release-suffixed getter.
 */
package com.quanerex.android.andesui.amountfield.size;

import dimension.AmountFieldDimensions;
import dimension.CompactDimensions;
import dimension.ExtraLargeDimensions;
import dimension.LargeDimensions;
import dimension.MediumDimensions;

public enum AndesAmountFieldSize {
    /**
     * The names shift by one step: LARGE uses ExtraLargeDimensions, MEDIUM uses LargeDimensions,
     * SMALL uses MediumDimensions and EXTRA_SMALL uses CompactDimensions.
     */
    LARGE(ExtraLargeDimensions.INSTANCE),
    MEDIUM(LargeDimensions.INSTANCE),
    SMALL(MediumDimensions.INSTANCE),
    EXTRA_SMALL(CompactDimensions.INSTANCE);

    private final AmountFieldDimensions size;

    AndesAmountFieldSize(AmountFieldDimensions size) {
        this.size = size;
    }

    public final AmountFieldDimensions getSize$components_release() {
        return this.size;
    }
}
