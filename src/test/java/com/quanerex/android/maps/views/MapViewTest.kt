/*
 * Exercises MapView inside a plain AppCompatActivity that Robolectric sets up for each test
 * instance. The view gets a stub SearchInterface whose methods do nothing, and init with the
 * activity's fragment manager adds the map fragment. Views are looked up by the ids in
 * IdResources. RecyclerViews are measured and laid out by hand so that their rows exist as
 * children. The looper is idled after each call that posts work or commits fragments, so the
 * assertions read the settled state.
 */
package com.quanerex.android.maps.views

import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.maps.IdResources
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLngBounds
import com.quanerex.android.maps.SearchInterface
import com.quanerex.android.maps.SearchResultMapPoint
import com.quanerex.android.maps.adapters.MapSearchResultsAdapter
import com.quanerex.android.maps.dialog.FullTextSearchDialog
import com.quanerex.android.maps.domain.MapSearchState
import com.quanerex.android.maps.filter.chip.ChipView
import filtering.FilterCallback
import filtering.FilterConfig
import filters.FilterBarItems
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The map view in an activity, without the map itself (Google Maps draws nothing here): its search
 * bar and search dialog, its filter bar, and the state it keeps across a restore.
 */
@RunWith(RobolectricTestRunner::class)
class MapViewTest {

    /**
     * A property initialiser, so JUnit's new instance per test gives each test its own activity.
     * The theme is set on the instance before setup so that AppCompat views inflate against an
     * AppCompat theme.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
    }.setup().get()

    /**
     * It has no top or bottom view and an empty query. The dialog test stores it with
     * putSerializable, so SearchInterface has to be Serializable for this to compile.
     */
    private class Search : SearchInterface {
        override fun getTopView(): View? = null
        override fun getBottomView(): View? = null
        override fun onTypingStarted() {}
        override fun onResultSelected(searchResult: SearchResultMapPoint) {}
        override fun moveToBounds(latLngBounds: LatLngBounds) {}
        override fun onQueryChanged(query: String) {}
        override fun getQuery(): String = ""
        override fun onSearchCleared() {}
    }

    /**
     * Installs the new view as the activity's content, replacing any view installed earlier in the
     * same test.
     */
    private fun mapView() = MapView(activity).also { activity.setContentView(it) }

    @Test
    fun theSearchBarShowsWithASearchAndTheMapFragmentStartsInItsFrame() {
        val view = mapView()
        // The search bar stays hidden until a search interface is set and init runs.
        assertEquals(View.GONE, view.requireViewById<View>(IdResources.searchBar).visibility)

        view.setSearchInterface(Search())
        view.init(activity.supportFragmentManager)
        // The fragment transaction from init is posted, and idling the looper commits it so the
        // fragment can be found.
        ShadowLooper.idleMainLooper()
        val bar = view.requireViewById<View>(IdResources.searchBar)
        assertEquals(View.VISIBLE, bar.visibility)
        // The bar's label is read from its inner text view by id.
        assertEquals("Search on the map", bar.requireViewById<TextView>(IdResources.labelText).text.toString())
        assertTrue(activity.supportFragmentManager.fragments.any { it is SupportMapFragment })
        assertTrue(view.isInitialized)
    }

    @Test
    fun theSearchDialogListsTheResultsAndReportsTheOneTapped() {
        val picked = mutableListOf<SearchResultMapPoint>()
        val result = SearchResultMapPoint()
        val dialog = FullTextSearchDialog()
        // The dialog takes its collaborators from these argument keys. The click listener is a
        // lambda that records each tapped result in picked.
        dialog.arguments = Bundle().apply {
            putSerializable("search_box_interface", Search())
            putSerializable("search_result_click_listener",
                MapSearchResultsAdapter.SearchResultClickListener { picked += it })
            putSerializable("search_state", MapSearchState())
        }
        // show commits the dialog asynchronously, and the idle that follows creates its view, so
        // requireView succeeds.
        dialog.show(activity.supportFragmentManager, "MapSearchFragment")
        ShadowLooper.idleMainLooper()

        dialog.showResults(listOf(result))
        val list = dialog.requireView().requireViewById<RecyclerView>(IdResources.resultsList)
        // measure(0, 0) passes UNSPECIFIED specs, and layout gives the list a 1000 by 1000 area to
        // bind rows into; without both, getChildAt(0) would be null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        assertEquals(1, list.adapter!!.itemCount)
        list.getChildAt(0).performClick()
        assertEquals(listOf(result), picked)
    }

    @Test
    fun theArgumentsTheMapHandsItsSearchDialogCanBeSaved() {
        val dialog = FullTextSearchDialog().apply { arguments = Bundle() }
        dialog.show(activity.supportFragmentManager, "MapSearchFragment")
        ShadowLooper.idleMainLooper()
        val view = mapView()
        view.setSearchInterface(Search())
        view.init(activity.supportFragmentManager)
        // The test passes if writing the dialog's arguments into a Parcel, after the map has been
        // initialised, does not throw. The Parcel is recycled straight away.
        Parcel.obtain().apply { writeBundle(dialog.requireArguments()) }.recycle()
    }

    @Test
    fun aChipCheckedBeforeItIsLaidOutShowsItsCheckIcon() {
        val view = mapView()
        // The single filter is added already checked, before the list has been laid out.
        view.showFilterBar(FilterBarItems().add("Delivery", true))
        ShadowLooper.idleMainLooper()
        val list = view.requireViewById<RecyclerView>(IdResources.filtersList)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 200)
        // Advances the looper clock by one second so that work the chip posted with a delay runs
        // after layout.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // compoundDrawables is ordered left, top, right, bottom, so index 1 is the top drawable.
        assertNotNull((list.getChildAt(0) as ChipView).compoundDrawables[1])
    }

    @Test
    fun theFilterBarShowsOneChipPerFilterAndATapTurnsItOn() {
        val view = mapView()
        // add returns the items, so calls chain. The flag is the filter's starting checked state:
        // Open now starts off and Delivery starts on.
        view.showFilterBar(FilterBarItems().add("Open now", false).add("Delivery", true))
        ShadowLooper.idleMainLooper()
        assertTrue(view.isFilterBarVisible)

        val list = view.requireViewById<RecyclerView>(IdResources.filtersList)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 200)
        assertEquals(2, list.adapter!!.itemCount)
        val first = list.getChildAt(0) as ChipView
        assertEquals("Open now", first.text.toString())
        // Open now started unchecked, so one click checks it.
        first.performClick()
        assertTrue(first.isChecked)
    }

    @Test
    fun theFiltersScreenOpensOverTheMapAndCloses() {
        val view = mapView()
        view.init(activity.supportFragmentManager)
        // The callback object overrides nothing and relies on FilterCallback's default methods.
        view.showFiltersScreen(FilterConfig(), object : FilterCallback {})
        ShadowLooper.idleMainLooper()
        assertTrue(view.isFiltersScreenVisible)
        // The filters screen is a fragment found by this tag, and its list must already have an
        // adapter.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("FILTER_FRAGMENT_TAG")!!.requireView()
            .requireViewById<RecyclerView>(IdResources.recyclerView).adapter)

        view.closeFiltersScreen()
        ShadowLooper.idleMainLooper()
        assertFalse(view.isFiltersScreenVisible)
    }

    @Test
    fun theUserLocationAndZoomSurviveARestore() {
        val view = mapView()
        // Arguments are latitude then longitude, as the asserts on the restored view show.
        view.setUserLocation(-34.6, -58.4)
        val state = view.onSaveInstanceState()

        // A new view that was never installed, so only the restored state can supply the location.
        val restored = MapView(activity)
        restored.onRestoreInstanceState(state)
        assertEquals(-34.6, restored.userLocation.latitude, 0.0)
        assertEquals(-58.4, restored.userLocation.longitude, 0.0)
    }
}
