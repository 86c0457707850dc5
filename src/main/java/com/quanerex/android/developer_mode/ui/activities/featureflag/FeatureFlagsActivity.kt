/*
 * Lists feature flags in a RecyclerView through FeatureFlagAdapter, with touch handling attached
 * by an ItemTouchHelper. FeatureFlagListViewModel is asked to load flags on every resume. A
 * successful list replaces the adapter's content and shows the list, while any other result hides
 * the list and shows an empty-state message. Adapter callbacks pass flags to the view model, and
 * the floating button opens AddFeatureFlagActivity; returning from it causes a reload.
 */
package com.quanerex.android.developer_mode.ui.activities.featureflag

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quanerex.android.developer_mode.ui.util.DeveloperModeActivity
import app.developermode.FeatureFlagSwipeCallback
import app.developermode.hide
import app.developermode.show
import core.result2.Result2
import devtools.flags.ui.FeatureFlagAdapter
import di.KeepniteConfigFactory
import featureflags.viewmodel.FeatureFlagListViewModel
import res2.LayoutIds
import res2.StringIds
import res2.ViewIds

class FeatureFlagsActivity : DeveloperModeActivity() {

    private lateinit var viewModel: FeatureFlagListViewModel
    private lateinit var adapter: FeatureFlagAdapter
    private lateinit var featureFlagsList: RecyclerView

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.featureFlags)

        // The same factory pattern as elsewhere: modelClass is ignored, and the instance survives
        // configuration changes, so the factory runs only when no instance is kept.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return FeatureFlagListViewModel(KeepniteConfigFactory(this@FeatureFlagsActivity).createFeatureFlagRepository()) as T
            }
        })[FeatureFlagListViewModel::class.java]

        // initViews must run before any observed result arrives, because the Success branch calls
        // adapter.updateFlags and adapter is lateinit.
        initViews()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.getFlagsList().observe(this) { result ->
            when (result) {
                is Result2.Success -> {
                    findViewById<RecyclerView?>(ViewIds.featureFlagsList)?.show()
                    findViewById<View?>(ViewIds.emptyState)?.hide()
                    adapter.updateFlags(result.data)
                }

                is Result2.Failure -> showEmptyState()
                else -> showEmptyState()
            }
        }
        // The button's click listener is attached here, once per onCreate, and does not depend on
        // any view model result.
        findViewById<FloatingActionButton?>(ViewIds.actionButton)?.setOnClickListener {
            startActivity(Intent(this, AddFeatureFlagActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloading on each resume refreshes the list after returning from AddFeatureFlagActivity.
        viewModel.loadFlags()
    }

    private fun initViews() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(StringIds.featureFlagsTitle)

        featureFlagsList = requireViewById(ViewIds.featureFlagsList)
        featureFlagsList.layoutManager = LinearLayoutManager(this)
        featureFlagsList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // The adapter starts with an empty list and is filled later by updateFlags. Item taps call
        // disableFlag; the delete callback calls enableFlag and then loadFlags, so the observer
        // receives a fresh list.
        adapter = FeatureFlagAdapter(ArrayList(), itemListener = { viewModel.disableFlag(featureFlag = it) }, deleteListener = {
            viewModel.enableFlag(featureFlag = it)
            viewModel.loadFlags()
        })
        featureFlagsList.adapter = adapter

        // ItemTouchHelper passes touch gestures on featureFlagsList to this callback, which holds
        // the same adapter that backs the list.
        val callback = FeatureFlagSwipeCallback(adapter = adapter)

        val itemTouchHelper = ItemTouchHelper(callback)

        itemTouchHelper.attachToRecyclerView(featureFlagsList)
        requireViewById<FloatingActionButton>(ViewIds.actionButton).scaleType = ImageView.ScaleType.CENTER
    }

    private fun showEmptyState() {
        findViewById<RecyclerView?>(ViewIds.featureFlagsList)?.hide()
        findViewById<View?>(ViewIds.emptyState)?.show()
        findViewById<TextView?>(ViewIds.emptyStateMessage)?.text = getString(StringIds.featureFlagsEmpty)
    }

    /**
     * Returns true for every menu item, so all of them count as handled; Up goes back, and the
     * super call is skipped.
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
