/*
 * Drives the get_geolocation page action end to end under Robolectric. ask opens the page screen
 * from a deep link and finds its WebView. It sends a connect message that registers the call
 * script, sends the request, and polls the main looper until the last evaluated script changes.
 * Tests set the system property that DeviceLocationClient reads, grant the fine-location
 * permission and switch the shadow providers before asking; the last test calls LocationProvider
 * directly. Tests run in name order, and clearPlace removes the property after each test.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.geolocation

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.quanerex.android.mivitra.core.js.WebKitJavascriptChannel
import com.quanerex.android.mivitra.page.ui.WebkitPageActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import locationresult.LocationResult
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.location.DeviceLocationClient

/**
 * A page asks for the device's location with the page action get_geolocation, through the page
 * screen's channel; the answer comes back through the page's call script. The location comes from
 * Play services' fused provider (LocationManager2), here the device's location stand-in at the place of
 * the setting valdatec.location.
 */
@RunWith(RobolectricTestRunner::class)
// By name, so the request answered while it starts is the process's first location request.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class GeolocationActionTest {

    /**
     * Permissions granted through this context's shadow stay granted for the rest of the test.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun clearPlace() {
        // Runs after every test, so coordinates set by one test never reach a test that does not
        // set them.
        System.clearProperty(DeviceLocationClient.SETTING)
    }

    /**
     * Returns the first script evaluated after the request, or "no answer" after 100 polls, which
     * is at least five seconds of sleeping.
     */
    private fun ask(): String {
        // The page URL is encoded so that its own colon and slashes stay inside the url query
        // parameter of the deep link.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://webview/?url=" + Uri.encode("https://www.marketplace.example/cart")))
        // setup runs create through resume, so the screen's WebView exists before the search
        // below.
        val screen = Robolectric.buildActivity(WebkitPageActivity::class.java, intent).setup().get()
        // Runs work the screen posted, so the JavaScript interface is attached before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        val webView = webView(screen.window.decorView)!!
        // Calling executeNative on the registered interface is the same entry point a page script
        // would use.
        val channel = shadowOf(webView).getJavascriptInterface("WebviewSDKCommunicationChannel") as WebKitJavascriptChannel
        // connect must come before the request because it supplies the call script and its
        // placeholder: the answer text replaces MSG in page.answer(MSG).
        channel.executeNative("""{"message_type":"connect","args":{"js_invocation":{"call_script":"page.answer(MSG)","call_placeholder":"MSG"}}}""")
        shadowOf(Looper.getMainLooper()).idle()
        // Remembered so that the loop can tell a new evaluation apart from the one connect may
        // have caused.
        val before = shadowOf(webView).lastEvaluatedJavascript
        channel.executeNative("""{"message_type":"js_request","method":"get_geolocation","callback_msg":3,"args":{}}""")
        // The location may be answered from another thread, so the loop sleeps between idles
        // instead of idling once.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            val answer = shadowOf(webView).lastEvaluatedJavascript
            if (answer != before) return answer
            Thread.sleep(50)
        }
        return "no answer"
    }

    /**
     * Searches the view tree depth first and returns the first WebView found, or null if there is
     * none.
     */
    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Switches the GPS and network providers together, so the outcome does not depend on which one
     * the action checks.
     */
    private fun gps(enabled: Boolean) {
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled)
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled)
        // These coordinates differ from the ones the first test expects in its answer.
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -34.6037; longitude = -58.3816; time = System.currentTimeMillis()
        })
    }

    @Test
    fun getGeolocationAnswersThePageWithTheDevicesCoordinates() {
        // The property holds latitude and longitude separated by a comma.
        System.setProperty(DeviceLocationClient.SETTING, "-31.4201,-64.1888")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        gps(true)

        val answer = ask()

        // The answer is the failure message, so a failing run shows exactly what the page
        // received.
        assertTrue(answer, answer.contains("native_execution_result") && answer.contains("-31.4201") && answer.contains("-64.1888"))
    }

    @Test
    fun getGeolocationWithTheGpsOffAnswersItIsDisabled() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        gps(false)

        val answer = ask()

        assertTrue(answer, answer.contains("Geolocation is disabled"))
    }

    @Test
    fun aRequestThatTheManagerAnswersWhileItStartsGetsThatAnswer() {
        // Without the location permission LocationManager2 publishes its error within the request.
        var answer: LocationResult? = null
        // A coroutine launched on Dispatchers.Main only runs when the main looper is idled, so
        // answer is still null until the next line runs.
        CoroutineScope(Dispatchers.Main).launch { answer = LocationProvider.requestLocation(app) }
        shadowOf(Looper.getMainLooper()).idle()

        // The message prints the result, or null if the request never completed.
        assertTrue("$answer", answer is LocationResult.ErrorResult)
    }
}
