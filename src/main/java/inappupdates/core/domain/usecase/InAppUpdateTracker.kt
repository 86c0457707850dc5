package inappupdates.core.domain.usecase

import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.inappupdates.core.domain.policy.GoogleUpdate
import com.quanerex.android.inappupdates.core.domain.policy.UpdateType

/**
 * Tracks what happened to an update offer ("showed", "accepted", "ignored", "failed") under
 * /in_app_updates/<action>, with whether it was forced and its flow.
 */
class InAppUpdateTracker {

    fun track(action: String, update: UpdateType) {
        Drasavel.eventBuilder("/in_app_updates/$action")
            .withData("force", update.isForce)
            .withData("flow", (update as? GoogleUpdate)?.type?.name?.lowercase() ?: "bump")
            .send()
    }
}
