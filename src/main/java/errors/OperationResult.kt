package errors

/**
 * What a failed operation shows: an error screen for its code and category, or a close screen.
 */
sealed class OperationResult {
    open class ErrorResult(val errorCode: Int?, val errorCategory: String, val message: String) : OperationResult()

    object CloseResult : OperationResult()
}

/** A failed re-authentication, shown as an error screen. */
sealed class ReauthError(errorCode: Int?, errorCategory: String, message: String) :
    OperationResult.ErrorResult(errorCode, errorCategory, message) {

    class GeneralError(errorCode: Int?, message: String) : ReauthError(errorCode, "general", message)

    class ConnectionError(message: String) : ReauthError(null, "connection", message)
}
