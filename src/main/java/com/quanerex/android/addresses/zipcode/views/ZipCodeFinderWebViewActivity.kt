/*
 * Shows the zip code finder web page in a landing web activity and returns the chosen location, or
 * an error, as the activity result. Page messages reach handlers that call submitLocation,
 * reportError or searchZipCode. The view model's loading, location and error streams then toggle
 * the spinner and set the result. resultCode records that a result exists, and onStop sets a
 * canceled result when there is none.
 */
package com.quanerex.android.addresses.zipcode.views

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.bridge.handlers.GuardedHandler
import app.site.SiteIdManager
import app.webview2.ResultCallback
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.quanerex.android.addresses.commons.models.Location
import com.quanerex.android.commons.core.model.SiteId
import com.quanerex.android.mivitra.landing.WebkitLandingActivity
import com.quanerex.android.mivitra.webkitcomponent.WebViewComponent
import com.quanerex.android.ui.widgets.MeliSpinner
import addresses.search.AddressSearchViewModel
import zipcode.bridge.ZipCodeHandlerFactory
import zipcode.bridge.ZipCodeUtils

class ZipCodeFinderWebViewActivity: WebkitLandingActivity() {

    private lateinit var viewModel: AddressSearchViewModel

    /** Result code already delivered; null while no result has been set. **/
    private var resultCode: Int? = null

    private lateinit var spinner: MeliSpinner

    private fun showSpinner(it: Boolean) {
        if (it) {
            // The web view and the spinner are always shown opposite each other.
            webView.visibility = View.GONE
            spinner.visibility = View.VISIBLE
        } else {
            webView.visibility = View.VISIBLE
            spinner.visibility = View.GONE
        }
    }

    private fun finishWithError(message: String) {
        resultCode = RESULT_CANCELED
        val intent = Intent()
            .putExtra("error", message)
        setActivityResult(resultCode!!, intent)
    }

    private fun observeViewModel() {
        viewModel.loading.observe(this, Observer {
            it?.let(::showSpinner)
        })
        viewModel.location.observe(this, Observer {
            if (it != null) {

                // Underscore naming means a field such as cityName is sent as city_name.
                resultCode = RESULT_OK
                val intent = Intent()
                    .putExtra("location", GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .create()
                        .toJson(it).toString())

                setActivityResult(resultCode!!, intent)
            }
        })
        viewModel.error.observe(this, Observer {
            it?.let { error ->
                finishWithError(error.toString())
            }
        })
    }

    fun finishCanceled() {
        // The map's toString yields {message=ZipCodeFinder flow was canceled by user.,
        // status=null, error=Flow Canceled} as the error extra.
        finishWithError(mapOf(
            "message" to "ZipCodeFinder flow was canceled by user.",
            "status" to null,
            "error" to "Flow Canceled").toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val siteId: SiteId? = SiteIdManager.getInstance().siteId
        // These parameters go onto the intent before super.onCreate, so they are in place when the
        // base activity starts.
        intent.data = Uri.Builder().apply {
            appendQueryParameter("url", ZipCodeUtils.buildFinderUrl(this@ZipCodeFinderWebViewActivity,
                siteId))
            appendQueryParameter("use_web_title", "true")
            appendQueryParameter("back_style", "arrow")
            appendQueryParameter("authentication_mode", "optional")
        }.build()

        super.onCreate(savedInstanceState)

        // The lookup runs after super.onCreate, once the base layout exists. requireViewById
        // throws if the id is missing.
        spinner = requireViewById(com.quanerex.android.mivitra.landing.R.id.landing_spinner)
        viewModel = ViewModelProvider(this).get(AddressSearchViewModel::class.java)
        observeViewModel()
    }

    override fun onStop() {
        super.onStop()
        // On every stop while no result has been set, this sets a canceled result.
        resultCode?:finishCanceled()
    }

    override fun onJsMessage(webView: WebViewComponent, method: String, data: Any?, callback: ResultCallback) {
        // A null payload becomes a plain Any, so handlers never receive null.
        val envelope = data ?: Any()
        GuardedHandler(ZipCodeHandlerFactory().createHandler(method)).handle(this, envelope, callback)
    }

    fun submitLocation(location: String) {
        viewModel.parseLocation(location)
    }

    fun reportError(error: Throwable) {
        viewModel.onError(error)
    }

    fun searchZipCode(zipcode: String){
        viewModel.searchByZipCode(zipcode)
    }

    fun goBackInHistory() {
        // Negating the current index jumps to the first history entry. At index 3 this calls
        // goBackOrForward(-3), and at index 0 nothing moves.
        val number = -webView.navigationHistory.currentIndex
        webView.goBackOrForward(number)
    }

    companion object
}
