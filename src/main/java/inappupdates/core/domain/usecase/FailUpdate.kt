package inappupdates.core.domain.usecase

import com.quanerex.android.inappupdates.core.domain.policy.UpdateType

/** The user's or the store's answer to an update offer: the update was failed. */
class FailUpdate(private val tracker: InAppUpdateTracker) {

    operator fun invoke(update: UpdateType) = tracker.track("failed", update)
}
