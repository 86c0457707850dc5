/*
 * Evaluates boolean feature flags against a RemoteConfigGateway set by init, or returns the
 * caller's default when no source is set. evaluateFlag reads the flag, and if that read throws, it
 * asks the source's isEnabled instead. Results from a source go to observe, which launches
 * tracking and a config lookup on a background scope without blocking the caller. All state is
 * held in the object's mutable fields and shared by every caller.
 */
package com.quanerex.android.remote.configuration.keepnite

import android.content.Context
import featureflags.DefaultFlagResult
import featureflags.ErrorFlagResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * A utility class that provides functionality to check the status of feature flags.
 *
 * This object allows checking if a specific feature flag is enabled or disabled,
 * falling back to the default value when no flag source is set.
 */
internal object FeatureFlagChecker {

    private var flagSource: RemoteConfigGateway? = null
    private var tracker: FlagTracker? = null
    private var enabled: Boolean = false

    private var logger: ErrorLogger = ErrorLogger.DEFAULT
    private var dispatcher: CoroutineDispatcher = Dispatchers.Default

    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        logger.log(exception.message ?: "Error when to track feature flag", exception)
    }

    private var scope = CoroutineScope(dispatcher + SupervisorJob() + exceptionHandler)

    /**
     * Parsed as (source set and enabled) or tracker set, so a tracker alone is enough to allow
     * reporting.
     */
    private fun shouldReport() = flagSource != null && enabled || tracker != null

    private fun overrideFlag(flag: String, defaultValue: Boolean) {
        flagSource?.takeIf { enabled }?.getFlagConfig(flag, defaultValue)
    }

    @JvmStatic
    fun evaluateFlag(flag: String, defaultValue: Boolean): Boolean {
        // With no source, the default is wrapped, reported at once on the calling thread, and
        // returned.
        val source = flagSource ?: run {
            return DefaultFlagResult(flag, defaultValue).also(::reportResult).enabled()
        }

        return kotlin.runCatching {
            source.getFlag(flag, false).also { result -> observe(flag, defaultValue, result) }
                .enabled()
        }.getOrElse {
            // Reached when getFlag or enabled() throws; the outcome is then recorded as an
            // ErrorFlagResult with value "undefined".
            val value = source.isEnabled(flag, defaultValue)
            observe(flag, defaultValue, ErrorFlagResult(flag, value, "undefined"))
            value
        }
    }

    private fun observe(flag: String, defaultValue: Boolean, result: FeatureFlagResult) {
        if (!shouldReport()) return

        // SupervisorJob keeps a failure from cancelling the shared scope for later calls, and
        // exceptionHandler logs that failure.
        scope.launch {
            launch { reportResult(result) }
            launch { overrideFlag(flag, defaultValue) }
        }
    }

    private fun reportResult(result: FeatureFlagResult) {
        val tracker = tracker ?: return

        kotlin.runCatching {
            // Sends "enabled:value", such as "true:on"; if track throws, trackFallback gets only
            // the name and the boolean.
            tracker.track(result.name, String.format("%s:%s", result.enabled(), result.value))
        }.getOrElse {
            tracker.trackFallback(result.name, result.enabled())
        }
    }

    /**
     * Sets the source that later reads ask.
     */
    fun init(source: RemoteConfigGateway) {
        // Setting enabled lets shouldReport and overrideFlag act on the source.
        flagSource = source
        enabled = true
    }

    fun isFeatureEnabled(context: Context, flag: String, defaultValue: Boolean): Boolean {
        return evaluateFlag(flag, defaultValue)
    }
}
