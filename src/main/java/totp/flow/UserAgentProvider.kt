/*
 * Builds a user-agent string from the app's installed version name, and a device name from the
 * manufacturer and model.
 */
package totp.flow

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.util.Locale

class UserAgentProvider(private val context: Context) {

    fun getUserAgent(): String {
        // If the package lookup fails the version stays empty, giving ExampleWallet-Android/, and
        // a null versionName is printed as the text null.
        var version: String? = ""
        try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            version = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // the version stays empty
        }
        return "ExampleWallet-Android/$version"
    }

    fun getDeviceName(): String {
        // Only a lowercase first letter is titlecased, in the default locale, e.g. manufacturer
        // abc and model x1 give Abc X1.
        val manufacturer = Build.MANUFACTURER.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
        val model = Build.MODEL.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }

        return "$manufacturer $model"
    }

    companion object
}
