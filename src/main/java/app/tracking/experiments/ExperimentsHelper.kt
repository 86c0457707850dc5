/*
 * A process-wide helper owns an ExperimentsFetcher. It passes that fetcher storage and pagination
 * settings parsed from string parameters, and it resolves experiment variants, optionally
 * recording each lookup on a TrackBuilder. A fetcher must be installed through
 * setExperimentsManager or initExperimentsManager first. Before that, getVariant and
 * disableStorage throw UninitializedPropertyAccessException, while applyStorageSettings silently
 * drops its settings.
 */
package app.tracking.experiments

import com.quanerex.android.drasavel.TrackBuilder
import com.quanerex.android.drasavel.experiments.Experiment
import com.quanerex.android.drasavel.experiments.Variant
import com.quanerex.android.drasavel.utils.JsonUtils
import experiments.ExperimentsFetcher

open class ExperimentsHelper {

    companion object {

        @Volatile private var INSTANCE: ExperimentsHelper? = null

        @JvmStatic
        fun obtain(): ExperimentsHelper {
            // Double-checked locking on the volatile field means concurrent first calls still
            // create only one instance.
            return INSTANCE ?: synchronized(ExperimentsHelper) {
                INSTANCE ?: ExperimentsHelper().also { INSTANCE = it }
            }
        }
    }

    private lateinit var experimentsManager: ExperimentsFetcher

    fun applyStorageSettings(
        storageEnabled: Boolean?,
        storageExpiration: Int?,
        cacheExpiration: Int?,
        pageSize: Int?,
        paginationAndroidVersion: String?,
    ) {
        // Settings that arrive before a fetcher is installed are discarded, not queued.
        if (this::experimentsManager.isInitialized) {
            experimentsManager.updateConfig(storageEnabled, storageExpiration, cacheExpiration, pageSize, paginationAndroidVersion)
        }
    }

    fun applyExperimentParams(params: Map<String, String>?) {
        val storageExpiration = JsonUtils.getInteger(params, "experiment_storage_expiration")
        val cacheExpiration = JsonUtils.getInteger(params, "experiment_cache_expiration")
        // toBoolean gives true only for "true", in any letter case. Any other text gives false,
        // and a missing key gives null.
        val enabled = params?.get("experiment_storage_enabled")?.toBoolean()
        // A missing key gives null. A present but non-numeric value, such as "ten", throws
        // NumberFormatException.
        val pageSize = if (params != null && params.containsKey("pagination_page_size")) {
            params["pagination_page_size"]?.toInt()
        } else {
            null
        }
        applyStorageSettings(enabled, storageExpiration, cacheExpiration, pageSize, params?.get("pagination_enabled_android_version"))
    }

    /**
     * Returns the [Variant] of the named [Experiment]. When a [builder] is given,
     * the experiment details are added to it.
     */
    fun getVariant(
        builder: TrackBuilder?,
        experimentName: String,
    ): Variant {
        val experiment = experimentsManager.getExperiment(experimentName)
        builder?.addExperimentDetails(
            experimentName = experimentName,
            experiment = experiment,
            date = experimentsManager.lastUpdate,
        )
        return experiment.variant
    }

    /**
     * Replaces any fetcher already installed, then refreshes the new one.
     */
    fun setExperimentsManager(experimentsManager: ExperimentsFetcher) {
        this.experimentsManager = experimentsManager
        experimentsManager.refresh()
    }

    /**
     * Keeps the first fetcher ever installed and ignores later arguments. It still refreshes
     * whichever fetcher is held.
     */
    fun initExperimentsManager(experimentsManager: ExperimentsFetcher) {
        if (!this::experimentsManager.isInitialized) {
            this.experimentsManager = experimentsManager
        }
        this.experimentsManager.refresh()
    }

    fun disableStorage() {
        experimentsManager.fetchExperiments(false)
    }
}
