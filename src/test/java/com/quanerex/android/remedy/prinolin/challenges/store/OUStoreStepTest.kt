/*
 * Opens a flow whose one step is a store step, on a real ChallengeActivity backed by the stub KYC
 * server. A stub places server runs over local TLS, and its URL reaches the app through a system
 * property set before each flow opens. Each test registers its step's components, types into the
 * inputs, searches an address through the search dialog, and clicks the main action. It then
 * awaits the answer the server received. await polls the given lambda until it returns non-null,
 * so every wait ends on a visible condition instead of a fixed delay.
 */
package com.quanerex.android.remedy.prinolin.challenges.store

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.maps.IdResources
import app.remedy.resources.ResourceIds
import com.google.android.gms.maps.SupportMapFragment
import com.google.gson.JsonObject
import com.quanerex.android.remedy.KycServer
import com.quanerex.android.remedy.challenges.activities.ChallengeActivity
import com.quanerex.android.remedy.prinolin.OnboardingFlowTest
import com.quanerex.android.remedy.prinolin.challenges.store.model.UserMapModel
import com.quanerex.android.remedy.prinolin.widgets.map_widget.MapWidget
import com.valdatec.LocalTls
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.places.PlacesServer
import java.util.concurrent.TimeUnit

/**
 * The store step ("ou_store") of the onboarding flow: its address is searched on the places server
 * and shown on its map, and its main action answers the address with the values entered.
 */
@RunWith(RobolectricTestRunner::class)
class OUStoreStepTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The places server is created in connect before each test and stopped in stop after it.
     */
    private lateinit var places: PlacesServer

    @Before
    fun connect() {
        KycServer.connect(app)
        // The property must be set before openStore, because the step's search reads its URL from
        // there.
        places = PlacesServer(LocalTls.configurator()).also { System.setProperty("valdatec.places.url", it.baseUrl) }
        // Only one place is registered, so a search that reaches the server is expected to list
        // exactly one result.
        places.addPlace("""{"id":"p1","name":"Corner Kiosk","address":"Av. Corrientes 1234","latitude":-34.6037,"longitude":-58.3816}""")
    }

    @After
    fun stop() = places.stop()

    /**
     * The id names a container, not an EditText. The first EditText among its touchable
     * descendants is returned, and first throws if there is none.
     */
    private fun View.edit(id: Int): EditText = requireViewById<View>(id).touchables.filterIsInstance<EditText>().first()

    /** Opens the initiative's flow, whose one step is a store step with these components. */
    private fun openStore(initiative: String, components: String): Pair<FragmentActivity, OUStoreFragment> {
        // components is appended right after the reference object inside the JSON. A non-empty
        // value must therefore start with a comma, and an empty one leaves only the action,
        // address, map and reference.
        OnboardingFlowTest.server.addStep(initiative, "ou_store", """{"progress":{"current":1,"total":1},
            "action":{"id":"next","title":"Next"},
            "address":{"id":"address","type":"ou_searchable","title":"Address","remote_search":true,"items":[]},
            "user_map":{"id":"map","type":"ou_map","min":-34.0,"max":-58.0,"inclusive":true},
            "reference":{"id":"reference","type":"ou_input","title":"Reference","input_type":"text"}$components}""")
        // The initiative in the link selects which registered step the server serves, so each
        // test's initiative must match its addStep.
        KycServer.open(app, "shopapp://kyc/landing?initiative=$initiative&from=uo&landing=false")
        val screen = Robolectric.buildActivity(ChallengeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The fragment is returned only once its view exists, because the tests read views from it
        // right away.
        return screen to KycServer.await("the store step") {
            screen.supportFragmentManager.fragments.filterIsInstance<OUStoreFragment>().firstOrNull()?.takeIf { it.view != null }
        }
    }

    private fun answer(initiative: String, step: OUStoreFragment): JsonObject {
        // The main action is the first touchable inside the action widget. The answer is the first
        // one the server recorded for this initiative.
        step.requireView().requireViewById<View>(ResourceIds.actionWidget).touchables.first().performClick()
        return KycServer.await("the step's answer") { OnboardingFlowTest.server.answers(initiative).firstOrNull() }
    }

    @Test
    fun theAddressSearchedMovesTheMapAndIsAnsweredWithTheValuesEntered() {
        val (screen, step) = openStore("store", """,
            "store_name":{"id":"store_name","type":"ou_input","title":"Store name","input_type":"text"},
            "show_in_map":{"id":"show_in_map","type":"ou_checkbox","title":"Show my store on the map","value":true}""")
        val view = step.requireView()
        // the step's map runs on the maps part's map view, without its search bar
        val map = view.requireViewById<MapWidget>(ResourceIds.map_widget)
        assertTrue(screen.supportFragmentManager.fragments.any { it is SupportMapFragment })
        // The map widget's own search bar is hidden, so address search goes through the step's
        // search widget instead.
        assertEquals(View.GONE, map.requireViewById<View>(IdResources.searchBar).visibility)

        // Going by the assertions below, primary_input is the reference and secondary_input is the
        // store name.
        view.edit(ResourceIds.primary_input).setText("Next to the bakery")
        view.edit(ResourceIds.secondary_input).setText("Corner Kiosk")
        // Focusing the search field opens a dialog fragment tagged "search_dialog", which the next
        // step waits for.
        view.requireViewById<View>(ResourceIds.search_widget).edit(ResourceIds.searchWidgetTextfield).requestFocus()
        val dialog = KycServer.await("the search dialog") {
            screen.supportFragmentManager.findFragmentByTag("search_dialog")?.view
        }
        dialog.edit(ResourceIds.searchDialogTextfield).setText("corrientes")
        // Advancing the main looper by 500 ms lets any delayed search run before the results are
        // awaited.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        val results = KycServer.await("the places found") {
            // The wait ends only when the adapter holds exactly the one registered place.
            dialog.requireViewById<RecyclerView>(ResourceIds.searchDialogRecycler).takeIf { it.adapter?.itemCount == 1 }
        }
        // The recycler is measured and laid out by hand so that its first child exists and has a
        // size for the touch coordinates below.
        results.measure(0, 0)
        results.layout(0, 0, 1000, 1000)
        val place = results.getChildAt(0)
        // A down event followed by an up event at the centre of the first row acts as a tap on the
        // place.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            results.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, place.width / 2f, place.top + place.height / 2f, 0))
        }
        // The map is only known to show the place once its output latitude equals the registered
        // place's latitude.
        KycServer.await("the map to show the place") { (map.outputValue as UserMapModel).takeIf { it.latitude == -34.6037 } }
        assertEquals(-58.3816, (map.outputValue as UserMapModel).longitude, 0.0)

        val answer = answer("store", step)
        assertEquals("Next to the bakery", answer["reference"].asString)
        assertEquals("Corner Kiosk", answer["store_name"].asString)
        assertTrue(answer["show_in_map"].asBoolean)
        // The address is answered with the place's id, and its coordinates are answered under
        // additional_info.
        assertEquals("p1", answer["address"].asJsonObject["id"].asString)
        assertEquals(-34.6037, answer["address"].asJsonObject["additional_info"].asJsonObject["latitude"].asDouble, 0.0)
    }

    @Test
    fun aFailedAddressSearchStopsItsSpinner() {
        // Appending "gone/" points the search at a path the places server does not serve. This
        // overrides the URL set in connect, so the search fails.
        System.setProperty("valdatec.places.url", places.baseUrl + "gone/")
        val (screen, step) = openStore("store-search-error", "")
        step.requireView().requireViewById<View>(ResourceIds.search_widget).edit(ResourceIds.searchWidgetTextfield).requestFocus()
        val dialog = KycServer.await("the search dialog") { screen.supportFragmentManager.findFragmentByTag("search_dialog")?.view }
        dialog.edit(ResourceIds.searchDialogTextfield).setText("corrientes")
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        // After the failed search, the spinner must end up GONE rather than stay visible.
        KycServer.await("the spinner to stop") {
            dialog.requireViewById<View>(ResourceIds.searchDialogSpinner).takeIf { it.visibility == View.GONE }
        }
    }

    @Test
    fun aStepWithoutItsOptionalComponentsAnswersOnlyTheReferenceAndTheAddress() {
        // Without store_name and show_in_map, only the address, the map and the reference are on
        // the step.
        val (_, step) = openStore("store-plain", "")
        step.requireView().edit(ResourceIds.primary_input).setText("Blue door")

        val answer = answer("store-plain", step)
        // The answer has exactly these three keys, so absent components add nothing to it, and the
        // map is not answered either.
        assertEquals(setOf("token", "reference", "address"), answer.keySet())
        assertEquals("Blue door", answer["reference"].asString)
        // No place was picked, so the address is sent with a JSON null id.
        assertTrue(answer["address"].asJsonObject["id"].isJsonNull)
    }
}
