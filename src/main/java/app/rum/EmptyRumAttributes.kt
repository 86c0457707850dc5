/*
 * Gives Datadog RUM resource tracking no extra attributes for any request, response or error.
 */
package app.rum

import com.datadog.android.rum.RumResourceAttributesProvider
import okhttp3.Request
import okhttp3.Response

class EmptyRumAttributes: RumResourceAttributesProvider {
    override fun onProvideAttributes(request: Request, response: Response?, throwable: Throwable?): Map<String, Any?> {
        return emptyMap()
    }
}
