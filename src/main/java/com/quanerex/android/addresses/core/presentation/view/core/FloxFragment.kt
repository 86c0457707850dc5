/*
 * Shows one brick of a Flox screen inside a fragment and wires it to that screen's tracking, top
 * bars and overlays. configureBehaviours must run before onCreateView, because it assigns the
 * lateinit addressesFloxBehaviour that the view callbacks use. onCreateView loads the Flox through
 * that behaviour, resolves the body, header and status-bar bricks for brickId, and picks the
 * layout from the header mode. onViewCreated styles the toolbar and status bar and observes brick
 * LiveData, so each emitted brick is rendered into the overlay. onResume replaces the no-op
 * tracking set during configuration with analytics and Drasavel settings taken from the body data.
 */
package com.quanerex.android.addresses.core.presentation.view.core

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import com.google.android.material.appbar.AppBarLayout
import com.quanerex.android.addresses.core.R
import com.quanerex.android.addresses.core.framework.flox.bricks.data.BodyData
import com.quanerex.android.addresses.core.framework.flox.core.addressesView
import com.quanerex.android.addresses.core.framework.flox.core.eventBus
import com.quanerex.android.addresses.core.framework.flox.tracking.AddressesAnalyticsBehaviour
import com.quanerex.android.addresses.core.framework.flox.tracking.AddressesAnalyticsConfiguration
import com.quanerex.android.addresses.core.framework.flox.tracking.AddressesDrasavelBehaviour
import com.quanerex.android.addresses.core.framework.flox.tracking.AddressesDrasavelConfigurator
import com.quanerex.android.addresses.core.framework.flox.tracking.DontTrackDrasavelConfiguration
import com.quanerex.android.addresses.core.presentation.widgets.PermissionResultListener
import com.quanerex.android.addresses.core.presentation.widgets.behaviours.AddressesFloxBehaviour
import com.quanerex.android.addresses.core.presentation.widgets.extensions.fadeOut
import com.quanerex.android.addresses.core.presentation.widgets.extensions.smoothScrollToView
import com.quanerex.android.analytics.AnalyticsBehaviour
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.commons.core.AbstractFragment
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.FloxBrickFinder
import com.quanerex.android.flox.engine.StatusBarStyler
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.flox_models.HeaderBrickData
import com.quanerex.android.flox.engine.flox_models.HeaderMode
import com.quanerex.android.flox.engine.flox_models.StatusBarBrickData
import com.quanerex.android.drasavel.behaviour.DrasavelBehaviour
import app.fenrerio.tracking.NoOpAnalyticsBehaviour
import app.ui.enableActionBarBack
import app.ui.getFragmentAt
import app.ui.hideKeyboard
import app.ui.setupCollapsingToolbar
import app.ui.toggleKeyboard
import behaviours.BehaviourRegistry
import flox.extensions.findBrickView
import java.io.Serializable

class FloxFragment : AbstractFragment() {

    /**
     * Posted on the Flox event bus when a permission result arrives; permissions is private, so
     * listeners can read only requestCode and grantResults.
     */
    @Model
    class OnPermissionResultEvent : Serializable {
        val requestCode: Int
        private val permissions: Array<String>
        val grantResults: IntArray

        constructor(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            this.requestCode = requestCode
            this.permissions = permissions
            this.grantResults = grantResults
        }
    }

    /**
     * Read from the "BRICK_ID_EXTRA" argument in onCreateView and compared with flox.currentBrick
     * by isCurrentBrick.
     */
    private var brickId: String? = null
    /**
     * The five brick fields are resolved once in onCreateView; each stays null when the Flox or
     * the id is missing, or, for bodyData, when the brick's data is not BodyData.
     */
    private var brick: FloxBrick<*>? = null
    private var bodyData: BodyData? = null
    private var headerBrick: FloxBrick<HeaderBrickData>? = null
    private var statusBarBrick: FloxBrick<StatusBarBrickData>? = null
    /**
     * Assigned in configureBehaviours; any earlier read, including through the flox getter,
     * throws.
     */
    private lateinit var addressesFloxBehaviour: AddressesFloxBehaviour
    private val brickFinder = FloxBrickFinder()

    /**
     * overlay holds at most one view, because showOverlay clears it before adding;
     * overlayItemsContainer keeps every added item until removeOverlayItemByTag removes it.
     */
    private lateinit var overlay: FrameLayout
    private lateinit var overlayItemsContainer: FrameLayout

    /**
     * Generated once per instance and written onto the layout's brick container in onCreateView;
     * the same id is passed to AddressesFloxBehaviour.
     */
    private val containerViewId: Int = View.generateViewId()

    /**
     * Null when the host is not an AbstractActivity; the action bar and status bar calls are then
     * skipped.
     */
    private val abstractActivity: AbstractActivity?
        get() = activity as? AbstractActivity

    private val flox: Flox?
        get() = addressesFloxBehaviour.getFlox()

    /**
     * Saved state wins over arguments. On first creation the argument keys are mapped to FLOX_
     * keys, and a missing arguments bundle yields null values.
     */
    private fun buildFloxBundle(savedInstanceState: Bundle?) =
        savedInstanceState ?: bundleOf(
            "FLOX_ID" to arguments?.getString("FLOX_ID_EXTRA"),
            "FLOX_CONTAINER_BRICK_KEY" to arguments?.getString("BRICK_ID_EXTRA"),
            "FLOX_FIRST_ACTIVITY" to arguments?.getBoolean("FIRST_FRAGMENT_EXTRA")
        )

    private val isCurrentBrick get() = flox?.currentBrick == brickId

    /**
     * Returns early when the view has no toolbar or the header brick has no standardHeader. Null
     * or empty colour strings fall back to the gray 500 tint and the white header colour. When the
     * addresses view handles the title, the toolbar is hidden and onToolbar is not called.
     */
    private fun configureToolbar(onToolbar: (Toolbar, String, Int, Int) -> Unit) {
        val toolbar = view?.findViewById<Toolbar>(R.id.toolbar) ?: return
        val header = headerBrick?.data?.standardHeader ?: return
        val toolbarTintColor = header.tintColor?.takeIf { it.isNotEmpty() }
            ?.let { Color.parseColor(it) }
            ?: ContextCompat.getColor(requireContext(), R.color.andes_gray_500)
        val headerColor = header.headerColor?.takeIf { it.isNotEmpty() }
            ?.let { Color.parseColor(it) }
            ?: ContextCompat.getColor(requireContext(), R.color.andes_white)
        val title = header.title.orEmpty()
        val handlesTitle = flox?.addressesView?.handleTitle(title, toolbarTintColor, headerColor) == true
        if (handlesTitle) {
            toolbar.visibility = View.GONE
            return
        }
        // The toolbar becomes the support action bar and gets its back button before onToolbar
        // runs, so the callback can tint that navigation icon.
        abstractActivity?.setSupportActionBar(toolbar)
        abstractActivity?.enableActionBarBack()
        onToolbar(toolbar, title, toolbarTintColor, headerColor)
    }

    /**
     * A status-bar brick with data wins; apply returns its receiver, so the header's
     * statusBarColor is used only when statusBar?.data is null. Nothing happens without an
     * AbstractActivity.
     */
    private fun applyStatusBarColor(
        statusBar: FloxBrick<StatusBarBrickData>?,
        header: FloxBrick<HeaderBrickData>?
    ) {
        val statusBarStyler = StatusBarStyler(abstractActivity ?: return)
        statusBar?.data?.apply {
            statusBarStyler.apply(color, textStyle)
        } ?: header?.data?.standardHeader?.apply {
            statusBarStyler.apply(statusBarColor, null)
        }
    }

    /**
     * EXPANDED headers use the collapsing app bar; any other mode colours the plain toolbar and
     * sets the action bar title.
     */
    private fun initTopBars() {
        applyStatusBarColor(statusBarBrick, headerBrick)
        configureToolbar { toolbar, title, tintColor, backgroundColor ->
            if (headerBrick?.data?.standardHeader?.mode == HeaderMode.EXPANDED) {
                view?.findViewById<AppBarLayout>(R.id.addresses_app_bar)?.setupCollapsingToolbar(
                    toolbar,
                    title,
                    tintColor,
                    backgroundColor
                )
            } else {
                toolbar.apply {
                    setBackgroundColor(backgroundColor)
                    setTitleTextColor(tintColor)
                    navigationIcon?.colorFilter =
                        PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
                }
                abstractActivity?.supportActionBar?.title = title
            }
        }
    }

    /**
     * Every tracking behaviour starts as a no-op, so nothing is reported before onResume installs
     * the real configuration.
     */
    @SuppressLint("CheckResult")
    override fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
        // Tracking stays disabled until onResume configures it
        (behaviourCollection.getBehaviour(AnalyticsBehaviour::class.java))?.setTrackingInfo(NoOpAnalyticsBehaviour.NO_OP)
        (behaviourCollection.getBehaviour(DrasavelBehaviour::class.java))?.setConfiguration(
            DontTrackDrasavelConfiguration
        )
        behaviourCollection.add(
            AddressesAnalyticsBehaviour().also {
                it.setTrackingInfo(NoOpAnalyticsBehaviour.NO_OP)
            }
        )
        behaviourCollection.add(
            AddressesDrasavelBehaviour().also {
                it.setDrasavelConfiguration(DontTrackDrasavelConfiguration)
            }
        )
        // This is added before super.configureBehaviours so the base class sees it with the rest of the
        // collection.
        addressesFloxBehaviour = AddressesFloxBehaviour(lifecycle, containerViewId)
        behaviourCollection.add(addressesFloxBehaviour)
        // The fragment is attached before super.configureBehaviours runs, so the behaviour already
        // knows its fragment when the base class processes the collection.
        addressesFloxBehaviour.attachFragment(this)
        addressesFloxBehaviour.attachFragmentToFloxBehaviour(this)
        super.configureBehaviours(behaviourCollection)
    }

    /**
     * Every read links the current DrasavelBehaviour into the addresses one again.
     */
    private val updatedDrasavelBehaviour: AddressesDrasavelBehaviour?
        get() = behaviourCollection?.getBehaviour(AddressesDrasavelBehaviour::class.java)
            ?.setDrasavelBehaviour(behaviourCollection?.getBehaviour(DrasavelBehaviour::class.java))

    // Removes every overlay item with the given tag, one after another
    fun removeOverlayItemByTag(tag: String, fading: Boolean = true) {
        // Recursion stops once findViewWithTag returns null. With fading, the next removal starts
        // only in the fadeOut callback, so tagged items disappear one after another.
        with(overlayItemsContainer) {
            findViewWithTag<View>(tag)?.let { childView ->
                if (fading) {
                    childView.fadeOut {
                        removeView(childView)
                        removeOverlayItemByTag(tag, fading)
                    }
                } else {
                    removeView(childView)
                    removeOverlayItemByTag(tag, fading)
                }
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // addressesFloxBehaviour is assigned in configureBehaviours, which must already have run here
        // or this lateinit access throws. Flox has to be loaded before the brick lookups below
        // read it.
        addressesFloxBehaviour.loadFloxFromBundle(buildFloxBundle(savedInstanceState))
        // Locks the activity to portrait for as long as this fragment is shown.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        brickId = arguments?.getString("BRICK_ID_EXTRA")
        brick = brickFinder.getResolvedBrick(flox, brickId)
        bodyData = brick?.data as? BodyData
        statusBarBrick = flox?.let { brickFinder.getStatusBarBrickById(it, brickId) }
        headerBrick = flox?.let { brickFinder.getHeaderBrickById(it, brickId) }
        // Only an EXPANDED header selects the expanded layout; a null header or any other mode
        // uses the default layout.
        val layoutId = when (headerBrick?.data?.standardHeader?.mode) {
            HeaderMode.EXPANDED -> R.layout.addresses_fragment_flox_expanded
            else -> R.layout.addresses_fragment_flox
        }
        val view = inflater.inflate(layoutId, container, false)
        // requireViewById throws if the chosen layout lacks either overlay container.
        overlay = view.requireViewById(R.id.addresses_flox_fragment_overlay)
        overlayItemsContainer = view.requireViewById(R.id.addresses_flox_fragment_overlay_items_container)
        // Renaming the container to containerViewId gives each instance its own brick container
        // id.
        view.findViewById<View>(R.id.addresses_brick_container)?.id = containerViewId
        return view
    }

    /**
     * Takes the fragment returned for index -1 unless its tag equals this one, and in that case
     * the one for -2. If that fragment is a FloxFragment, calling its onResume directly sets up
     * its tracking and back button again.
     */
    override fun onDestroy() {
        super.onDestroy()
        val parentFragmentManager = this.parentFragmentManager
        (parentFragmentManager.getFragmentAt(-1)
            ?.takeIf { it.tag != tag }
            ?: parentFragmentManager.getFragmentAt(-2))
            ?.let { it as? FloxFragment }?.onResume()
    }

    /**
     * The result goes to Flox subscribers through the event bus first, then to every
     * PermissionResultListener in this view tree.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        flox?.eventBus
            ?.post(OnPermissionResultEvent(requestCode, permissions, grantResults))
        view?.dispatchPermissionResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        // Without a Flox, only the base onResume runs and the tracking stays as it was.
        val flox = flox ?: return super.onResume()
        addressesFloxBehaviour.onResume()
        // Configure tracking for the current body, or disable it when the body has none
        behaviourCollection?.getBehaviour(AddressesAnalyticsBehaviour::class.java)
            ?.setTrackingInfo(
                bodyData?.screenName?.let { screenName ->
                    AddressesAnalyticsConfiguration(
                        flox,
                        screenName,
                        bodyData?.customDimensions.orEmpty(),
                        isCurrentBrick
                    )
                } ?: NoOpAnalyticsBehaviour.NO_OP
            )
        // The same rule as analytics: a drasavelPath gives a configurator with the body's
        // eventData (empty when null), and a missing path disables tracking.
        updatedDrasavelBehaviour?.setDrasavelConfiguration(
            bodyData?.drasavelPath?.let { path ->
                AddressesDrasavelConfigurator(
                    flox,
                    path,
                    bodyData?.eventData.orEmpty(),
                    isCurrentBrick
                )
            } ?: DontTrackDrasavelConfiguration
        )
        // Re-enable the ActionBar back button whenever a fragment with a header resumes
        headerBrick?.data?.standardHeader?.also {
            abstractActivity?.enableActionBarBack()
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same bundle used by onCreateView restores the behaviour, so saved state again takes
        // precedence over arguments.
        addressesFloxBehaviour.restoreState(buildFloxBundle(savedInstanceState))
        // Observes both the brick stored in the Flox under brickId and the brick resolved in
        // onCreateView.
        observeBrick(flox?.getBrick(brickId))
        observeBrick(brick)
        // With neither a status-bar nor a header brick there is no options menu and the top bars
        // are left unstyled.
        if (statusBarBrick == null && headerBrick == null) {
            setHasOptionsMenu(false)
        } else {
            setHasOptionsMenu(true)
            initTopBars()
        }
        // wrapContentHeight shrinks both the scroll view and the brick container to their content.
        if (bodyData?.wrapContentHeight == true) {
            view.findViewById<View>(R.id.addresses_flox_fragment_scroll_view)?.let {
                val params = it.layoutParams
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                it.layoutParams = params
            }
            view.findViewById<View>(containerViewId)?.let {
                val params = it.layoutParams
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                it.layoutParams = params
            }
        }
        // Focus is moved only on first creation; posting defers it until the view has been laid
        // out.
        if (savedInstanceState == null) {
            view.post { focusBrickView() }
        }
    }

    /**
     * Runs onBackPressed on every behaviour, then dispatches the body's events, or none when there
     * is no body.
     */
    fun resetFlox() {
        behaviourCollection?.forEach { it.onBackPressed() }
        flox?.dispatchEvents(bodyData?.events.orEmpty())
    }

    /**
     * Depth-first: a view that is both a listener and a ViewGroup is notified, and then its
     * children are too.
     */
    private fun View.dispatchPermissionResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        (this as? PermissionResultListener)?.onRequestPermissionsResult(
            requestCode, permissions, grantResults
        )
        (this as? ViewGroup)?.children?.forEach {
            it.dispatchPermissionResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * A non-null emission is rendered with flox.createView and shown. A null brick, or a null view
     * from createView, clears the overlay. The observer is bound to viewLifecycleOwner.
     */
    private fun observeBrick(brick: FloxBrick<*>?) {
        brick?.parentLiveData?.observe(viewLifecycleOwner) { brick ->
            brick?.let { flox?.createView(it) }?.run {
                showOverlay(this)
            } ?: clearOverlay()
        }
    }

    /**
     * Toggles the keyboard for the focus brick's view, scrolls it into view and focuses it. When
     * visible, it then fades out the gray overlay items of the FloxFragment returned for index -2.
     */
    private fun focusBrickView() {
        bodyData?.focusBrickId?.let {
            flox?.findBrickView(it)?.apply {
                context.toggleKeyboard(this)
                smoothScrollToView()
                requestFocus()
            }
        }
        if (isVisible) {
            parentFragmentManager.getFragmentAt(
                @Suppress("MagicNumber")
                -2
            )?.let { (it as? FloxFragment) }?.removeOverlayItemByTag(
                "GRAY_OVERLAY_TAG"
            )
        }
    }

    /**
     * Hides the keyboard and replaces any earlier overlay content with the given view.
     */
    fun showOverlay(view: View) {
        requireContext().hideKeyboard()
        overlay.apply {
            removeAllViews()
            addView(view)
        }
    }

    fun clearOverlay() {
        overlay.removeAllViews()
    }

    /**
     * Callers set a tag on the item if they want removeOverlayItemByTag to remove it later.
     */
    fun addOverlayItem(item: View) {
        overlayItemsContainer.addView(item)
    }

    /**
     * Returns the result of addressesFloxBehaviour.onBackPressed, so each call also runs that
     * behaviour's back handling.
     */
    fun isBehaviourReady() = addressesFloxBehaviour.onBackPressed()

    companion object {
        // The argument keys written here are the ones that buildFloxBundle and onCreateView read.
        fun newInstance(
            floxId: String,
            brickId: String,
            isFirstFragment: Boolean
        ) = FloxFragment().apply {
            arguments = bundleOf(
                "FLOX_ID_EXTRA" to floxId,
                "BRICK_ID_EXTRA" to brickId,
                "FIRST_FRAGMENT_EXTRA" to isFirstFragment
            )
        }
    }
}
