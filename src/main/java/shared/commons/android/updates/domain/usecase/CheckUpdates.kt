package shared.commons.android.updates.domain.usecase

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.quanerex.android.inappupdates.core.domain.policy.BumpUpdate
import com.quanerex.android.inappupdates.core.domain.policy.GoogleType
import com.quanerex.android.inappupdates.core.domain.policy.GoogleUpdate
import com.quanerex.android.inappupdates.core.domain.policy.UpdateType

/**
 * The update that the store offers, if any: one of priority FORCE_PRIORITY or more is forced and runs
 * the immediate flow; another runs the flexible flow, else the immediate one; an update that the store
 * can't run in the app is a bump to its page. The store answers asynchronously, so a check that finds
 * no answer yet gives the last answer this instance had.
 */
class CheckUpdates(private val appUpdateManager: AppUpdateManager) {

    @Volatile
    private var known: AppUpdateInfo? = null

    fun execute(): UpdateType? {
        val task = appUpdateManager.appUpdateInfo
        if (task.isComplete) {
            known = if (task.isSuccessful) task.result else null
        } else {
            task.addOnSuccessListener { known = it }
        }
        return known?.let(::toUpdate)
    }

    private fun toUpdate(info: AppUpdateInfo): UpdateType? {
        if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) return null
        val force = info.updatePriority() >= FORCE_PRIORITY
        return when {
            info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) && !force -> GoogleUpdate(false, GoogleType.FLEXIBLE)
            info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) -> GoogleUpdate(force, GoogleType.IMMEDIATE)
            else -> BumpUpdate(force)
        }
    }

    companion object {
        const val FORCE_PRIORITY = 4
    }
}
