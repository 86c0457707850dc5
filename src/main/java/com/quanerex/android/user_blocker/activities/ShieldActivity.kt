/*
 * Loads a shield for the flow_id query parameter of the launching URI through ShieldViewModel and
 * renders it. A successful load first copies the expiration delay and flow id into trackingExtras.
 * It then either jumps straight to skipDeeplink or shows the content, which is either a
 * BlankModalFragment or views bound field by field. Each user action (close, the two action
 * buttons, link options, links in the description text) records an analytics event labelled with
 * the flow id and hands a NavigationRequest carrying trackingExtras to LinkNavigator. A failure is
 * tracked and shown through the base error view, and onRetry reloads the same flow id.
 */
package com.quanerex.android.user_blocker.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.LinkOptionsAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.remedy.challenges.fragments.BlankModalFragment
import com.quanerex.android.remedy.dtos.BlankModal
import com.quanerex.android.user_blocker.R
import com.quanerex.android.user_blocker.dtos.Action
import com.quanerex.android.user_blocker.dtos.responses.ErrorResponse
import com.quanerex.android.user_blocker.dtos.responses.ShieldResponse
import com.quanerex.android.user_blocker.utils.ButtonHierarchyMapper
import com.quanerex.android.user_blocker.utils.IconResolver
import com.quanerex.android.user_blocker.utils.LinkNavigator
import com.quanerex.android.user_blocker.utils.ZalroLioState
import com.quanerex.android.user_blocker.viewmodels.ShieldViewModel
import com.quanerex.android.user_blocker.widgets.LinkableLabel
import factories.RepositoryViewModelFactory
import app.customtabs.AccessoryEvent
import listeners.LinkableListener
import app.remedy.RemedyMapper
import app.navigation3.NavigationRequest
import app.navigation3.NavigationRequest.Builder
import repository.Resource
import repository.UserBlockerRepositoryProvider
import tracking.AnalyticsTracker
import java.util.Locale

class ShieldActivity : BaseMvvmActivity(), LinkOptionsAdapter.Listener, LinkableListener {

    private lateinit var shieldViewModel: ShieldViewModel

    /**
     * One Bundle shared by every NavigationRequest this screen builds; it stays empty until the
     * first successful load fills it in saveExpirationAndFlowId.
     */
    private val trackingExtras = Bundle()

    override val screenName: String? get() = "SHIELD"

    override val contentLayoutId: Int get() = R.layout.activity_shield

    /**
     * expirationDelay is widened to a Long and skipped when absent; flow_id is always written, and
     * is null when the URI or the parameter is missing.
     */
    private fun saveExpirationAndFlowId(response: ShieldResponse) {
        response.expirationDelay?.let {
            trackingExtras.putLong("extra_expiration_delay", it.toLong())
        }
        trackingExtras.putString(
            "flow_id", intent.data?.getQueryParameter("flow_id"))
    }

    /**
     * "verbose" holds the error's toString() lowercased in the default locale; "label" is added
     * only when the URI has a flow_id, so with no URI data the map has just the one entry.
     */
    private fun buildErrorTrackingData(error: ErrorResponse): Map<String, String> {
        val data = mutableMapOf(
            "verbose" to error.toString().lowercase(Locale.getDefault())
        )
        intent.data?.let { uri ->
            uri.getQueryParameter("flow_id")?.let {
                data["label"] = it
            }
        }
        return data
    }

    /**
     * Every request routed here is logged as "SHIELD/CLOSE" with its link. Whether the screen
     * actually finishes depends on the request: the close icon and onFinishLinkClick set
     * finish(true), while onLinkClick does not.
     */
    private fun trackCloseAndFinish(request: NavigationRequest) {
        AnalyticsTracker.getInstance().track(
            "SHIELD/CLOSE",
            intent.data?.getQueryParameter("flow_id"),
            mapOf("deeplink" to request.link)
        )
        LinkNavigator.open(request, this)
    }

    /**
     * The button only becomes visible once an action exists for it; its style comes from the
     * action's viewType. A click logs trackName with the link and opens the action's own type and
     * link with trackingExtras.
     */
    private fun setupActionButton(action: Action, button: AndesButton, trackName: String) {
        button.text = action.label
        button.setHierarchy(ButtonHierarchyMapper.fromViewType(action.viewType))
        button.visibility = View.VISIBLE
        button.setOnClickListener {
            AnalyticsTracker.getInstance().track(
                trackName,
                intent.data?.getQueryParameter("flow_id"),
                mapOf("deeplink" to action.link)
            )
            LinkNavigator.open(
                Builder(action.type, action.link).extras(trackingExtras).build(), this
            )
        }
    }

    /**
     * The modal travels to the fragment as a Parcelable under "BlankModalKey". replace swaps out
     * whatever is in challenge_fragment_container, and commit only schedules the transaction.
     */
    private fun showBlankModal(modal: BlankModal) {
        val bundle = Bundle()
        bundle.putParcelable(
            "BlankModalKey", modal
        )
        val blankModalChangeFragment = BlankModalFragment.Factory.newInstance()
        blankModalChangeFragment.arguments = bundle
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.challenge_fragment_container, blankModalChangeFragment)
            .commit()
    }

    /**
     * The base content view is shown and the action bar hidden in both cases; a present blankModal
     * takes the place of all the regular shield views.
     */
    private fun showShieldContent(response: ShieldResponse) {
        showContent()
        supportActionBar?.hide()
        if (response.blankModal == null) {
            bindShieldContent(response)
        } else {
            showBlankModal(response.blankModal)
        }
    }

    /**
     * Each section is bound only when its field is present, so views stay in their layout state
     * otherwise. The !! lookups require activity_shield to contain every id used here.
     */
    private fun bindShieldContent(response: ShieldResponse) {
        response.closeAction?.let { action ->
            val closeView = findViewById<ImageView>(R.id.close)!!
            closeView.visibility = View.VISIBLE
            closeView.setOnClickListener {
                trackCloseAndFinish(Builder(action.type, action.link)
                    .finish(true)
                    .extras(trackingExtras)
                    .build())
            }
        }

        // An empty title leaves the title view untouched rather than showing a blank label.
        if (response.title.isNotEmpty()) {
            val titleLabel = findViewById<TextView>(R.id.title)!!
            titleLabel.visibility = View.VISIBLE
            titleLabel.text = response.title
        }

        // A named icon is resolved to a local resource. When a URL is also present, it is set
        // afterwards and so replaces the resource image.
        response.icon.name?.let {
            val icon = findViewById<SimpleDraweeView>(R.id.icon)!!
            icon.setImageResource(
                IconResolver.getInstance().getIconResId(
                    it,
                    this
                )
            )
        }
        response.icon.url?.let {
            val icon = findViewById<SimpleDraweeView>(R.id.icon)!!
            icon.setImageURI(it)
        }

        response.description?.let { description ->
            val descriptionLabel = findViewById<LinkableLabel>(R.id.description)!!
            descriptionLabel.setText(description)
        }
        // This activity is passed to the adapter as its listener, so option taps come back through
        // the listener callbacks below.
        response.linkOptions?.let { options ->
            val linkOptionList = findViewById<RecyclerView>(R.id.link_option_list)!!
            linkOptionList.setHasFixedSize(true)
            linkOptionList.layoutManager = LinearLayoutManager(linkOptionList.context)
            linkOptionList.adapter = LinkOptionsAdapter(options, this)
        }

        response.primaryAction?.let {
            val primaryButton = findViewById<AndesButton>(R.id.shieldPrimaryAction)!!
            setupActionButton(it, primaryButton, "SHIELD/MAIN_ACTION")
        }

        response.secondaryAction?.let {
            val secondaryButton = findViewById<AndesButton>(R.id.shieldSecondaryAction)!!
            setupActionButton(it, secondaryButton, "SHIELD/SECONDARY_ACTION")
        }
    }

    private fun reportError(error: ErrorResponse) {
        AnalyticsTracker.getInstance().trackError(
            "SHIELD/ERROR",
            buildErrorTrackingData(error)
        )
    }

    /**
     * The remedy link is mapped into a NavigationRequest and given trackingExtras; unlike
     * onFinishLinkClick, it does not add finish(true).
     */
    override fun onLinkClick(linkable: AccessoryEvent) {
        val linkRequest = RemedyMapper.map(linkable).toBuilder()
            .extras(trackingExtras)
            .build()
        trackCloseAndFinish(linkRequest)
    }

    override fun onFinishLinkClick(linkable: AccessoryEvent) {
        val linkRequest = RemedyMapper.map(linkable).toBuilder()
            .finish(true)
            .extras(trackingExtras)
            .build()
        trackCloseAndFinish(linkRequest)
    }

    /**
     * The request is marked modal. When its target is WebViewActivity, that screen reads isModal
     * to slide in from and out to the bottom and to use the CLOSE navigation style.
     */
    override fun onLinkAction(type: String, link: String) {
        AnalyticsTracker.getInstance().track(
            "SHIELD/LINK_ACTION",
            intent.data?.getQueryParameter("flow_id"),
            mapOf("deeplink" to link)
        )
        LinkNavigator.open(
            Builder(type, link).modal(true).extras(trackingExtras).build(), this
        )
    }

    /**
     * Reloads with the same flow_id as the first request, null when the URI has none.
     */
    override fun onRetry() {
        shieldViewModel.loadShield(intent.data?.getQueryParameter("flow_id"))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        ZalroLioState.getOrCreate().reset()
        finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val repository = UserBlockerRepositoryProvider.create(applicationContext)
        val factory = RepositoryViewModelFactory(repository)
        shieldViewModel = ViewModelProvider(this, factory).get(ShieldViewModel::class.java)
        shieldViewModel.getResult().observe(this, Observer<Resource<ShieldResponse, ErrorResponse>> { resource ->
            when (resource) {
                is Resource.Loading -> showLoading()
                is Resource.Success -> {
                    // Saved before the skip check, so even the skip navigation carries the
                    // expiration delay and flow id.
                    saveExpirationAndFlowId(resource.value)
                    // A skip deeplink bypasses the shield screen entirely
                    resource.value.skipDeeplink?.let { deeplink ->
                        AnalyticsTracker.getInstance().track(
                            "SHIELD/SKIP",
                            intent.data?.getQueryParameter("flow_id"),
                            mapOf("deeplink" to deeplink)
                        )
                        LinkNavigator.open(
                            Builder("deeplink", deeplink).extras(trackingExtras).build(), this
                        )
                        // Leaving the observer here means the shield is never drawn and the
                        // recheck default below is not applied for a skipped flow.
                        return@Observer
                    }
                    showShieldContent(resource.value)
                    // Runs only after the content is shown, and sets the shared ZalroLioState's
                    // default from the response's recheck flag.
                    ZalroLioState.getOrCreate().setEnabledDefault(resource.value.shouldRecheckOnBackground)
                }
                is Resource.Failure -> {
                    // The error is tracked before the error view is shown.
                    reportError(resource.error)
                    showError(resource.error)
                }
            }
        })

        // The first load runs only after the observer is attached; with no URI or no flow_id
        // parameter it passes null.
        shieldViewModel.loadShield(intent.data?.getQueryParameter("flow_id"))
    }
}
