/*
 * Fetches a web path from WebViewLabViewModel and hands it to any installed app that can view it.
 * onCreate builds the view model over a country repository created with this activity as context,
 * sets the action bar, attaches the LiveData observer and binds the spinner. Only after those
 * steps does it request the path. Loading shows the spinner, and every other state hides it and
 * then opens the URL or shows a toast. Failures carrying ErrorKind.DataNotFound get a specific
 * message, and everything else gets the generic one.
 */
package com.quanerex.android.developer_mode.ui.activities.webviewlab

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.developer_mode.ui.util.DeveloperModeActivity
import com.quanerex.android.developer_mode.ui.viewmodel.webviewlab.WebViewLabViewModel
import com.quanerex.android.ui.widgets.MeliSpinner
import core.result2.ErrorKind
import core.result2.Result2
import di.CountryFactory
import res2.LayoutIds
import res2.StringIds
import res2.ViewIds

class WebViewLabActivity : DeveloperModeActivity() {

    private lateinit var viewModel: WebViewLabViewModel

    private lateinit var spinner: MeliSpinner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.webview_lab_activity)
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val countryFactory = CountryFactory(this@WebViewLabActivity)
                @Suppress("UNCHECKED_CAST")
                return WebViewLabViewModel(countryFactory.createCountryRepository()) as T
            }
        }).get(WebViewLabViewModel::class.java)
        setupActionBar()
        subscribeToViewModel()
        bindSpinner()
        // This runs on every onCreate, including recreation after a configuration change, so the
        // path is requested again each time.
        requestLoad()
    }

    /**
     * Every menu selection is reported as handled, and only the home item navigates back.
     */
    @SuppressLint("MissingSuperCall")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    private fun setupActionBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(StringIds.webview_lab_title))
    }

    private fun subscribeToViewModel() {
        observeState()
    }

    private fun bindSpinner() {
        // spinner is lateinit, and every branch of onLabStateChanged touches it, so it must be
        // bound before any result is delivered.
        spinner = requireViewById(ViewIds.webviewlab_melispinner)
    }

    private fun requestLoad() {
        viewModel.getWebViewPath()
    }

    private fun observeState() {
        viewModel.getWebViewPathLiveData().observe(this) { result ->
            onLabStateChanged(result)
        }
    }

    private fun onLabStateChanged(result: Result2<String>) {
        when (result) {
            is Result2.Loading -> showSpinner()
            is Result2.Success -> {
                // The spinner is hidden before the viewer opens so it is not left visible when the
                // user comes back.
                spinner.visibility = View.GONE
                openUrl(result.data)
            }

            is Result2.Failure -> {
                spinner.visibility = View.GONE
                showErrorToast(result)
            }

            else -> {
                spinner.visibility = View.GONE
                // This covers any Result2 state other than Loading, Success and Failure, showing
                // the generic message.
                Toast.makeText(this, StringIds.webview_lab_generic_error, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun showErrorToast(result: Result2.Failure) {
        // Only DataNotFound gets the specific message. Every other failure gets the generic
        // one.
        val toastString = if (result.exception is ErrorKind.DataNotFound) {
            StringIds.webview_lab_specific_error
        } else {
            StringIds.webview_lab_generic_error
        }
        Toast.makeText(this, toastString, Toast.LENGTH_LONG).show()
    }

    private fun openUrl(url: String) {
        Intent(Intent.ACTION_VIEW).apply {
            // Uri.parse does not validate the string, so a path that no installed app can handle
            // surfaces as ActivityNotFoundException below.
            setData(Uri.parse(url))
        }.let {
            try {
                startActivity(it)
            } catch (e: ActivityNotFoundException) {
                // The caught exception becomes a toast instead of crashing the activity.
                Toast.makeText(this, StringIds.webview_lab_no_app_error, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun showSpinner() {
        spinner.visibility = View.VISIBLE
    }
}
