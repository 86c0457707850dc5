/*
 * Lets a developer browse all feature flags or search them, then pick one. Two view model streams,
 * all flags and search results, both feed showResults, so whichever emits last decides the visible
 * list, and any non-success result shows an empty-search message. Searches arrive as ACTION_SEARCH
 * intents, either the intent that started the activity or later ones through onNewIntent.
 * Collapsing the search menu item reloads the full list. Picking a row toggles that flag through
 * the view model and closes the screen.
 */
package com.quanerex.android.developer_mode.ui.activities.featureflag

import android.annotation.SuppressLint
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanerex.android.developer_mode.ui.util.DeveloperModeActivity
import app.developermode.hide
import app.developermode.show
import app.featureflags.FeatureFlag
import core.result2.Result2
import devtools.flags.ui.FeatureFlagListAdapter
import di.KeepniteConfigFactory
import featureflags.viewmodel.FeatureFlagSearchViewModel
import res2.LayoutIds
import res2.ResourceIds
import res2.StringIds
import res2.ViewIds

internal class SearchFeatureFlagActivity : DeveloperModeActivity() {

    lateinit var viewModel: FeatureFlagSearchViewModel
    lateinit var adapter: FeatureFlagListAdapter

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.searchFeatureFlag)

        // The factory builds FeatureFlagSearchViewModel over the repository from
        // KeepniteConfigFactory and ignores modelClass.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return FeatureFlagSearchViewModel(KeepniteConfigFactory(this@SearchFeatureFlagActivity).createFeatureFlagRepository()) as T
            }
        })[FeatureFlagSearchViewModel::class.java]

        // viewModel must be assigned before setupViews, which calls loadAllFlags; reading the
        // lateinit property earlier would throw UninitializedPropertyAccessException.
        setupViews()
        observeViewModel()

        // Handles a search intent that launched the activity; later search intents come through
        // onNewIntent.
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        if (intent.action == Intent.ACTION_SEARCH) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            // A missing query extra is searched as an empty string rather than skipped.
            viewModel.search(query ?: "")
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return this newer intent instead of the one that started the
        // activity.
        setIntent(intent)
        handleIntent(intent)
    }

    private fun observeViewModel() {
        viewModel.getAllFlags().observe(this) { result ->
            when (result) {
                is Result2.Success -> {
                    showResults(result.data)
                }

                else -> {
                    // Failure and any loading state both show the empty state with the
                    // search-empty message.
                    showEmptyState()
                }
            }
        }

        viewModel.getSearchResults().observe(this) { result ->
            when (result) {
                is Result2.Success -> {
                    showResults(result.data)
                }

                else -> {
                    showEmptyState()
                }
            }
        }
    }

    private fun setupViews() {
        supportActionBar?.title = getString(StringIds.searchFeatureFlagTitle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<RecyclerView?>(ViewIds.featureFlagsList)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView?>(ViewIds.featureFlagsList)?.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // Starts with the full list before any query is entered.
        viewModel.loadAllFlags()
    }

    private fun showEmptyState() {
        findViewById<RecyclerView?>(ViewIds.featureFlagsList)?.hide()
        findViewById<View?>(ViewIds.emptyState)?.show()
        findViewById<TextView?>(ViewIds.emptyStateMessage)?.text = getString(StringIds.searchEmpty)
    }

    private fun showResults(flags: List<FeatureFlag>) {
        findViewById<RecyclerView?>(ViewIds.featureFlagsList)?.show()
        findViewById<View?>(ViewIds.emptyState)?.hide()

        // A new adapter is built and attached for every result instead of updating the old one.
        // Tapping a row toggles that flag and finishes, so a caller such as AddFeatureFlagActivity
        // resumes and reloads.
        adapter = FeatureFlagListAdapter(flags) {
            viewModel.toggleFlag(it)
            finish()
        }
        findViewById<RecyclerView?>(ViewIds.featureFlagsList)?.adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(ResourceIds.searchMenu, menu)

        // The SearchView gets the searchable configuration that SearchManager holds for this
        // activity's component.
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = menu?.findItem(ViewIds.search)
        val searchView = searchItem?.actionView as SearchView
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))

        menu.findItem(ViewIds.search).setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                // Returning true lets the search item expand.
                return true
            }

            // Closing the search field reloads every flag, which replaces any search results on
            // screen.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                viewModel.loadAllFlags()
                return true
            }
        })
        return true
    }

    /**
     * Every menu item counts as handled; only Up does anything, going back without the super call.
     */
    @SuppressLint("MissingSuperCall")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return true
    }
}
