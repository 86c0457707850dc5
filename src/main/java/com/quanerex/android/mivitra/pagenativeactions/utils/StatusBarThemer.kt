/*
 * Sets the color of the status bar icons from the status bar's own color, but only while the
 * remote flag "webkit_status_bar_content_contrast_enabled" is on. The flag defaults to false when
 * no value is found.
 */
package com.quanerex.android.mivitra.pagenativeactions.utils

import android.app.Activity
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowInsetsControllerCompat
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker

/**
 *  Dynamic mode for Android StatusBar.
 */

internal object StatusBarThemer {

    fun applyStatusBarContrast(
        activity: Activity,
        controller: WindowInsetsControllerCompat = WindowInsetsControllerCompat(
            activity.window,
            activity.window.decorView
        )
    ) {
        val context = activity.applicationContext
        val window = activity.window
        if (FeatureFlagChecker.isFeatureEnabled(
                context,
                "webkit_status_bar_content_contrast_enabled", false
            )
        ) {
            // Setting this to true draws dark icons, so a light bar gets dark icons and a dark bar
            // gets light ones.
            controller.isAppearanceLightStatusBars = isLightColor(window.statusBarColor)
        }
    }

    private fun isLightColor(color: Int): Boolean {
        val luminance = ColorUtils.calculateLuminance(color)
        // Luminance runs from 0 to 1. White gives 1.0, so it counts as light, and black gives 0.0,
        // so it does not.
        return luminance > 0.5
    }
}
