package com.quanerex.android.andesui.bottomsheet.state;

import kotlin.NoWhenBranchMatchedException;

import margins.ContentMargins;
import margins.DefaultContentMargins;
import margins.NoHorizontalContentMargins;

/**
 * This enumeration provides options to set different margins for the content of the bottom sheet
 *
 * @see AndesBottomSheetContentMargin#DEFAULT
 * @see AndesBottomSheetContentMargin#NO_HORIZONTAL_MARGINS
 */
public enum AndesBottomSheetContentMargin {

    DEFAULT,
    NO_HORIZONTAL_MARGINS;

    /**
     * Resolved on each call rather than stored in a field.
     */
    private final ContentMargins getAndesBottomSheetContentMargins() {
        switch (this) {
            case DEFAULT:
                return DefaultContentMargins.INSTANCE;
            case NO_HORIZONTAL_MARGINS:
                return NoHorizontalContentMargins.INSTANCE;
            // Unreachable for the two current constants; a new constant without its own case
            // throws NoWhenBranchMatchedException here at runtime.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final ContentMargins getMargins$components_release() {
        return getAndesBottomSheetContentMargins();
    }
}
