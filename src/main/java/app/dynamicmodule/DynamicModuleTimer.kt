/*
 * Measures two spans for a dynamic module, the whole flow and its download, as wall-clock
 * milliseconds, and passes both endpoints to DynamicModuleTracker. Each report expects its
 * matching mark to have been called first. Reporting the flow resets all four timestamps, so the
 * download must be reported before the flow.
 */
package app.dynamicmodule

import com.quanerex.android.dynamic.models.DynamicModuleCatalog

class DynamicModuleTimer {
    private var flowStartTime: Double = 0.0
    private var flowEndTime: Double = 0.0

    private var downloadStartTime: Double = 0.0
    private var downloadEndTime: Double = 0.0

    private fun resetTimestamps() {
        flowStartTime = 0.0
        flowEndTime = 0.0
        downloadStartTime = 0.0
        downloadEndTime = 0.0
    }

    /**
     * This does not reset anything, so a second report without a new mark reuses the old start
     * time.
     */
    fun reportDownloadTime(dynamicModule: DynamicModuleCatalog, mode: String) {
        downloadEndTime = System.currentTimeMillis().toDouble()
        DynamicModuleTracker.trackDownloadTime(
            dynamicModule,
            downloadStartTime,
            downloadEndTime,
            mode
        )
    }

    fun reportFlowTime(dynamicModule: DynamicModuleCatalog, mode: String) {
        flowEndTime = System.currentTimeMillis().toDouble()
        DynamicModuleTracker.trackFlowTime(dynamicModule, flowStartTime, flowEndTime, mode)
        // After the reset, both starts are 0.0 until they are marked again.
        resetTimestamps()
    }

    fun markDownloadStart() {
        downloadStartTime = System.currentTimeMillis().toDouble()
    }

    fun markFlowStart() {
        flowStartTime = System.currentTimeMillis().toDouble()
    }
}
