/*
 * Declares how to get, for a Context, a split installer, the Play split-install client behind it,
 * and a Play services availability check.
 */
package dynamic.split

import android.content.Context
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.quanerex.android.dynamic.core.SplitInstaller

interface SplitInstallerFactory {
    fun createSplitInstaller(context: Context): SplitInstaller
    fun createClient(context: Context): SplitInstallManager
    fun isPlayServicesAvailable(context: Context): Boolean
}
