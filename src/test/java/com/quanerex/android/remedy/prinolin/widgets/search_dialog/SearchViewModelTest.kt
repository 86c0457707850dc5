/*
 * Tests the search dialog's view model by calling its event methods directly and reading its
 * LiveData. Each test builds a fresh model whose remote flag picks either a local filter or a
 * place search. Where an update is posted rather than set, the main looper is idled before the
 * value is read.
 */
package com.quanerex.android.remedy.prinolin.widgets.search_dialog

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quanerex.android.remedy.prinolin.challenges.dropdown.SearchableModel
import com.quanerex.android.remedy.prinolin.dtos.Option
import com.quanerex.android.remedy.prinolin.dtos.PredictionsList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The search dialog's rules: a local search filters the step's options, a remote one asks for
 * places under one session and delivers a picked place once its details have come.
 */
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {

    /**
     * Only the remote flag and the options vary between tests; the empty-result text given here is
     * what the first test reads back.
     */
    private fun model(remote: Boolean, vararg items: Option) = SearchViewModel(SearchableModel("category", null, null, "Category",
        null, null, null, "Search", "Cancel", null, "Nothing matches", items.toList(), null, null, remote, 60, 1))

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aQueryThatMatchesNothingShowsTheEmptyMessageAndAnEmptyQueryListsAllAgain() {
        val search = model(false, Option("food", "Food", null, 0, null, null), Option("home", "Home", null, 0, null, null))
        search.initialize()
        // A miss can be read without idling, while restoring the full list after the query is
        // cleared needs the looper run first.
        search.onSearchTextChanged("garden")
        assertEquals(false, search.resultsVisibleData.value)
        assertEquals("Nothing matches", search.emptyMessageData.value)

        search.onSearchTextChanged("")
        idle()
        assertEquals(true, search.resultsVisibleData.value)
        assertEquals(listOf("food", "home"), search.optionsData.value!!.map { it.id })
    }

    @Test
    fun aRemoteSearchKeepsItsSessionUntilResetAndDeliversThePlaceWithItsDetails() {
        val search = model(true)
        search.initialize()
        search.onSearchTextChanged("pal")
        // The session token of the first remote query; the second query must reuse it until
        // resetSession is called.
        val session = search.autocompleteData.value!!.sessionToken
        search.onSearchTextChanged("pale")
        assertEquals("pale", search.autocompleteData.value!!.input)
        assertEquals(session, search.autocompleteData.value!!.sessionToken)
        search.resetSession()
        search.onSearchTextChanged("palermo")
        val newSession = search.autocompleteData.value!!.sessionToken
        assertNotEquals(session, newSession)

        // One prediction, which becomes option 0 once the looper has run.
        search.onPredictionsReceived(Gson().fromJson("""{"predictions":[{"placeId":"p1","title":"Palermo Market",
            "subtitle":"Thames 1500"}]}""", PredictionsList::class.java))
        idle()
        search.onOptionClicked(0)
        // A remote click asks for the place's details under the new session and selects nothing
        // yet.
        assertEquals(listOf("p1", newSession), search.placeDetailData.value!!.let { listOf(it.placeId, it.sessionToken) })
        assertEquals(null, search.selectedOptionData.value)

        val details = JsonObject().apply { addProperty("latitude", -34.5889) }
        // The selection completes only when the details arrive: it keeps the prediction's title,
        // carries the details as additionalInfo, and the dialog is told to close.
        search.setAdditionalInfo(details)
        assertEquals("Palermo Market", search.selectedOptionData.value!!.title)
        assertEquals(details, search.selectedOptionData.value!!.additionalInfo)
        assertEquals(true, search.dismissData.value)
    }
}
