package app.util.callback

/**
 * VersionChecker is responsible for retrieving the version information of an Android app.
 * It provides a method to get the app version given the app's package name.
 * If an error occurs, it uses an ErrorCallback to handle the exception.
 *
 * @property appContext The application context used to retrieve package information.
 */
internal class VersionChecker(
    private val appContext: ContextHolder,
) {

    /**
     * The listener is fixed at construction and cannot be replaced.
     */
    private val errorListener: ErrorCallback = ErrorCallbacks.createDefault()

    /**
     * Retrieves the version information of the app associated with the given package name.
     *
     * @param appId The package name of the app.
     * @return An [AppVersion] object containing the version name and version code, or null if the app is not found.
     */
    fun getAppVersion(appId: String): AppVersion? = try {
        // Null comes back for a missing context, package or versionName; any exception is sent to
        // errorListener and also becomes null.
        resolveAppVersion(
            appContext = appContext,
            appId = appId,
        )
    } catch (e: Exception) {
        errorListener.onFailure(e)
        null
    }
}
