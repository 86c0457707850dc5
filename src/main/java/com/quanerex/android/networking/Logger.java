/*
 * Writes debug-level logcat entries for requests and responses under one fixed tag. It logs only
 * while a static flag is on. The flag starts off and is changed only through setDebugMode, and
 * that single setting applies to every caller. Request entries hold the method, URL and headers.
 * Response entries hold the status code, the request's URL, the headers and the full body.
 */
package com.quanerex.android.networking;

import android.util.Log;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * Activate the log depending on the status and log the request and responses.
 */
@SuppressFBWarnings(
        value = "FCCD_FIND_CLASS_CIRCULAR_DEPENDENCY",
        justification = "Its with Request and they are supposed to be used together")
@Deprecated
final class Logger {
    private static final String LOG_TAG = "ExampleCo Networking";

    private static boolean debugMode = false;

    public static void logRequest(final Request request) {
        // When the flag is off, no string is built, so the call costs only this check.
        if (debugMode) {
            final StringBuilder sb = new StringBuilder();
            sb.append("---> HTTP ")
                    .append(request.getMethod()).append("\n")
                    .append(request.getUrl()).append("\n")
                    .append("Headers: ").append(request.getHeaders()).append("\n")
                    .append("---> END HTTP ");

            Log.d(LOG_TAG, sb.toString());
        }
    }

    public static void logResponse(final Response response, final Request request) {
        if (debugMode) {
            final StringBuilder sb = new StringBuilder();
            // The URL is taken from the request argument, so callers must pass the request that
            // produced this response.
            sb.append("<--- HTTP ")
                    .append(response.getStatusCode()).append("\n")
                    .append(request.getUrl()).append("\n")
                    .append("Headers: ").append(response.getHeaders()).append("\n")
                    .append("Body: ").append(response.getContent()).append("\n")
                    .append("<--- END HTTP ");

            Log.d(LOG_TAG, sb.toString());
        }
    }

    public static void setDebugMode(boolean debugMode) {
        Logger.debugMode = debugMode;
    }

    /**
     * A private constructor with only static members means the class is never instantiated.
     */
    private Logger() {
    }
}
