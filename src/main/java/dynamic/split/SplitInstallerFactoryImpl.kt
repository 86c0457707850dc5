/*
 * Builds Play feature-module install objects for a Context and checks Google Play services through
 * the injected GoogleApiAvailability. createSplitInstaller obtains its client through
 * createClient, so each installer gets a new SplitInstallManager paired with the shared
 * DynamicModules.
 */
package dynamic.split

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.quanerex.android.dynamic.core.DynamicModules
import com.quanerex.android.dynamic.core.SplitInstaller

class SplitInstallerFactoryImpl(
    private val googleApiAvailability: GoogleApiAvailability,
    private val dynamicModules: DynamicModules
) : SplitInstallerFactory {
    override fun createSplitInstaller(context: Context): SplitInstaller {
        return SplitInstaller(createClient(context), dynamicModules)
    }

    override fun createClient(context: Context): SplitInstallManager {
        return SplitInstallManagerFactory.create(context)
    }

    override fun isPlayServicesAvailable(context: Context): Boolean {
        // Only an exact SUCCESS counts as available; any other ConnectionResult code, such as
        // SERVICE_MISSING or SERVICE_VERSION_UPDATE_REQUIRED, gives false.
        return googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }
}
