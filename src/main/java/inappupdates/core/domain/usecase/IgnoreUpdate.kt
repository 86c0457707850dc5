package inappupdates.core.domain.usecase

import com.quanerex.android.inappupdates.core.domain.policy.UpdateType

/** The user's or the store's answer to an update offer: the update was ignored. */
class IgnoreUpdate(private val tracker: InAppUpdateTracker) {

    operator fun invoke(update: UpdateType) = tracker.track("ignored", update)
}
