package com.quanerex.android.mivitra.pagenativeactions.actions.webview.height;

public enum HeightSizeErrors {

    /**
     * Indicates that a provided height size is negative.
     */
    InvalidByNegativeSize,

    /**
     * Indicates that the height size value could not be parsed.
     */
    InvalidValue,

    /**
     * Indicates that the size availability check failed.
     */
    InvalidByAvailability
}
