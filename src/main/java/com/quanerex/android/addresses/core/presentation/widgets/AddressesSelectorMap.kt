/*
 * A form input that lets the user pick coordinates by panning a map under a fixed pin, with a
 * header, a draggable footer, a legend and a tooltip. The first setMapCenter call starts the map
 * through initMap. When the map loads, startInitAnimation fades the tooltip and cover and animates
 * the footer into place, and moveCameraToInitialPosition then flies the camera and clears loading.
 * While loading is true, the touch overlay swallows every touch. After that, the first touch sets
 * hasUserMoved. The map state callback keeps currentCoordinates up to date, but value and
 * getSelectedCoordinates expose them only once hasUserMoved is true. hasUserMoved, initialized and
 * the map's own state travel through the saved state.
 */
package com.quanerex.android.addresses.core.presentation.widgets

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Lifecycle
import com.facebook.drawee.view.SimpleDraweeView
import app.gmslocation.ClientFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quanerex.android.addresses.core.framework.flox.bricks.data.CoordinatesData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.IconBrickData
import com.quanerex.android.addresses.core.presentation.view.core.FloxFragment
import com.quanerex.android.addresses.core.presentation.widgets.behaviours.TranslationDragBehaviour
import com.quanerex.android.addresses.core.presentation.widgets.extensions.ensureViewId
import com.quanerex.android.addresses.core.presentation.widgets.extensions.fadeIn
import com.quanerex.android.addresses.core.presentation.widgets.extensions.fadeOut
import com.quanerex.android.addresses.core.presentation.widgets.extensions.shake
import com.quanerex.android.andesui.snackbar.duration.AndesSnackbarDuration
import com.quanerex.android.andesui.snackbar.type.AndesSnackbarType
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.maps.MapLoadedCallback
import com.quanerex.android.maps.MapPoint
import com.quanerex.android.maps.MapStateCallback
import com.quanerex.android.maps.views.MapView
import com.quanerex.android.ui.widgets.MeliSpinner
import app.ui.fragmentManager
import app.ui.getFragmentAt
import app.addresses.mapPointToCoordinates
import app.maps.MapPointCollection
import app.maps.MapResourceIds
import res.AddressesDimens
import resources.R
import res.RowLayouts
import app.addresses2.AddressesSelectorMapSavedState
import snackbar.ConformitySnackbar
import app.form.Constraints

class AddressesSelectorMap @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr), StatefulView<AddressesSelectorMapSavedState>,
    FormInputView<CoordinatesData?>, AddressesLifecycleObserver, PermissionResultListener {
    /**
     * This block must stay above the requireViewById properties below. Kotlin runs initializers in
     * declaration order, so the layout has to be inflated before those lookups run.
     */
    init {
        // Gives this layout a view id through ensureViewId before the children are inflated into
        // it; later ConstraintSet calls clone and apply sets against this layout.
        id = ensureViewId()
        inflate(context, RowLayouts.addresses_selector_map, this)
    }

    /**
     * Guards setMapCenter so initMap runs only until it succeeds. It is also saved in state and
     * can be overridden through setInitialized.
     */
    private var initialized = false
    /**
     * The latest camera center reported by the map, whether or not the user moved it.
     * getCurrentCoordinates returns it as is, while getSelectedCoordinates hides it until
     * hasUserMoved.
     */
    private var currentCoordinates: CoordinatesData? = null
    /**
     * Starts as an empty but non-null TooltipData, so startInitAnimation fades the tooltip in
     * unless a caller sets null.
     */
    private var tooltipData: TooltipData? = TooltipData()
    private var legendTextAppearance: AddressesTextView.TextAppearance? = null
    private var onMapMoved: ((CoordinatesData) -> Unit)? = null
    private var onStartMovement: (() -> Unit)? = null
    private var onFinishMovement: (() -> Unit)? = null
    private var myLocationButtonVisible: Boolean = false
    private var footerScrollingEnabled: Boolean = true
    private var hapticOnRequiredErrorEnabled = true
    private var onLocationPermissionRequested: (() -> Unit)? = null
    private var onLocationPermissionGranted: (() -> Unit)? = null
    private var onMovedToMyLocation: (() -> Unit)? = null
    private var onLoaded: (() -> Unit)? = null
    override var errorMessages: Map<String, String>? = null
    override var constraints: Constraints? = null

    private val mapView = requireViewById<MapView>(R.id.map_view)
    private val mapCover = requireViewById<View>(R.id.map_cover)
    private val coordinatesInvisibleText = requireViewById<TextView>(R.id.coordinates_invisible_text)
    private val tooltip = requireViewById<AddressesTooltipView>(R.id.tooltip)
    /**
     * Nullable because removeSecondaryTooltip takes it out of the hierarchy and drops the
     * reference after the first camera move.
     */
    private var secondaryTooltip: AddressesTooltipView? =
        requireViewById(R.id.secondary_tooltip)
    private val pin = requireViewById<SimpleDraweeView>(R.id.pin)
    private val legendView = requireViewById<View>(R.id.map_legend)
    private val legendText = requireViewById<TextView>(R.id.map_legend_text)
    private val headerView = requireViewById<LinearLayout>(R.id.header)
    private val footerView = requireViewById<LinearLayout>(R.id.footer)
    private val footerSlimBar = requireViewById<View>(R.id.footer_slim_bar)
    private val myLocationButton = requireViewById<FloatingActionButton>(R.id.map_my_location_button)
    private val footerHiddenFading = requireViewById<View>(R.id.footer_hidden_fading)
    /**
     * Assigned in the second init block, because its lambdas read getFooterView and
     * hiddenFooterVisibleSize.
     */
    private val behaviours: TranslationDragBehaviour
    private val hiddenFooterVisibleSize by lazy { resources.getDimension(AddressesDimens.hidden_footer_visible_size) }
    /**
     * A getter rather than a stored value, because the footer height changes after layout and
     * after addFooterViews. For example, a height of 300px with a visible size of 40px gives
     * 260px.
     */
    private val closedFooterTranslationY get() = footerView.height.toFloat() - hiddenFooterVisibleSize
    private val shortAnimDuration by lazy { resources.getInteger(android.R.integer.config_shortAnimTime).toLong() }
    private val longAnimDuration by lazy { resources.getInteger(android.R.integer.config_longAnimTime).toLong() }
    private val loadingView: MeliSpinner

    /**
     * Lazy, so the location client is only created on the first fetchLastLocation call.
     */
    private val fusedLocationClient by lazy { ClientFactory.getFusedClient(context) }

    /**
     * Stays true until the initial camera animation finishes or is cancelled. It gates the touch
     * overlay and the fade-in branch of updateTooltip, and it is exposed as isLoading.
     */
    var loading = true
    /**
     * A non-null value is acted on at once: the exact string "MOVEMENT_REQUIRED_ERROR" shakes the
     * tooltip, passing the haptic flag, and any other string is shown as an error snackbar. Null
     * only stores the value, and setting the same message twice shows it twice.
     */
    override var error: String? = null
        set(value) {
            field = value
            value?.let {
                if (it == "MOVEMENT_REQUIRED_ERROR") {
                    tooltip.shake(hapticOnRequiredErrorEnabled)
                } else {
                    ConformitySnackbar(context, this, AndesSnackbarType.ERROR, it, AndesSnackbarDuration.NORMAL).show()
                }
            }
        }

    private val mapPointAdapter = MapPointAdapter()

    // Provides no map points of its own.
    private class MapPointAdapter: MapPointCollection<MapPoint>() {
        override fun getItemAt(position: Int): MapPoint? = null

        // Fixed at zero whatever setPoint has stored, so through these overrides the adapter lists
        // no items.
        override fun size(): Int {
            return 0
        }
    }

    /**
     * Written by every setMapCenter call before initMap runs, so it is set by the time the load
     * callback reaches moveCameraToInitialPosition. A null zoom later falls back to 14.
     */
    private lateinit var initialMapPosition: Pair<MapPoint, Float?>

    /**
     * Setting true fades a visible tooltip out. The flag decides whether coordinates are selected,
     * whether onMapMoved fires and whether the intro tooltip is shown.
     */
    private var hasUserMoved: Boolean = false
        set(value) {
            if (value && tooltip.isVisible)
                tooltip.fadeOut(longAnimDuration)
            field = value
        }

    init {
        // The first lambda clamps a drag translation into 0..closedFooterTranslationY: with a
        // closed value of 260, a drag to -20 gives 0 and a drag to 500 gives 260. The second maps
        // the hidden flag to the same closed offset, or to 0.
        behaviours = TranslationDragBehaviour(
            { translation -> translation.coerceAtLeast(0f).coerceAtMost(closedFooterTranslationY) },
            { hidden -> if (hidden) getFooterView().height - hiddenFooterVisibleSize else 0f }
        ).apply {
            attachTo(getFooterView())
            setSecondaryViews(myLocationButton, legendView)
            // The fade overlay appears as soon as a drag starts. At drag end it is faded out only
            // when the footer is not hidden, so it stays over a collapsed footer.
            setOnDragStart { footerHiddenFading.fadeIn(shortAnimDuration) }
            setOnDragEnd { hidden ->
                if (!hidden) footerHiddenFading.fadeOut(shortAnimDuration)
            }
        }
        loadingView = requireViewById(R.id.map_loading_view)

        // While the map is loading, touches are swallowed. Otherwise a touch marks the map as moved by the user,
        // clears the error and is forwarded to the map.
        requireViewById<View>(R.id.map_touch_overlay).setOnTouchListener { _, event ->
            if (!loading) {
                // Only the down event marks user movement and clears the error. Every event, up
                // and move included, is still forwarded to the map below.
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    hasUserMoved = true
                    error = null
                    onStartMovement?.invoke()
                } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                    onFinishMovement?.invoke()
                    performClick()
                }

                mapView.dispatchTouchEvent(event)
            }
            // Returning true consumes the event even while loading, so nothing under the overlay
            // receives it.
            true
        }
        // Called from init, so the state callback and the my-location click listener are in place
        // before any lifecycle event arrives.
        onStart()
    }

    /**
     * Does nothing when no fragment manager is available; initialized then stays false, so a later
     * setMapCenter call tries again. It also asks for location permission straight away.
     */
    private fun initMap(point: MapPoint) {
        context.fragmentManager?.let { fm ->
            initialized = true
            mapPointAdapter.setPoint(point)
            // Kept hidden until enableMyLocation confirms the permission.
            myLocationButton.visibility = GONE
            requestLocationPermission()

            mapView
                .setZoom(12f)
                .setMapPointAdapter(mapPointAdapter)
                .setMapStyle(MapResourceIds.mapResId)
                .setMapLoadedCallback(object : MapLoadedCallback {
                    override fun onMapLoaded() {
                        // Starts the init animations once the map has loaded.
                        startInitAnimation()
                        onLoaded?.invoke()
                        // Enables the my location puck if the permission is already granted.
                        enableMyLocation()
                    }
                })
                .init(fm)
        }
    }

    fun getCurrentCoordinates() = currentCoordinates

    /**
     * For example, latitude -34.6 and longitude -58.4 become the text "-34.6, -58.4", and null
     * clears the text.
     */
    private fun setCurrentCoordinates(value: CoordinatesData?) {
        currentCoordinates = value
        val coords = currentCoordinates
        // Mirrors the coordinates in an invisible text view.
        coordinatesInvisibleText.text = coords?.let { "${it.latitude}, ${it.longitude}" }
    }

    /**
     * Hides the spinner, then runs the cover fade either as the follow-up passed to the tooltip's
     * fadeIn, or at once when tooltipData is null or the user already moved.
     */
    private fun startInitAnimation() {
        val duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()

        val fadeOutSelectorRunnable = {
            val initiator = this

            mapCover.fadeOut(duration) {
                // Must be begun before applyTo so that the constraint change below is animated.
                // The camera move is chained to the end of that transition.
                TransitionManager.beginDelayedTransition(initiator, AutoTransition().apply {
                    setDuration(duration)
                    addListener(object : Transition.TransitionListener {
                        override fun onTransitionStart(transition: Transition) { }
                        override fun onTransitionPause(transition: Transition) { }
                        override fun onTransitionResume(transition: Transition) { }
                        override fun onTransitionCancel(transition: Transition) { }
                        override fun onTransitionEnd(transition: Transition) {
                            moveCameraToInitialPosition()
                        }
                    })
                })

                ConstraintSet()
                    .apply {
                        clone(initiator)

                        // Re-anchors the legend text's bottom to the footer's top, and the
                        // footer's bottom to the parent's bottom. The transition animates both
                        // moves.
                        clear(R.id.map_legend_text, ConstraintSet.TOP)
                        connect(R.id.map_legend_text, ConstraintSet.BOTTOM, R.id.footer, ConstraintSet.TOP)

                        clear(R.id.footer, ConstraintSet.TOP)
                        connect(R.id.footer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    }
                    .applyTo(initiator)
            }
        }

        loadingView.visibility = GONE

        if(tooltipData != null && !hasUserMoved) tooltip.fadeIn(shortAnimDuration, fadeOutSelectorRunnable)
        else fadeOutSelectorRunnable()
    }

    // Moves the camera to the initial position and places the tooltip above the pin
    private fun moveCameraToInitialPosition() {
        // Shows the secondary tooltip while the main one is made invisible, which keeps its size,
        // and re-anchored to the top. After a layout pass, positionTooltip places it above the
        // pin.
        if (tooltip.isVisible) {
            secondaryTooltip?.isVisible = true
            tooltip.isInvisible = true
            ConstraintSet().run {
                clone(this@AddressesSelectorMap)
                clear(tooltip.id, ConstraintSet.BOTTOM)
                connect(tooltip.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                applyTo(this@AddressesSelectorMap)
            }
            tooltip.post { positionTooltip() }
        }
        // Posted, so the secondary tooltip is removed after the pending tooltip positioning,
        // whether or not the tooltip was visible.
        post { removeSecondaryTooltip() }

        // The footer view with the legend is used when the legend is shown, so the offset is
        // measured from whichever footer view sits on top.
        val footerLayoutId = if (legendView.isVisible) {
            R.id.footer_with_legend
        } else {
            R.id.footer
        }

        // For example, a map height of 1600px and a footer top of 1200px give an offset of 400px.
        val verticalOffsetPixels = mapView.height - requireViewById<View>(footerLayoutId).top
        mapView.onVisibleAreaChanged(verticalOffsetPixels)

        initialMapPosition.let{
            mapView.animateCameraToLocation(it.first.latLng, it.second ?: 14f,
                resources.getInteger(android.R.integer.config_longAnimTime),
                object : GoogleMap.CancelableCallback {
                    override fun onFinish() {
                        // Cleared both on finish and on cancel, so touches become active even when
                        // the camera animation is interrupted.
                        loading = false
                    }

                    override fun onCancel() {
                        loading = false
                    }
                }
            )
        }
    }

    override val value: CoordinatesData? get() = getSelectedCoordinates()

    override val isLoading get() = loading

    /**
     * Bundles the map view's saved state with hasUserMoved and initialized.
     */
    override val state get() = AddressesSelectorMapSavedState(mapView.onSaveInstanceState(), hasUserMoved, initialized)

    override fun setState(state: AddressesSelectorMapSavedState) {
        // Restored first, so the coordinate callbacks after the re-center already know whether the
        // user had moved.
        hasUserMoved = state.hasUserMoved

        // Re-centers only when the saved view had been initialized and has map state. On a fresh
        // view, setMapCenter then runs initMap.
        if (state.isInitialized) state.mapState?.apply {
            target?.let { coordinates ->
                setMapCenter(
                    MapPoint(coordinates.latitude, coordinates.longitude),
                    bearing
                )
            }
        }

        mapView.onRestoreInstanceState(state.mapState)
    }

    // Moves the camera to the device's last known location.
    @SuppressLint("MissingPermission")
    private fun fetchLastLocation() {
        // A null last location is ignored. Otherwise hasUserMoved is set, so this location counts
        // as a selection, and the camera flies to it at zoom 18.
        fusedLocationClient.lastLocation.addOnSuccessListener { location ->
            location?.let {
                hasUserMoved = true
                error = null
                // Once our location was updated programmatically, the property 'hasUserMoved' is set to true.
                mapView.animateCameraToLocation(
                    LatLng(
                        location.latitude,
                        location.longitude
                    ), 18f
                )
                onMovedToMyLocation?.invoke()
            }
        }
    }

    fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    @SuppressLint("MissingPermission")
    fun enableMyLocation() {
        // Without the fine location permission it returns early, so the button stays hidden and
        // the location layer stays off.
        if(!hasLocationPermission()) return
        myLocationButton.visibility = VISIBLE
        mapView.setMyLocationEnabled(true)
        // Turns off the map's built-in location button, because the floating button above handles
        // the action.
        mapView.uiSettings?.isMyLocationButtonEnabled = false
    }

    private fun onMyLocationClicked() {
        if (hasLocationPermission()) {
            fetchLastLocation()
        }
    }

    /**
     * Requests the permission only when the fragment found is a FloxFragment. Request code 99 must
     * match the check in onRequestPermissionsResult, and the callback fires even when no request
     * was made.
     */
    fun requestLocationPermission() {
        context.fragmentManager
            ?.getFragmentAt(-1)
            ?.let { it as? FloxFragment }
            ?.requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                99
            )
        onLocationPermissionRequested?.invoke()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // getOrNull handles an empty result array, as from a cancelled request, which then does
        // nothing. The location layer is enabled 500 ms after the grant.
        if (grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED
            && requestCode == 99) {
            postDelayed({ enableMyLocation() }, 500)
            onLocationPermissionGranted?.invoke()
        }
    }

    override fun validate(flox: Flox, isSubmission: Boolean) = super.validate(flox, isSubmission)

    override fun resetValidation() {
        super.resetValidation()
    }

    /**
     * Installs a callback that notifies onMapMoved only after the user moved. onStop swaps in one
     * that only tracks coordinates.
     */
    override fun onStart() {
        // Keeps the coordinates under the pin up to date while the camera moves.
        mapView.setMapStateCallback(object : MapStateCallback {
            override fun onMapStateChanged(position: MapPoint) {
                val coordinates = position.mapPointToCoordinates()
                setCurrentCoordinates(coordinates)

                if (hasUserMoved) {
                    onMapMoved?.invoke(coordinates)
                }
            }
        })
        // We manage the events related to the user's location.
        myLocationButton.setOnClickListener { onMyLocationClicked() }
    }

    override fun onStop() {
        mapView.setMapStateCallback(object : MapStateCallback {
            override fun onMapStateChanged(position: MapPoint) {
                setCurrentCoordinates(position.mapPointToCoordinates())
            }
        })
    }

    override fun onRestore(savedInstanceState: Bundle) {
        super<StatefulView>.onRestore(savedInstanceState)
    }

    override fun onSave(outState: Bundle) {
        super<StatefulView>.onSave(outState)
    }

    /**
     * Sets the center of the map camera.
     * - Sets the initial position of the pin only the first time
     */
    fun setMapCenter(mapCenter: MapPoint, zoom: Float?) {
        initialMapPosition = mapCenter to zoom

        // Before initialization this starts the map. After it, the adapter point is replaced and
        // the zoom changes only when one is given; for example, setMapCenter(p, null) keeps the
        // current zoom.
        if (!initialized) initMap(mapCenter)
        else {
            mapPointAdapter.setPoint(mapCenter)
            mapView.notifyDataSetChanged()
            zoom?.let { mapView.setZoom(it) }
        }
    }

    fun getLegend() = legendText.text?.toString()
    fun setLegend(value: String?) {
        legendText.text = value
        // Null or an empty string hides the legend, which also switches the footer view used for
        // the visible-area offset.
        legendView.visibility = if (value.isNullOrEmpty()) GONE else VISIBLE
    }

    override fun onCreate() { super<AddressesLifecycleObserver>.onCreate() }

    override fun onDestroy() { super<AddressesLifecycleObserver>.onDestroy() }

    override fun onResume() { super.onResume() }

    override fun onPause() { super.onPause() }

    override fun observeLifecycle(lifecycle: Lifecycle) {
        super<AddressesLifecycleObserver>.observeLifecycle(lifecycle)
    }

    /**
     * Setting false makes the next setMapCenter call run initMap again.
     */
    fun setInitialized(value: Boolean) {
        initialized = value
    }

    fun getTooltipData(): TooltipData? = tooltipData
    /**
     * Updates both tooltips, because the secondary one is still attached until the first camera
     * move.
     */
    fun setTooltipData(value: TooltipData?) {
        tooltipData = value
        updateTooltip(tooltip, value)
        updateTooltip(secondaryTooltip, value)
    }

    fun getFooterView() = footerView
    fun getHeaderView() = headerView

    /**
     * Null data blanks both texts. The view fades in when hidden, not loading and given data, and
     * becomes gone when visible while loading or when the data is null.
     */
    private fun updateTooltip(tooltipView: AddressesTooltipView?, data: TooltipData?) {
        tooltipView?.apply {
            title = data?.title ?: ""
            text = data?.text ?: ""

            if (!isVisible && !loading && data != null) {
                fadeIn(longAnimDuration)
            } else if (isVisible && (loading || data == null)) isGone = true
        }
    }

    fun setMyLocationButtonVisible(visible: Boolean) {
        myLocationButtonVisible = visible
        myLocationButton.visibility = if(visible) VISIBLE else GONE
    }

    fun setFooterScrollingEnabled(value: Boolean) {
        footerScrollingEnabled = value
        behaviours.setEnabled(value)
    }

    fun setHapticOnRequiredErrorEnabled(hapticOnRequiredErrorEnabled: Boolean) {
        this.hapticOnRequiredErrorEnabled = hapticOnRequiredErrorEnabled
    }

    fun getLegendTextAppearance() = legendTextAppearance
    fun setLegendTextAppearance(textAppearance: AddressesTextView.TextAppearance?) {
        // A null appearance is ignored, keeping the previous style.
        if (textAppearance == null) return
        legendTextAppearance = textAppearance
        TextViewCompat.setTextAppearance(legendText, textAppearance.style)
    }

    /**
     * Returns null without loading anything when the icon name or type is null.
     */
    fun loadPinIcon(iconBrickData: IconBrickData): Unit? =
        iconBrickData.name?.let { iconName ->
            iconBrickData.type?.loadInto(iconName, pin)
        }

    fun resetFooterPosition() {
        // A translation of 0 shows the footer fully, while collapseFooter leaves only the
        // hidden-footer strip visible.
        behaviours.translateTo(0f)
    }

    fun collapseFooter() {
        behaviours.translateTo(closedFooterTranslationY)
    }

    fun getOnMapMoved() = onMapMoved
    fun setOnMapMoved(callback: ((CoordinatesData) -> Unit)?) {
        onMapMoved = callback
    }

    fun getOnStartMovement() = onStartMovement
    fun setOnStartMovement(callback: (() -> Unit)?) {
        onStartMovement = callback
    }

    fun getOnFinishMovement() = onFinishMovement
    fun setOnFinishMovement(callback: (() -> Unit)?) {
        onFinishMovement = callback
    }

    fun getOnLoaded() = onLoaded
    fun setOnLoaded(value: (() -> Unit)?) {
        onLoaded = value
    }

    fun getOnLocationPermissionRequested() = onLocationPermissionRequested
    fun setOnLocationPermissionRequested(value: (() -> Unit)?) {
        onLocationPermissionRequested = value
    }

    fun getOnLocationPermissionGranted() = onLocationPermissionGranted
    fun setOnLocationPermissionGranted(value: (() -> Unit)?) {
        onLocationPermissionGranted = value
    }

    fun getOnMovedToMyLocation() = onMovedToMyLocation
    fun setOnMovedToMyLocation(value: (() -> Unit)?) {
        onMovedToMyLocation = value
    }

    fun getFooterSlimBar() = footerSlimBar

    /**
     * Coordinates count as chosen only after a user touch or a my-location move; before that,
     * value reports null.
     */
    fun getSelectedCoordinates(): CoordinatesData? = if (hasUserMoved) currentCoordinates else null

    fun addHeaderViews(headerViews: List<View>) {
        headerViews.forEach { headerView.addView(it) }
    }

    fun setHeaderBackgroundColor(@ColorInt backgroundColor: Int) {
        headerView.setBackgroundColor(backgroundColor)
    }

    fun addFooterViews(footerViews: List<View>) {
        footerViews.forEach { footerView.addView(it) }
    }

    private fun removeSecondaryTooltip() {
        removeView(secondaryTooltip)
        secondaryTooltip = null
    }

    private fun positionTooltip() {
        // For example, a pin top of 800 and a tooltip height of 120 put the tooltip at y 680.
        tooltip.y = pin.top - tooltip.height.toFloat()
        tooltip.isVisible = true
    }

    data class TooltipData(
        val title: String? = null,
        val text: String? = null
    ) {
        /**
         * Blank strings count as empty: a title of " " with a null text gives false.
         */
        fun isNotEmpty() = !title.isNullOrBlank() || !text.isNullOrBlank()
    }

    companion object
}
