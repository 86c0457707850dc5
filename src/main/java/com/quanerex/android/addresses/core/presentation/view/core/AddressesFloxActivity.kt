/*
 * Base activity for the addresses flox screens: it hosts the flow's fragments in a container,
 * shows loading and fallback views in an overlay, and leaves creating, restoring and saving the
 * Flox to subclasses. onCreate locks the screen to portrait, applies optional colours from the
 * FIRST_LOADING_CUSTOMIZATION_EXTRA and binds both views. It then creates the flox on a fresh
 * start or restores it from saved state, and onSaveInstanceState hands the flox to saveFlox. Back
 * presses walk the fragment back stack, and leaving from the last fragment first fires the cancel
 * deep link taken from the launch URI's query.
 */
package com.quanerex.android.addresses.core.presentation.view.core

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import actionbar.ActionItem
import app.fenrerio.tracking.NoOpAnalyticsBehaviour
import app.ui.hideKeyboard
import behaviours.BehaviourRegistry
import com.quanerex.android.action.bar.normal.ActionBarBehaviour
import com.quanerex.android.addresses.core.framework.flox.tracking.DontTrackDrasavelConfiguration
import com.quanerex.android.addresses.core.presentation.flows.AddressesFloxFlow
import com.quanerex.android.addresses.core.presentation.view.form.AddressesFormActivity
import com.quanerex.android.addresses.core.presentation.view.form.AddressesFormView
import com.quanerex.android.analytics.AnalyticsBehaviour
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.drasavel.behaviour.DrasavelBehaviour
import com.quanerex.android.drasavel.utils.DeepLinkUtil
import deeplink.DeepLinkIntent
import res.AnimationResIds
import res.RowLayouts
import res.RowResIds
import java.net.URLEncoder

abstract class AddressesFloxActivity : AbstractActivity(), AddressesFormView {

    private lateinit var container: ViewGroup

    private lateinit var overlay: ViewGroup

    private var fragmentTag: String? = null

    protected var flox: Flox? = null
        private set

    override fun addAddressesFragment(fragment: Fragment, tag: String?, addToBackStack: Boolean) {
        // Only the first non-null tag is kept, so fragments added later with other tags don't
        // change which fragment close looks up.
        this.fragmentTag = fragmentTag ?: tag
        super.addAddressesFragment(fragment, tag, addToBackStack)
    }

    @SuppressLint("CheckResult")
    override fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
        super.configureBehaviours(behaviourCollection)
        // The registered action bar behaviour is replaced by one built with the single action item
        // "NONE"; the analytics and tracking behaviours get the NO_OP info and the DontTrack
        // configuration when present.
        behaviourCollection
            .getBehaviour(ActionBarBehaviour::class.java)
            ?.let { behaviourCollection.remove(it) }
        behaviourCollection.add(ActionBarBehaviour.Builder().withActionItem(ActionItem.of("NONE")).build())
        behaviourCollection.getBehaviour(AnalyticsBehaviour::class.java)?.setTrackingInfo(NoOpAnalyticsBehaviour.NO_OP)
        behaviourCollection.getBehaviour(DrasavelBehaviour::class.java)
            ?.setConfiguration(DontTrackDrasavelConfiguration)
    }

    protected fun close() {
        supportFragmentManager.findFragmentByTag(fragmentTag)?.let { it as? FloxFragment }?.isBehaviourReady()
        hideKeyboard()
        finish()
    }

    /**
     * Returns true after starting an activity when the launch URI carries the deepLinkKey query
     * parameter; otherwise it returns false and does nothing. With an address id of 42, a link
     * ending in id=%7Baddress_id%7D ends in id=42, because the utf-8 encoded placeholder is
     * replaced first and the raw placeholder after it. Without an address id the link is used
     * unchanged.
     */
    protected fun handleDeepLink(
        deepLinkKey: String,
        isSafeDeepLinkKey: String,
        response: AddressesFloxFlow.Response?
    ): Boolean {
        intent.data?.let {
            val deepLink = it.getQueryParameter(deepLinkKey)
            if (deepLink != null) {
                // Replaces the address id placeholder, also in its URL-encoded forms.
                @Suppress("NULLABLE_EXTENSION_OPERATOR_WITH_SAFE_CALL_RECEIVER")
                val deepLinkAddressId = response?.address?.id?.toString()?.let { addressId ->
                    var decodedUrl: String = deepLink
                    acceptedEncodes.forEach { encode ->
                        val addressIdParam = URLEncoder.encode("{address_id}", encode)
                        decodedUrl = decodedUrl.replace(addressIdParam, addressId)
                    }
                    decodedUrl.replace("{address_id}", addressId)
                }
                val nonNullDeepLink = deepLinkAddressId ?: deepLink
                val safeDeepLink = Uri.parse(nonNullDeepLink)
                // getBooleanQueryParameter returns the default true when the parameter is absent
                // and false only for "false" or "0", so a link counts as safe unless the query
                // says otherwise.
                val isSafeDeepLink = intent.data?.getBooleanQueryParameter(isSafeDeepLinkKey, true) ?: true
                // Only the app's own links may leave the app; any other stays among its screens.
                startActivity(
                    if (isSafeDeepLink || !DeepLinkUtil.isDeepLink(nonNullDeepLink)) {
                        DeepLinkIntent(baseContext, safeDeepLink)
                    } else {
                        Intent(Intent.ACTION_VIEW, safeDeepLink)
                    }
                )
                return true
            }
        }
        return false
    }

    override fun configureTransaction(transaction: FragmentTransaction) {
        // The first fragment, added while the back stack is still empty, appears without the enter
        // and exit animations.
        val visibleFragments = searchAddressesFragmentManager()?.backStackEntryCount ?: 0
        if (visibleFragments > 0) {
            transaction.setCustomAnimations(AnimationResIds.enter, AnimationResIds.exit)
        }
    }

    override fun onBackPressed() {
        super<AddressesFormView>.onBackPressed()
        val fragmentManager = searchAddressesFragmentManager() ?: return
        val backStackCount = fragmentManager.backStackEntryCount
        // With one entry left, leaving fires the cancel deep link with no response, so no address
        // id is substituted; with more entries one fragment is popped; with none, the default back
        // handling runs.
        when {
            backStackCount == 1 -> {
                handleDeepLink(cancelDeepLinkKey, safeCancelDeepLinkKey, null)
                close()
            }
            backStackCount > 1 -> fragmentManager.popBackStack()
            else -> super<AbstractActivity>.onBackPressed()
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val customization = intent.extras
            ?.getSerializable("FIRST_LOADING_CUSTOMIZATION_EXTRA") as?
                AddressesFormActivity.FirstLoadingCustomization
        customization?.statusBarColor?.let { window.statusBarColor = it }
        setContentView(RowLayouts.addressesFlox)
        customization?.backgroundColor?.let {
            findViewById<View>(RowResIds.addressesRoot)?.setBackgroundColor(it)
        }
        overlay = requireViewById(RowResIds.addressesOverlay)
        container = requireViewById(RowResIds.addressesFragment)
        // createInitialFlox is reached only when savedInstanceState is null, so it always receives
        // null.
        flox = if (savedInstanceState == null) {
            createInitialFlox(savedInstanceState)
        } else {
            restoreFlox(savedInstanceState)
        }
        supportActionBar?.hide()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveFlox(outState, flox)
    }

    override fun showAddressesLoading(view: View) {
        // Loading and fallback views share the overlay, and each call clears it first so that it
        // holds at most one view.
        overlay.removeAllViews()
        overlay.addView(view)
    }

    override fun showAddressesOverlayFallback(view: View) {
        overlay.removeAllViews()
        overlay.addView(view)
    }

    override fun onNoFloxFragment() {
        overlay.removeAllViews()
    }

    override fun clearOverlays() {
        overlay.removeAllViews()
    }

    override fun getContainerView() = container

    // The flow's event bus finds only the onEvent methods that a class declares.
    override fun onEvent(event: AddressesFloxView.Event) = super<AddressesFormView>.onEvent(event)

    override fun onEvent(event: AddressesFormView.Event) = super<AddressesFormView>.onEvent(event)

    protected abstract fun createInitialFlox(savedInstanceState: Bundle?): Flox

    protected abstract fun restoreFlox(savedInstanceState: Bundle?): Flox

    protected abstract fun saveFlox(savedInstanceState: Bundle, flox: Flox?)

    companion object {
        // These are the placeholder encodings tried by handleDeepLink and the query parameter
        // names it and onBackPressed read from the launch URI.
        private val acceptedEncodes = listOf("utf-8")
        val successDeepLinkKey = "success_deep_link"
        val safeSuccessDeepLinkKey = "safe_success_deep_link"
        val cancelDeepLinkKey = "cancel_deep_link"
        val safeCancelDeepLinkKey = "safe_cancel_deep_link"
    }
}
