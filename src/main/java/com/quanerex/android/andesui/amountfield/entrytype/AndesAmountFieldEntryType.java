/*
 * Maps each amount-field entry type, MONEY or PERCENTAGE, to its AmountEntryType singleton, so
 * callers read its behaviour through the release-suffixed getter instead of switching on the
 * constant.
 */
package com.quanerex.android.andesui.amountfield.entrytype;

import entrytype.AmountEntryType;
import entrytype.MoneyAmountEntryType;
import entrytype.PercentageAmountEntryType;

public enum AndesAmountFieldEntryType {
    MONEY(MoneyAmountEntryType.INSTANCE),
    PERCENTAGE(PercentageAmountEntryType.INSTANCE);
    private final AmountEntryType entryType;

    AndesAmountFieldEntryType(AmountEntryType entryType) {
        this.entryType = entryType;
    }

    public final AmountEntryType getEntryType$components_release() {
        return this.entryType;
    }
}
