/*
 * Shows the stored URL proxy rules in a RecyclerView and switches between the list and an empty
 * state based on the view model's urlProxyRules result. Rules are reloaded in onResume, so changes
 * made in the add/edit or export/import screens show up on return. Tapping a rule opens
 * AddUrlProxyRuleActivity with the rule's name and enabled flag. The adapter's callbacks send
 * deletes and saves to the view model, and swipes are handled by SwipeDismissCallback, which is
 * given the adapter. Menu entries open ExportImportProxyRulesActivity with "isImport" set to true
 * or false.
 */
package com.quanerex.android.developer_mode.ui.activities.urlproxy

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Menu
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
import app.developermode.hide
import app.developermode.show
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quanerex.android.developer_mode.data.model.urlproxy.UrlProxyRule
import com.quanerex.android.developer_mode.ui.util.DeveloperModeActivity
import com.quanerex.android.developer_mode.ui.viewmodel.urlproxy.UrlProxyRuleListViewModel
import core.result2.Result2
import developer.urlproxy.ui.RuleListAdapter
import di.UrlProxyFactory
import featureflags.ui.SwipeDismissCallback
import res2.LayoutIds
import res2.ResourceIds
import res2.StringIds
import res2.ViewIds

class UrlProxyRulesActivity : DeveloperModeActivity() {

    private lateinit var viewModel: UrlProxyRuleListViewModel
    private lateinit var adapter: RuleListAdapter
    private lateinit var list: RecyclerView

    private fun observeRules() {
        // Success shows the list and replaces the adapter data; Failure and every other state show
        // the empty state.
        viewModel.urlProxyRules.observe(this) { result ->
            when (result) {
                is Result2.Success -> {
                    showList()
                    adapter.setRules(result.data)
                }
                is Result2.Failure -> showEmptyState()
                else -> showEmptyState()
            }
        }
        // The safe call means a missing button would get no listener, but setupList already calls
        // requireViewById on this id and would have thrown first.
        findViewById<FloatingActionButton>(ViewIds.add_rule_button)?.setOnClickListener {
            startActivity(Intent(this, AddUrlProxyRuleActivity::class.java))
        }
    }

    private fun setupList() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(StringIds.url_proxy_rules_title)
        // Must be assigned before the observer fires, because showEmptyState reads this lateinit
        // field.
        list = requireViewById(ViewIds.http_proxy_list_rules)
        list.layoutManager = LinearLayoutManager(this)
        list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // Starts with an empty list; the real rules arrive through setRules once loadRules posts a
        // Success.
        adapter = RuleListAdapter(
            data = mutableListOf(),
            itemListener = { urlProxyData -> openEditRule(urlProxyData) },
            deleteListener = { urlProxyRule -> viewModel.deleteRule(urlProxyRule) },
            updateUrlProxyRule = { removedUrlProxyRule ->
                viewModel.saveRule(removedUrlProxyRule)
                viewModel.loadRules()
            }
        )
        list.adapter = adapter
        // Attaches swipe handling to the list through a callback that is given the adapter.
        ItemTouchHelper(SwipeDismissCallback(adapter)).attachToRecyclerView(list)
        requireViewById<FloatingActionButton>(ViewIds.add_rule_button).scaleType = ImageView.ScaleType.CENTER
    }

    private fun openExportRules() {
        startActivity(
            Intent(this, ExportImportProxyRulesActivity::class.java)
                .putExtra("isImport", false)
        )
    }

    private fun openImportRules() {
        startActivity(
            Intent(this, ExportImportProxyRulesActivity::class.java)
                .putExtra("isImport", true)
        )
    }

    private fun openEditRule(rule: UrlProxyRule) {
        val intent = Intent(this, AddUrlProxyRuleActivity::class.java)
            .putExtra("name", rule.name)
            .putExtra("isEnable", rule.isEnabled)
        startActivity(intent)
    }

    private fun showEmptyState() {
        // Uses the stored list reference; showList looks up the same view again by its id.
        list.hide()
        findViewById<View>(ViewIds.empty_state_container)?.show()
        findViewById<TextView>(ViewIds.empty_state_message)?.text = getString(StringIds.url_proxy_rules_empty_message)
    }

    private fun showList() {
        findViewById<RecyclerView>(ViewIds.http_proxy_list_rules)?.show()
        findViewById<View>(ViewIds.empty_state_container)?.hide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_url_proxy_rules)
        viewModel = ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    UrlProxyRuleListViewModel(UrlProxyFactory(this@UrlProxyRulesActivity).createUrlProxyRuleStore()) as T
            }
        ).get(UrlProxyRuleListViewModel::class.java)
        setupList()
        observeRules()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(ResourceIds.resIdFirst, menu)
        return true
    }

    @SuppressLint("MissingSuperCall")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Unknown item ids are ignored but still reported as handled by returning true.
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            ViewIds.action_import_rules -> openImportRules()
            ViewIds.action_export_rules -> openExportRules()
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate, by which time
        // observeRules has already registered the observer.
        viewModel.loadRules()
    }
}
