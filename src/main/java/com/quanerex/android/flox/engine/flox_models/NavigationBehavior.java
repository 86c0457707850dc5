/*
 * Header navigation behaviors, read by Gson from lowercase JSON names, each reporting its
 * uppercase string through getValue.
 */
package com.quanerex.android.flox.engine.flox_models;

import com.quanerex.android.commons.serialization.annotations.Model;

@Model
public enum NavigationBehavior {
    @com.google.gson.annotations.SerializedName("back")
    BACK {
        @Override
        public String getValue() {
            return "BACK";
        }
    },
    @com.google.gson.annotations.SerializedName("close")
    CLOSE {
        @Override
        public String getValue() {
            return "CLOSE";
        }
    },
    @com.google.gson.annotations.SerializedName("navigation")
    NAVIGATION {
        @Override
        public String getValue() {
            return "NAVIGATION";
        }
    },
    @com.google.gson.annotations.SerializedName("none")
    NONE {
        @Override
        public String getValue() {
            return "NONE";
        }
    };

    /**
     * Returns the string "BACK", not the BACK constant itself.
     */
    public static String getDefault() {
        return BACK.getValue();
    }

    /**
     * Each constant overrides this, and the returned string equals the constant's name().
     */
    public abstract String getValue();
}
