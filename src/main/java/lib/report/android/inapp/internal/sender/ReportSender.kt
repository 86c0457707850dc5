/*
 * Posts one JSON body per call with HttpURLConnection and blocks until the response code is known.
 */
package lib.report.android.inapp.internal.sender

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Posts reports and their screen events as JSON to the report service under baseUrl.
 */
class ReportSender(private val baseUrl: String) {

    fun send(path: String, body: JSONObject) {
        // The path is appended with no separator, so base "b/" plus REPORTS gives "b/reports".
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            // Reading responseCode completes the request, and any code outside 200..299 surfaces
            // as an IOException to the caller.
            if (connection.responseCode !in 200..299) {
                throw IOException("report service answered ${connection.responseCode}")
            }
        } finally {
            // Runs on success and on failure, so no connection is left open.
            connection.disconnect()
        }
    }

    companion object {
        const val REPORTS = "reports"
        const val EVENTS = "events"
    }
}
