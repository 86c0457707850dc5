package com.quanerex.android.errorhandler.tracks;

/**
 * Different types of errors that may occur on android.
 */
public enum ErrorVisualType {

    /**
     * Type corresponding to snackbar errors.
     */
    VISUAL_TYPE_SNACKBAR {
        // toString() gives the value sent to tracking, so renaming a constant leaves the tracked
        // value unchanged.
        @Override
        public String toString() {
            return "snackbar";
        }
    },
    /**
     * Type corresponding to full screen errors.
     */
    VISUAL_TYPE_SCREEN {
        @Override
        public String toString() {
            return "full_screen";
        }
    };

    /**
     * The value sent to tracking, under the name the second error handler reads.
     */
    public String getValue() {
        return toString();
    }
}
