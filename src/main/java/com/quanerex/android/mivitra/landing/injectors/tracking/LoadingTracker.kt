/*
 * Measures landing page loads and sends one "/landing/load" event per load. startLoading marks a
 * load as pending and restarts the clock, and updateUrl sets the URL to report. trackLoadingStatus
 * sends the URL, the status and the elapsed milliseconds only while a load is pending, and then
 * clears the flag. A second status for the same load is therefore dropped.
 */
package com.quanerex.android.mivitra.landing.injectors.tracking

import com.quanerex.android.drasavel.Drasavel

class LoadingTracker {

    private var pending = false
    /**
     * Reported as "none" if updateUrl is never called.
     */
    private var currentUrl = "none"
    /**
     * Set at construction, so before startLoading the elapsed time counts from when the tracker
     * was created.
     */
    private var startTime = System.currentTimeMillis()

    fun trackLoadingStatus(loadingStatus: LoadingStatus) {
        if (pending) {
            with(Drasavel.eventBuilder("/landing/load")) {
                putAll(buildLoadingProperties(loadingStatus))
                send()
            }
            pending = false
        }
    }

    private fun elapsedTime() = System.currentTimeMillis() - startTime

    /**
     * The elapsed time is read when this map is built; for example, a start at 1000 ms and a call
     * at 1350 ms gives loading_time 350.
     */
    fun buildLoadingProperties(loadingStatus: LoadingStatus): Map<String, Any> {
        return mapOf(
            "url" to currentUrl,
            "status" to loadingStatus.value,
            "loading_time" to elapsedTime()
        )
    }

    fun updateUrl(url: String) {
        currentUrl = url
    }

    fun startLoading() {
        pending = true
        startTime = System.currentTimeMillis()
    }

    enum class LoadingStatus(val value: String) {
        ERROR("error"),
        SUCCESS("success"),
        CANCELLED("cancelled")
    }
}
