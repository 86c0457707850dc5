package login.tracking

import com.quanerex.android.drasavel.Drasavel

internal class TrackerFactory(drasaVelTracker: Drasavel = Drasavel.getInstance()) {

    private val tracker: Drasavel = drasaVelTracker

    /**
     * Each call builds a new tracker that shares this factory's Drasavel instance.
     */
    fun trackerFor(isTransactional: Boolean) : ChallengeTracker {
       return if (isTransactional) {
            TransactionalLoginTracker(tracker)
        } else {
            StandardLoginTracker(tracker)
        }
    }
}
