/*
 * Styles the status bar of the activity given at construction. apply sets the color first and then
 * the text style, skipping each step when its argument is empty or null.
 */
package com.quanerex.android.flox.engine;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quanerex.android.flox.engine.flox_models.StatusBarTextStyle;

public class StatusBarStyler {

    private final AppCompatActivity activity;

    public StatusBarStyler(AppCompatActivity activity) {
        this.activity = activity;
    }

    private void applyStatusBarColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            // Color.parseColor throws IllegalArgumentException for any string it cannot parse.
            activity.getWindow().setStatusBarColor(Color.parseColor(color));
        }
    }

    private void applyStatusBarTextStyle(StatusBarTextStyle statusBarTextStyle) {
        if (statusBarTextStyle != null) {
            View decorView = activity.getWindow().getDecorView();
            if (statusBarTextStyle.equals(StatusBarTextStyle.DARK)) {
                // setSystemUiVisibility replaces the whole flag set, so both branches clear any
                // other system UI flags set earlier.
                decorView.setSystemUiVisibility(View
                        .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(View
                        .SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    public void apply(String color, StatusBarTextStyle statusBarTextStyle) {
        applyStatusBarColor(color);
        applyStatusBarTextStyle(statusBarTextStyle);
    }
}
