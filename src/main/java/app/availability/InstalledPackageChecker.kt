/*
 * Reports available only when ApplicationInfoProvider.getPackageInfo returns a non-null value for
 * the given context.
 */
package app.availability

import android.content.Context
import info.ApplicationInfoProvider

class InstalledPackageChecker() : AvailableCondition {

    override fun isAvailable(context: Context): Boolean =
        ApplicationInfoProvider.getPackageInfo(context) != null
}
