/*
 * Hosts Flox-driven content inside an activity, keeping one Flox instance, looked up by floxId,
 * tied to the activity lifecycle. onCreate reads the ids from the saved bundle or from the intent
 * extras and ensures a container brick id exists. onActivityCreated dispatches the first event,
 * renders the container and sticky-bottom bricks into their placeholders, and starts observing the
 * container brick's live data to show or clear an overlay. onResume registers for notifications
 * and onPause unregisters. onSaveInstanceState writes the same keys that restoreState reads back.
 */
package com.quanerex.android.flox.engine

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import behaviours.ActivityBehaviour
import com.google.gson.internal.LinkedTreeMap
import com.quanerex.android.flox.engine.behaviours.BrickSource
import com.quanerex.android.flox.engine.behaviours.FloxTrackable
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.flox_models.HeaderBrickData
import com.quanerex.android.flox.engine.flox_models.StickyBottomViewBrickData
import com.quanerex.android.flox.engine.storage.FloxStorage
import com.quanerex.android.flox.engine.tracking.FloxTracking
import com.quanerex.android.flox.engine.view_builders.ReloadListener
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.tracking2.AppMonitoringTracker
import app.tracking2.EventBuffer
import flox.support.DefaultFloxProvider
import flox.support.FloxCoroutineScope
import flox.support.FloxProvider
import flox.support.LocalStorageHelper
import de.greenrobot.event.EventBus
import flox.support.getBrick
import navigation.FloxNavigationHelper

/**
 * The container placeholder is a view id that receives the rendered container brick. The
 * sticky-bottom placeholder may be null, and then no sticky view is ever rendered. The provider
 * resolves the Flox for each id and activity pair.
 */
class FloxBehaviour(
    private val floxContainerPlaceholder: Int,
    private val floxStickyBottomViewPlaceholder: Int?,
    private val tempFloxInstanceProvider: FloxProvider = DefaultFloxProvider()
) :
    ActivityBehaviour(), ReloadListener, BrickSource, FloxTrackable {

    /**
     * Resolves container, header and sticky-bottom bricks out of a Flox by brick id.
     */
    private val containerService = FloxBrickFinder()
    private var featureFlagChecker: FeatureFlagChecker = FeatureFlagChecker

    constructor(
        floxContainerPlaceholder: Int,
        floxFooterPlaceholder: Int
    ) : this(floxContainerPlaceholder, floxFooterPlaceholder, DefaultFloxProvider())

    constructor(
        floxContainerPlaceholder: Int
    ) : this(floxContainerPlaceholder, null, DefaultFloxProvider())

    /**
     * Only restored from a bundle; when true, onBackPressed removes this Flox from FloxCache.
     */
    private var floxFirstActivity = false
    override var tracking: FloxTracking? = null

    override var floxId: String? = null
    private var floxModule: String? = null
    private var trackModule: String? = null
    private var mode: String? = null
    private var containerBrickId: String? = null
    private var localStorageHelper: LocalStorageHelper? = null
    /**
     * Stays 0 until setFloxOverlayPlaceholder is called, so showOverlay and clearOverlay depend on
     * that call happening first.
     */
    private var floxOverlayPlaceholder = 0

    companion object

    private var eventTracker: EventBuffer? = null

    /**
     * Runs on the IO dispatcher; onDestroy cancels it after the final flush, so nothing can be
     * launched on it afterwards.
     */
    private var floxCoroutine: FloxCoroutineScope = FloxCoroutineScope(Dispatchers.IO)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let { eventTracker = AppMonitoringTracker.getOrCreate(it) }

        // A saved bundle takes priority; intent extras are read with the same keys only on a fresh
        // start.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        } else {
            activity?.let {
                it.intent?.let { intent -> intent.extras?.let { restoreState(it) } }
            }
            val currentActivity = activity
            val flox = if (currentActivity != null) {
                // If the provider has no Flox for the id, onCreate returns here, and the tracking
                // context is never set.
                tempFloxInstanceProvider.getFlox(floxId ?: "", currentActivity) ?: return
            } else null
            // With no container id from either source, a root brick "flox_first_brick" of type
            // "flox_empty" is installed and made current, so later lookups by containerBrickId
            // resolve.
            if (TextUtils.isEmpty(containerBrickId)) {
                containerBrickId = "flox_first_brick"
                flox?.setRootBricks(listOf(
                    FloxBrick.FloxBrickBuilder<Unit>().build(
                        "flox_first_brick",
                        "flox_empty"
                    )
                ))
                flox?.setCurrentBrick(containerBrickId)
            }
        }
        updateTrackingContext()
    }

    /**
     * Needs an attached activity because of activity!!. The feature flag, off by default, decides
     * whether the restored Flox gets the new activity as its context.
     */
    private fun restoreState(savedInstanceState: Bundle) {
        restoreFloxInstance(
            savedInstanceState,
            FeatureFlagChecker.isFeatureEnabled(
                activity!!,
                "flox_set_context_after_restore_flox_config",
                false
            )
        )
        mode = savedInstanceState.getString("MODE")
        containerBrickId = savedInstanceState.getString("FLOX_CONTAINER_BRICK_KEY")
        tracking = savedInstanceState.getSerializable("FLOX_TRACKING") as? FloxTracking
        floxFirstActivity = savedInstanceState.getBoolean("FLOX_FIRST_ACTIVITY")
    }

    /**
     * The ids are assigned before the cache lookup, so they stay set even when the lookup fails
     * and the activity is finished.
     */
    private fun restoreFloxInstance(savedInstanceState: Bundle, isFeatureActive: Boolean) {
        floxId = savedInstanceState.getString("FLOX_ID")
        floxModule = savedInstanceState.getString("FLOX_MODULE")
        trackModule = savedInstanceState.getString("FLOX_TRACK_MODULE")
        if (isFeatureActive) {
            val floxInstance =
                FloxCache.getInstance().restoreFlox(savedInstanceState, floxId) ?: run {
                    // In the flag branch this return skips updateContext, which cannot run without
                    // an instance.
                    activity?.finish()
                    return
                }
            activity?.let { floxInstance.updateContext(it) }
        } else FloxCache.getInstance().restoreFlox(savedInstanceState, floxId) ?: run {
            activity?.finish()
        }
    }

    private fun fetchStickyBottomViewBrick(): FloxBrick<StickyBottomViewBrickData>? {
        val flox = getCurrentFlox()
        return containerService.getStickyBottomViewBrickById(flox, brickId)
    }

    private fun applyContainerBackground(flox: Flox?) {
        if (!TextUtils.isEmpty(containerBrickId)) {
            val data = flox?.getBrick(containerBrickId)?.data as? LinkedTreeMap<*, *>
            // Returns when the container brick has no background_color entry.
            val background = data?.get("background_color") as String? ?: return
            if (!TextUtils.isEmpty(background)) {
                val root = activity?.findViewById<FrameLayout>(android.R.id.content)
                try {
                    // Accepts strings such as "#FF0000". A malformed value throws
                    // IllegalArgumentException, which is only logged, so the background stays
                    // unchanged.
                    val color = Color.parseColor(background)
                    root?.setBackgroundColor(color)
                } catch (exception: IllegalArgumentException) {
                    Log.i("FloxBehaviour", "invalid background_color of container brick")
                }
            }
        }
    }

    private fun renderContainerBrick(activity: Activity?, brick: FloxBrick<*>) {
        tempFloxInstanceProvider.getFlox(floxId ?: "", activity as Context)?.let { flox ->
            flox.createView(brick)?.let { view ->
                activity.findViewById<ViewGroup>(floxContainerPlaceholder)?.let {
                    // Clearing first keeps exactly one rendered view in the placeholder across
                    // repeated renders.
                    it.removeAllViews()
                    it.addView(view)
                }
            }
        }
    }

    fun getContainerBrick(): FloxBrick<*>? {
        val flox = tempFloxInstanceProvider.getFlox(floxId ?: "", activity!!)
        return containerService.getResolvedBrick(flox, containerBrickId)
    }

    override fun onBackPressed(): Boolean {
        // Drops the cached Flox before the default back handling runs.
        if (floxFirstActivity) FloxCache.getInstance().removeFlox(floxId)
        return super.onBackPressed()
    }

    fun getHeaderBrick(): FloxBrick<HeaderBrickData>? {
        val currentActivity = activity ?: return null
        val flox = tempFloxInstanceProvider.getFlox(floxId ?: "", currentActivity) ?: return null
        return containerService.getHeaderBrickById(flox, containerBrickId)
    }

    override fun onDestroy() {
        activity?.let { currentActivity ->
            getBrick(floxId ?: "", brickId ?: "", currentActivity)?.clearListeners()
        }

        // The flush runs asynchronously, so super.onDestroy may finish before it completes. siteId
        // throws if both trackModule and floxModule are null.
        floxCoroutine.launch {
            eventTracker?.flush(siteId)
            eventTracker?.clear()
            eventTracker = null
            floxCoroutine.cancel()
        }

        super.onDestroy()
    }

    /**
     * Builds a FloxNavigationHelper from the module, id, activity and the Flox's crash context and
     * track module, and installs it as the Flox's tracker.
     */
    fun updateTrackingContext() {
        val currentActivity = activity ?: return
        val flox = tempFloxInstanceProvider.getFlox(floxId ?: "", currentActivity)
        val trackingContext = FloxNavigationHelper()
        trackingContext.setModule(floxModule)
        trackingContext.setFloxId(floxId)
        trackingContext.setContext(currentActivity)
        trackingContext.setCrashContext(flox?.crashContext)
        trackingContext.setTrackModule(flox?.trackModule)
        flox?.setTracker(trackingContext)
    }

    fun setupBricks() {
        val containerBrick = getContainerBrick()
        if (containerBrick != null) {
            renderContainerBrick(activity, containerBrick)
            // Two listeners are set. The secondary one is this behaviour, whose onReload rebuilds
            // everything. The primary one re-renders the brick object captured at setup time and
            // refreshes the action bar.
            getBrick(activity!!)!!.let { brick ->
                brick.secondaryReloadListener = this@FloxBehaviour
                // Re-render the container brick whenever it reloads
                brick.reloadListener = object : ReloadListener {
                    override fun onReload(brick: FloxBrick<*>) {
                        renderContainerBrick(activity, containerBrick)
                        updateActionBar()
                    }
                }
            }
        }

        // Rendered independently of the container, so a sticky bottom view can appear even without
        // a container brick.
        val footerBrick = fetchStickyBottomViewBrick()
        if (footerBrick != null) renderStickyBottomView(activity, footerBrick)
    }

    fun updateActionBar() {
        activity?.apply {
            supportActionBar?.apply {
                // The action bar is visible exactly when a header brick resolves for the container
                // id.
                if (getHeaderBrick() != null) {
                    show()
                    invalidateOptionsMenu()
                } else hide()
            }
        }
    }

    override fun onActivityCreated(outState: Bundle?) {
        super.onActivityCreated(outState)

        val floxModule = floxModule

        if (floxModule != null) {
            getLocalStorageHelper()?.setModuleName(floxModule)
        }

        val flox = tempFloxInstanceProvider.getFlox(floxId ?: "", activity!!) ?: return
        // The parameter is the saved state. The FIRST_EVENT extra is dispatched only on a fresh
        // creation, so a restore does not replay it.
        if (outState == null) {
            val event =
                activity?.intent?.extras?.getSerializable("FIRST_EVENT") as? FloxEvent<*>?
            event?.let { flox.dispatchEvent(it) }
        }
        setupBricks()
        context?.let {
            // This flag defaults to true, unlike the restore flag.
            if (featureFlagChecker.isFeatureEnabled(
                    it,
                    "is_container_background_enabled",
                    true
                )
            ) {
                applyContainerBackground(flox)
            }
        }

        // Observing happens after setupBricks, so the brick whose live data is observed is the one
        // already rendered.
        observeContainerBrick()
        flox.configureActionBar()
    }

    fun renderStickyBottomView(
        activity: Activity?,
        stickyBottomViewBrick: FloxBrick<StickyBottomViewBrickData>
    ) {
        tempFloxInstanceProvider.getFlox(floxId ?: "", activity as Context)?.let { flox ->
            stickyBottomViewBrick.data?.let { data ->
                flox.createView(getStickyBrick(data))?.let { view ->
                    activity.findViewById<ViewGroup>(floxStickyBottomViewPlaceholder ?: return)?.let {
                        it.removeAllViews()
                        it.addView(view)
                        // Made visible only after a view has been added.
                        it.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    fun getStickyBrick(data: StickyBottomViewBrickData): FloxBrick<*> {
        // Throws if the sticky data carries no brick.
        return data.brick!!
    }

    fun showOverlay(overlayView: View?) {
        activity?.let {
            val container = it.findViewById<ViewGroup>(floxOverlayPlaceholder)
            container?.removeAllViews()
            container?.addView(overlayView)
            container?.visibility = View.VISIBLE
        }
    }

    fun clearOverlay() {
        activity?.let {
            val container = it.findViewById<ViewGroup>(floxOverlayPlaceholder)
            container?.removeAllViews()
            // GONE removes the overlay container from layout as well as hiding it.
            container?.visibility = View.GONE
        }
    }

    override fun onResume() {
        val flox = getCurrentFlox() ?: return
        // Resets the Flox's current brick to this screen's container, since other screens may have
        // changed it.
        flox.setCurrentBrick(containerBrickId)
        // Registers on every resume; onPause unregisters, so the handler only holds foreground
        // behaviours.
        registerNotifications(flox)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val flox = tempFloxInstanceProvider.getFlox(floxId ?: "", activity!!)
        outState.putString("FLOX_ID", floxId)
        outState.putString("FLOX_MODULE", floxModule)
        outState.putString("FLOX_CONTAINER_BRICK_KEY", containerBrickId)
        outState.putSerializable("FLOX_TRACKING", tracking)
        outState.putString("MODE", mode)
        flox?.let {
            outState.putString("FLOX_CRASH_CONTEXT", it.crashContext)
            outState.putString("FLOX_TRACK_MODULE", it.trackModule)
        }
        outState.putBoolean("FLOX_FIRST_ACTIVITY", floxFirstActivity)
        // Stores the Flox itself under its id as key, which the FloxCache.restoreFlox call
        // receives along with the bundle.
        outState.putSerializable(floxId, flox)
    }

    override fun onReload(reloadedBrick: FloxBrick<*>) {
        activity ?: return
        // Reloads of other bricks are ignored; only the container triggers a full rebuild.
        if (containerBrickId == reloadedBrick.id) {
            setupBricks()
            updateActionBar()
            observeContainerBrick()
        }
    }

    fun observeContainerBrick() {
        getBrick(activity!!)?.let { observeBrick(it) }
    }

    fun observeBrick(brick: FloxBrick<*>) {
        val liveData = brick.parentLiveData
        // Attach an observer only while the live data has none
        if (liveData != null && !liveData.hasObservers()) {
            activity?.let { ac ->
                createBrickObserver()?.let { liveData.observe(ac, it) }
            }
        }
    }

    override val brickId: String?
        get() = containerBrickId

    private fun getCurrentFlox(): Flox? = (activity?.let { getFlox(it) } ?: flox)

    private fun registerNotifications(flox: Flox) {
        flox.notificationHandler.apply {
            registerBehaviour(this@FloxBehaviour)
            // The posted map is forwarded only when it is a mutable map
            dispatchNotifications(floxId, containerBrickId, EventBus.getDefault().getStickyEvent(HashMap::class.java) as? MutableMap<String, Any>)
        }
    }

    /**
     * Uses the onEvent name under which greenrobot EventBus delivers posted events, and forwards
     * the map for the current ids.
     */
    fun onEvent(map: Map<String, Any>?) {
        getCurrentFlox()?.notificationHandler?.dispatchNotifications(floxId, containerBrickId, map)
    }

    /**
     * Prefers the track module restored from state and falls back to the Flox module.
     */
    override val siteId: String
        get() = trackModule ?: floxModule!!

    fun getMode() = mode

    override val storage: FloxStorage<*>?
        get() = tempFloxInstanceProvider.getFlox(floxId ?: "", activity!!)?.storage

    fun setLocalStorageHelper(storageHelper: LocalStorageHelper?) {
        localStorageHelper = storageHelper
    }

    fun getLocalStorageHelper(): LocalStorageHelper? = localStorageHelper

    fun setFloxOverlayPlaceholder(placeholder: Int) {
        floxOverlayPlaceholder = placeholder
    }

    fun createBrickObserver(): Observer<FloxBrick<*>>? {
        val model = getCurrentFlox() ?: return null
        // Captures the Flox at creation time. A null emission clears the overlay, and any other
        // emission renders that brick as the overlay.
        return Observer<FloxBrick<*>> { brick ->
            if (brick == null) clearOverlay()
            else showOverlay(model.createView(brick))
        }
    }

    override fun onPause() {
        // Mirrors registerNotifications so the handler stops dispatching to this behaviour while
        // it is paused.
        getCurrentFlox()?.notificationHandler?.unregisterBehaviour(this)
    }
}
