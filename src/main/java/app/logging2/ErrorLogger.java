package app.logging2;

/**
 * Logs an error message together with its cause.
 */
public interface ErrorLogger {

    /**
     * Implementations get the message and the cause together in one call.
     */
    void log(String logMessage, Throwable throwable);

}
