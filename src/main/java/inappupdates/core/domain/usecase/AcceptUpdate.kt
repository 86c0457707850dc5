package inappupdates.core.domain.usecase

import com.quanerex.android.inappupdates.core.domain.policy.UpdateType

/** The user's or the store's answer to an update offer: the update was accepted. */
class AcceptUpdate(private val tracker: InAppUpdateTracker) {

    operator fun invoke(update: UpdateType) = tracker.track("accepted", update)
}
