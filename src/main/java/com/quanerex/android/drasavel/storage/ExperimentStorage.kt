/*
 * Stores experiments and their sync bookkeeping through DrasavelStorageManager. Each experiment is
 * saved as its type plus its variant serialized to JSON. Reading rebuilds an Experiment, deletes
 * it from storage if it has expired or cannot be parsed, and marks it as retrieved from local
 * storage. Timestamps and experiment params are kept as plain strings under fixed keys. The expiry
 * age lives in a companion field shared by every instance.
 */
package com.quanerex.android.drasavel.storage

import android.content.Context
import app.tracking.experiments.ExperimentDefaults
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.drasavel.experiments.Experiment
import com.quanerex.android.drasavel.experiments.Variant
import com.quanerex.android.drasavel.utils.JsonUtils
import com.quanerex.android.drasavel.utils.TrackingLogger
import com.quanerex.android.drasavel.utils.deserializers.MapDeserializerDoubleAsIntFixForVariant
import java.util.Date
import java.util.concurrent.TimeUnit

class ExperimentStorage(private val mApplicationContext: Context) {

    /**
     * saveExperiment writes and getExperiment reads with this same converter, so the snake_case
     * naming must match on both sides.
     */
    private val converter = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(Variant::class.java, MapDeserializerDoubleAsIntFixForVariant())
            .create()

    val lastUpdated: String?
        get() {
            val result = DrasavelStorageManager.getFromStorage(mApplicationContext, KEY_LAST_UPDATED)
            // An empty stored value means never set and is reported as null.
            return if (result == "") null else result
        }

    fun saveExperiment(experiment: Experiment) {
        DrasavelStorageManager.saveExperiment(mApplicationContext, experiment.name, experiment.type, converter.toJson(experiment.variant))
    }

    fun getExperiment(experimentName: String): Experiment? {
        val serializedExperiment = DrasavelStorageManager.getExperimentValue(mApplicationContext, experimentName)
        if (serializedExperiment == null) {
            return null
        }

        val type: String? = DrasavelStorageManager.getExperimentType(mApplicationContext, experimentName)
        var finalExperiment: Experiment? = null
        try {
            val variant = converter.fromJson(serializedExperiment, Variant::class.java)
            val experiment = Experiment(experimentName, variant, null, type)

            // Expired entries are deleted so later reads also return null without parsing again.
            if(experiment.isExpired(preservedExperimentMaxAge)) {
                removeExperiment(experimentName)
                return null
            }

            finalExperiment = experiment
            experiment.setRetrievedFrom("local_storage")
        } catch (e: Exception) {
            TrackingLogger.logException("Experiment: $experimentName",
                TrackableException("Cannot get Drasavel's experiment from storage", e))
            removeExperiment(experimentName)
        }
        return finalExperiment
    }

    fun setLastUpdated(lastUpdatedTimestamp: String?) {
        // Null arguments are ignored here and in the other setters, so a stored value cannot be
        // cleared through them.
        lastUpdatedTimestamp?.let {
            DrasavelStorageManager.saveToStorage(mApplicationContext, KEY_LAST_UPDATED, lastUpdatedTimestamp)
        }
    }

    fun getRefreshLastUpdated(): Date? {
        val lastUpdated = DrasavelStorageManager.getFromStorage(mApplicationContext, KEY_REFRESH_LAST_UPDATED)
        // As with lastUpdated, an empty value means unset; anything else is left to
        // JsonUtils.parseDate.
        return if (lastUpdated == "") null else JsonUtils.parseDate(lastUpdated)
    }

    fun setRefreshLastUpdated(refreshLastUpdated: String?) {
        refreshLastUpdated?.let {
            DrasavelStorageManager.saveToStorage(mApplicationContext, KEY_REFRESH_LAST_UPDATED, refreshLastUpdated)
        }
    }

    private fun removeExperiment(experimentName: String) {
        DrasavelStorageManager.deleteExperiment(mApplicationContext, experimentName)
    }

    fun setPreservedExperimentMaxAge(preservedExperimentMaxAge: Int?) {
        preservedExperimentMaxAge?.let {
            // Days become milliseconds, so 30 becomes 2,592,000,000. Being a companion field, the
            // new age applies to all instances.
            ExperimentStorage.preservedExperimentMaxAge = TimeUnit.DAYS.toMillis(it.toLong())
        }
    }

    fun getExperimentParams(): String? {
        // Unlike the other getters, this returns the raw stored string, empty or not.
        return DrasavelStorageManager.getFromStorage(mApplicationContext, KEY_EXPERIMENT_PARAMS)
    }

    fun setExperimentParams(experimentParams: String?) {
        experimentParams?.let {
            DrasavelStorageManager.saveToStorage(mApplicationContext, KEY_EXPERIMENT_PARAMS, experimentParams)
        }
    }

    companion object {
        private const val KEY_LAST_UPDATED = "last_updated"
        private const val KEY_REFRESH_LAST_UPDATED = "refresh_last_updated"
        private const val KEY_EXPERIMENT_PARAMS = "experiment_params"

        private var preservedExperimentMaxAge = ExperimentDefaults.PRESERVED_EXPERIMENT_MAX_AGE
    }
}
