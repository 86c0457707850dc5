/*
 * Reads the system screen brightness setting as a float.
 */
package com.quanerex.android.devices_sdk.devices.features

import android.content.Context
import android.provider.Settings

internal class ScreenBrightnessReader {

	fun getScreenBrightness(ctx: Context): Float? {
		return readScreenBrightness(ctx = ctx)
	}

	fun readScreenBrightness(ctx: Context): Float? {
		val rawBrightness = Settings.System.getString(
			ctx.contentResolver,
			Settings.System.SCREEN_BRIGHTNESS
		)

		// Null when the setting is absent or not numeric.
		return rawBrightness?.toFloatOrNull()
	}
}
