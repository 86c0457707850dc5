/*
 * Keeps the experiment variants assigned to this device, when they were last fetched and whether
 * they changed since the last save. The constructor runs addExperiments, so a session id and an
 * update time always exist after construction; restoreSessionId and restoreLastUpdate can replace
 * them later. In getExperiment, variants added in this run take precedence over stored ones,
 * stored ones are used only while storage is enabled, and save writes the added variants and the
 * update time to storage.
 */
package experiments

import app.tracking.experiments.ExperimentDefaults
import com.quanerex.android.drasavel.experiments.Experiment
import com.quanerex.android.drasavel.storage.ExperimentStorage
import com.quanerex.android.drasavel.utils.JsonUtils
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The variants assigned to this device: those fetched in this run, then those kept in [storage].
 * An experiment known to neither gets the default variant.
 */
class Experiments(experiments: List<Experiment>, private val storage: ExperimentStorage) {

    private val assigned = ConcurrentHashMap<String, Experiment>()
    private var lastUpdate: Date? = storage.getRefreshLastUpdated()
    private var sessionId: String? = null
    private var changed = false
    private var storageEnabled = true
    private var fetchIntervalMillis = ExperimentDefaults.CACHE_TTL

    init {
        addExperiments(experiments)
        // Reset so that the experiments given at construction do not count as unsaved changes.
        changed = false
    }

    /**
     * A null time, left only by restoreLastUpdate(null), reads as the epoch, so isStale then
     * compares against a very old time.
     */
    fun lastUpdate(): Date = lastUpdate ?: Date(0)

    fun sessionId(): String? = sessionId

    fun addExperiments(experiments: List<Experiment>?) {
        experiments?.forEach {
            it.setRetrievedFrom("remote")
            assigned[it.name] = it
        }
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString()
        }
        lastUpdate = Date()
        changed = true
    }

    fun hasChanges(): Boolean = changed

    fun save() {
        if (storageEnabled) {
            assigned.values.forEach(storage::saveExperiment)
        }
        storage.setRefreshLastUpdated(JsonUtils.formatDate(lastUpdate))
        changed = false
    }

    fun restoreSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun restoreLastUpdate(lastUpdate: Date?) {
        this.lastUpdate = lastUpdate
    }

    /**
     * A null value keeps the current one; [fetchInterval] is in seconds.
     */
    fun updateConfig(enabled: Boolean?, fetchInterval: Int?) {
        enabled?.let { storageEnabled = it }
        // Seconds become milliseconds as a Long, so 60 gives 60000 and large values do not
        // overflow Int.
        fetchInterval?.let { fetchIntervalMillis = it * 1000L }
    }

    /**
     * While storage is disabled, a stored variant is skipped, so a name not added in this run gets
     * the default variant.
     */
    fun getExperiment(name: String): Experiment =
        assigned[name] ?: storage.getExperiment(name)?.takeIf { storageEnabled }
            ?: Experiment.createDefault("default")

    fun isStale(): Boolean = System.currentTimeMillis() - lastUpdate().time > fetchIntervalMillis
}
