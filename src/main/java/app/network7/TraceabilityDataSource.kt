package app.network7

/**
 * Gives the traces of the app's recent requests, for error reports.
 */
interface TraceabilityDataSource {
    fun getDataModel(): TraceabilityDataModel
}
