package com.quanerex.android.flox.engine.flox_models;

import com.quanerex.android.commons.serialization.annotations.Model;

@Model
public enum NavigationBehavior {
    @f9.c_2("back")
    BACK {
        @Override
        public String getValue() {
            return "BACK";
        }
    },
    @f9.c_2("close")
    CLOSE {
        @Override
        public String getValue() {
            return "CLOSE";
        }
    },
    @f9.c_2("navigation")
    NAVIGATION {
        @Override
        public String getValue() {
            return "NAVIGATION";
        }
    },
    @f9.c_2("none")
    NONE {
        @Override
        public String getValue() {
            return "NONE";
        }
    };

    /**
     * Returns a String, not the constant. Compare it with getValue() results, which match name()
     * for every constant.
     */
    public static String getDefault() {
        return BACK.getValue();
    }

    public abstract String getValue();
}
