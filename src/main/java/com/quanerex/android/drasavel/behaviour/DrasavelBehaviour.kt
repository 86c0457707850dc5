/*
 * Tracks an activity's screen views and back presses, driven by activity lifecycle callbacks.
 * onCreate captures the track mode, and onStart builds a view track through startTrack. It then
 * lets the configuration customize that track and sends it unless the mode is DEFERRED, while
 * onBackPressed either aborts an already sent track or emits a back event. The current builder,
 * intent hash, rotation flag and configuration are shared state, saved to and restored from the
 * instance-state Bundle so that a rotation does not produce a second view track. Separately,
 * onResume emits an app-open event when more than 24 whole hours have passed since the last stored
 * open.
 */
package com.quanerex.android.drasavel.behaviour

import appconfig.AppConfigHolder
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.support.UriFragmentDecoder
import behaviours.ActivityBehaviour
import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackBuilder
import com.quanerex.android.drasavel.TrackMode
import com.quanerex.android.drasavel.utils.TrackingLogger
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DrasavelBehaviour : ActivityBehaviour {

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Optional settings; when absent, tracking is enabled, the mode is NORMAL and no customization
     * runs.
     */
    private var configuration: DrasavelBehaviourConfiguration? = null

    /**
     * True when the last save happened during an orientation change; while it is set, shouldTrack
     * returns false and the recreated activity does not send a view again.
     */
    private var rotated: Boolean = false
    /**
     * The latest view track; an unsent one blocks startTrack from building a new one.
     */
    private var trackBuilder: TrackBuilder? = null
    /**
     * Hash of the activity intent seen at the last read of activityIntent, used to detect a start
     * with the same intent.
     */
    private var lastIntentHash: Int = 0
    /**
     * Mode captured in onCreate, consumed by the first onStart and then cleared.
     */
    private var trackMode: TrackMode? = null


    /**
     * Each read wraps the current context in a new WeakReference.
     */
    val contextReference: WeakReference<Context>
        get() = WeakReference(context)

    /**
     * Custom way to create recurrent tracks (page, start, etc)
     */

    private fun startTrack(trackMode: TrackMode?) {
        // An unsent builder (for example a DEFERRED one) stays pending rather than being replaced
        // by a new track.
        if (trackBuilder != null && !trackBuilder!!.isTrackSent()) {
            return
        }

        var sentAgain = false

        val previousIntentHash = lastIntentHash
        // Reading the intent also refreshes lastIntentHash
        val intentHash = if (activityIntent != null) activityIntent?.hashCode() ?: 0 else 0
        // sent_again is true when the intent is unchanged and the previous track was already sent,
        // for example when the activity starts again after returning from another screen.
        if (previousIntentHash == intentHash &&
            trackBuilder != null && trackBuilder!!.isTrackSent()) {
            sentAgain = true
        }

        trackBuilder = Drasavel.viewBuilder()
        val mode = trackMode ?: getTrackMode()
        trackBuilder?.setMode(mode)
        trackBuilder?.addMetric("sent_again", sentAgain)
        trackBuilder?.setViewContext(getSiteId())
        trackBuilder?.addMetric("referrer", resolveReferrer())

        // When the intent has data, its decoded fragment and the data URI itself are added to the
        // track.
        activityIntent?.let { activityIntent ->
            UriFragmentDecoder.getDecodedFragment(activityIntent.data)?.let {
                trackBuilder?.setFragment(it)
            }
            trackBuilder?.addNestedUrl(activityIntent.data)
        }
    }

    /**
     * A configured callback takes precedence; without one, a fallback path naming this class is
     * set, but only if the track has no path yet.
     */
    private fun customizeTrack(track: TrackBuilder) {
        val onCustomizeTrack = getCustomizeTrack()
        if (onCustomizeTrack != null) {
            onCustomizeTrack.customize(track)
        } else if (track.getPath() == null) {
            track.setPath("/unknown/" + DrasavelBehaviour::class.java.name)
        }
    }

    /**
     * Returns null when there is no activity or intent, or when the referrer matches none of the
     * cases below.
     */
    @Synchronized private fun resolveReferrer(): String? {
        var referralSource: String? = null
        activity?.let {
            activityIntent?.let { activityIntent ->

                val referrer: Uri? = ReferrerHelper.getReferrer(it)

                // Web referrers: one search host becomes the label "google"; hosts not starting
                // with the two listed prefixes are reported by host alone; hosts that do start
                // with them keep the full URI string.
                if (referrer != null && referrer.host != null) {
                    if (TextUtils.equals(referrer.scheme, "http") || TextUtils.equals(
                            referrer.scheme,
                            "https"
                        )) {
                        referralSource =
                            if (TextUtils.equals(referrer.host, "www.google.com")) "google" else if (
                                !(referrer.host!!.startsWith("www.quanerex.com")) &&
                                !(referrer.host!!.startsWith("www.mercadolivre.com"))
                            ) referrer.host else referrer.toString()
                        return@let
                    }

                    // App referrers report the package in the host part, except hosts containing
                    // the excluded word; the search app's package is mapped to "google" to match
                    // the web case.
                    if (TextUtils.equals(referrer.scheme, "android-app") && !(referrer.host!!
                            .contains(
                                "mercadolibre"
                            ))) {
                        referralSource = referrer.host

                        if (TextUtils.equals(
                                referralSource,
                                "com.google.android.googlequicksearchbox"
                            )) {
                            referralSource = "google"
                        }

                        return@let
                    }
                }

                if (!TextUtils.equals(activityIntent.data?.scheme, "meli")) {
                    return@let
                }
            }
        }

        return referralSource
    }

    /**
     * @return siteId from the configuration, or the app's site id
     */
    private fun getSiteId(): String {
        // Without a context the configuration cannot be asked, so "unknown" is returned directly;
        // otherwise the configured site id, then the app config site name, then "unknown".
        val currentContext = context ?: return "unknown"
        return configuration?.getSiteId(currentContext) ?: AppConfigHolder.config.site?.name ?: "unknown"
    }

    private fun getTrackMode(): TrackMode = configuration?.trackMode ?: TrackMode.NORMAL

    /**
     * Replaces the builder only when the Bundle holds one, which happens only for a track that was
     * unsent at save time.
     */
    fun restoreTrackBuilder(savedInstanceState: Bundle) {
        if (savedInstanceState.containsKey(TRACK_BUILDER_KEY)) {
            trackBuilder = savedInstanceState.getSerializable(TRACK_BUILDER_KEY) as TrackBuilder?
        }
    }

    /**
     * If the current track was already sent it is customized and aborted; otherwise a separate
     * back event is built, customized and sent. Always returns false.
     */
    override fun onBackPressed(): Boolean {
        if (shouldTrack()) {

            if (trackBuilder != null && trackBuilder!!.isTrackSent()) {
               trackBuilder?.let {
                   customizeTrack(it)
                   it.abort()
               }
            } else {
                val event = Drasavel.eventBuilder()
                customizeTrack(event)
                event.back()
            }
        }
        return false

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Starts with no known intent, so the first startTrack cannot mark sent_again.
        lastIntentHash = 0
        trackMode = getTrackMode()
        if (Drasavel.getInstance().eventService != null && contextReference != null) {
            Drasavel.getInstance().eventService.contextRef = contextReference
        }
        savedInstanceState?.let {
            // Restores the rotation flag so the onStart after a rotation skips tracking.
            rotated = it.getBoolean(ROTATED_KEY, false)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops the configuration and builder together with the activity.
        configuration = null
        trackBuilder = null
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        this.rotated = savedInstanceState.getBoolean(ROTATED_KEY, false)

        // A failure to deserialize the builder is logged, and restoring the hash and configuration
        // still goes on.
        try {
            restoreTrackBuilder(savedInstanceState)
        }
        catch (exception: Exception) {
            TrackingLogger.logError("Error retreiving drasavel track builder", exception)
        }

        this.lastIntentHash = savedInstanceState.getInt(LAST_INTENT_HASH_KEY)

        if (savedInstanceState.containsKey(CONFIGURATION_KEY)) {
            this.configuration = savedInstanceState.getSerializable(CONFIGURATION_KEY) as DrasavelBehaviourConfiguration?
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // rotated is true only when the orientation bit is among the pending configuration
        // changes; any other reason for saving stores false.
        rotated = activity?.changingConfigurations?.and(ActivityInfo.CONFIG_ORIENTATION) ==
            ActivityInfo.CONFIG_ORIENTATION

        outState.putBoolean(ROTATED_KEY, this.rotated)
        outState.putInt(LAST_INTENT_HASH_KEY, lastIntentHash)

        configuration?.let {
            outState.putSerializable(CONFIGURATION_KEY, it)
        }

        // Only an unsent track is kept, so after recreation it is resumed instead of rebuilt; a
        // sent one is not saved.
        trackBuilder?.let {
            if (!it.isTrackSent()) {
                outState.putSerializable(TRACK_BUILDER_KEY, trackBuilder)
            }
        }

    }

    override fun onStart() {
        try {
            if (shouldTrack()) {
                // The first start uses the mode captured in onCreate and clears it; later starts
                // read the configuration again.
                val trackMode = if(this.trackMode == null) getTrackMode() else {
                    val savedMode = this.trackMode!!
                    this.trackMode = null
                    savedMode
                }

                startTrack(trackMode)
                trackBuilder?.let {
                    customizeTrack(it)
                    // DEFERRED tracks are built but not sent here, so they stay pending in
                    // trackBuilder.
                    if (it.getMode() != TrackMode.DEFERRED) {
                        it.send()
                    }
                }
            }
        } catch (exception: Throwable) {
            TrackingLogger.logException("Error tracking drasavel onStart", exception)
        }

    }


    override fun <Component> getComponent(componentClass: Class<Component>): Component? {
        // Only DrasavelComponent is supported, and it wraps the current builder; any other class
        // gives null.
        return if (componentClass == DrasavelComponent::class.java) {
            TrackBuilderBehaviour(trackBuilder) as Component
        } else {
            null
        }
    }

    /**
     * Returns null without an activity; each read also records the intent's hash in lastIntentHash
     * as a side effect.
     */
    val activityIntent: Intent?
        get() = activity?.let {
            it.intent.also { intent ->
                lastIntentHash = intent.hashCode()
            }
        }

    private fun isTrackingEnabled(): Boolean {
        // Disabled only when a configuration exists and its flag is false.
        return !(configuration?.isTrackingEnabled == false)
    }

    private fun getCustomizeTrack(): OnCustomizeTrack? {
        return configuration?.onCustomizeTrack
    }

    private fun shouldTrack(): Boolean {
        return isTrackingEnabled() && !rotated
    }

    fun setConfiguration(configuration: DrasavelBehaviourConfiguration) {
        this.configuration = configuration
    }

    override fun onResume() {
        // Runs on the IO dispatcher because it reads and writes preferences.
        CoroutineScope(Dispatchers.IO).launch {
            val lastAppOpenStorage = LastAppOpenStorage(context)
            val lastAppOpenDate = lastAppOpenStorage.getLastAppOpenDate()
            // Uses whole hours by integer division: 25 hours elapsed gives 25 and sends, while 24
            // hours 59 minutes gives 24 and does not.
            if (lastAppOpenDate == null || (Date().time - lastAppOpenDate.time) / 1000 / 3600 > 24) {
                Drasavel.eventBuilder("/application/open").send()
                lastAppOpenStorage.markAppOpened()
            }
        }
    }

    /**
     * Serializable so it can be stored in the instance-state Bundle under CONFIGURATION_KEY.
     */
    interface DrasavelBehaviourConfiguration : Serializable {
        val isTrackingEnabled: Boolean
        val trackMode : TrackMode
        val onCustomizeTrack: OnCustomizeTrack?

        fun getSiteId(context: Context) : String?
    }

    /**
     * Serializable because it is held by the configuration, which is serialized with the instance
     * state.
     */
    interface OnCustomizeTrack : Serializable {
        fun customize(track: TrackBuilder)
    }

    companion object {

        /**
         * Keys are prefixed with the class name so they stay apart from other entries in the same
         * Bundle.
         */
        private val ROTATED_KEY = DrasavelBehaviour::class.java.name + "#ROTATED"
        private val TRACK_BUILDER_KEY = DrasavelBehaviour::class.java.name + "#DRASAVEL_TRACK_BUILDER"
        private val LAST_INTENT_HASH_KEY = DrasavelBehaviour::class.java.name + "#LAST_INTENT_HASH"
        private val CONFIGURATION_KEY = DrasavelBehaviour::class.java.name + "#DRASAVEL_CONFIGURATION"

        /**
         * Parcelable creator that rebuilds the behaviour through the Parcel constructor.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DrasavelBehaviour> = object : Parcelable.Creator<DrasavelBehaviour> {
            override fun createFromParcel(parcel: Parcel): DrasavelBehaviour {
                return DrasavelBehaviour(parcel)
            }

            override fun newArray(size: Int): Array<DrasavelBehaviour?> {
                return arrayOfNulls(size)
            }
        }
    }
}
