/*
 * Maps each amount-field entry mode to a shared AmountEntryMode singleton (INT to
 * IntAmountEntryMode, DECIMAL to DecimalAmountEntryMode), which callers read through the
 * release-suffixed getter.
 */
package com.quanerex.android.andesui.amountfield.entrymode;

import entrymode.AmountEntryMode;
import entrymode.DecimalAmountEntryMode;
import entrymode.IntAmountEntryMode;

public enum AndesAmountFieldEntryMode {
    INT(IntAmountEntryMode.INSTANCE),
    DECIMAL(DecimalAmountEntryMode.INSTANCE);

    private final AmountEntryMode entryMode;

    AndesAmountFieldEntryMode(AmountEntryMode entryMode) {
        this.entryMode = entryMode;
    }

    public final AmountEntryMode getEntryMode$components_release() {
        return this.entryMode;
    }
}
