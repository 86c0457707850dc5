package location

import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.events2.EventBus
import com.quanerex.android.commons.location.model.Geolocation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The tracks' last known location: a fix posted on the location topic is kept in the tracker's
 * storage and read back by a provider that never saw the event.
 */
@RunWith(RobolectricTestRunner::class)
class CachedLocationProviderTest {

    @Test
    fun aPostedFixIsStoredAndReadBackAsCoordinates() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        CachedLocationProvider(context)

        EventBus.post("location_callback_event_topic", Bundle().apply {
            putParcelable("location", Geolocation(-34.6, -58.4))
        })

        assertEquals(Coordinates(-34.6, -58.4), CachedLocationProvider(context).getLocation())
    }
}
