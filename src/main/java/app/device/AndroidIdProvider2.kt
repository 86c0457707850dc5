/*
 * Reads the device's ANDROID_ID secure setting through the context's content resolver on each
 * access.
 */
package app.device

import android.content.Context
import android.provider.Settings

class AndroidIdProvider2(private val context: Context) {

    val androidId: String
        get() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
