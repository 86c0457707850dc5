package location2

import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.events.EventBridge
import app.locationconfig.CacheConfig
import com.quanerex.android.commons.location.model.GeolocationError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The location request behind the page action get_geolocation: with no saved location and no
 * location permission, no provider starts and the reason is posted on the location topic.
 */
@RunWith(RobolectricTestRunner::class)
class LocationManager2Test {

    @Test
    fun aRequestWithoutPermissionPostsThePermissionError() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val posted = mutableListOf<String?>()
        EventBridge.subscribe("location_callback_event_topic") { bundle: Bundle ->
            posted += (bundle.getParcelable<GeolocationError>("error"))?.message
        }

        LocationManager2.getInstance(context).requestLocation(
            context, true, 120_000L,
            CacheConfig.CacheConfigBuilder().allowFallback(false).fusedOnly(false).build(),
        )

        assertEquals(listOf<String?>("The app doesn't have any location permission"), posted)
    }
}
