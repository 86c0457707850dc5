/*
 * Measures how long one page load takes and sends a single tracking event through Drasavel with
 * the url, a status string and the elapsed milliseconds. startLoading arms the tracker and
 * restarts the clock. reportLoading sends only while armed and then disarms, so a second report
 * for the same load is dropped until startLoading runs again.
 */
package com.quanerex.android.mivitra.landing.injectors.tracking

import com.quanerex.android.drasavel.Drasavel

class LoadingTimeTracker {

    enum class LoadingStatus(val value:String){

        ERROR("error"),
        SUCCESS("success"),
        CANCELLED("cancelled")

    }

    /**
     * Guards against duplicate reports: it is set only by startLoading and cleared after each
     * report is sent.
     */
    private var pending = false
    private var startTime = System.currentTimeMillis()
    /**
     * Sent as the url when setUrl has not been called.
     */
    private var url = "none"

    fun startLoading(){
        pending = true
        startTime = System.currentTimeMillis()
    }

    fun reportLoading(loadingStatus: LoadingStatus) {
        if(pending) {
            Drasavel.eventBuilder(TRACK_PATH).putAll(buildEventData(loadingStatus)).send()
            pending = false
        }
    }

    private fun elapsedTime() = System.currentTimeMillis() - startTime

    fun setUrl(url: String){
        this.url = url
    }

    /**
     * Public and does not check pending, so if called before startLoading the time is measured
     * from construction.
     */
    fun buildEventData(loadingStatus: LoadingStatus) =
        mapOf(
            TRACK_DATA_URL to url,
            TRACK_DATA_STATUS to loadingStatus.value,
            TRACK_DATA_LOADING_TIME to elapsedTime()
        )

    companion object {

        private const val TRACK_PATH = "/landing/load"

        private const val TRACK_DATA_URL = "url"

        private const val TRACK_DATA_STATUS = "status"

        private const val TRACK_DATA_LOADING_TIME = "loading_time"
    }

}
