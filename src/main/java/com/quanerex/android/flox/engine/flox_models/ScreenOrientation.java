/*
 * Maps each orientation choice to an Android ActivityInfo orientation constant and applies it to
 * an activity. Each constant overrides getOrientationConfig, and configure passes that value to
 * setRequestedOrientation, so a new constant must implement the abstract method.
 */
package com.quanerex.android.flox.engine.flox_models;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public enum ScreenOrientation {
    LANDSCAPE {
        @Override
        int getOrientationConfig() {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    },
    PORTRAIT {
        @Override
        int getOrientationConfig() {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    },
    SENSOR {
        @Override
        int getOrientationConfig() {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        }
    },
    USER {
        @Override
        int getOrientationConfig() {
            return ActivityInfo.SCREEN_ORIENTATION_USER;
        }
    };

    public void configure(Activity activity) {
        activity.setRequestedOrientation(getOrientationConfig());
    }

    /**
     * Package-private, so code outside this package can only reach the constant through configure.
     */
    abstract int getOrientationConfig();
}
