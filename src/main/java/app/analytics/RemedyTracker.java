/*
 * Sends analytics for a flow to two backends, Drasavel and GA. Each event method funnels into
 * trackEventFull, and each screen method funnels into trackExperiment. Both then split into the
 * two nested helpers. The Drasavel helper builds lowercase paths such as "/kyc/start", and the GA
 * helper builds uppercase event names and screen paths. The error methods first build a data map
 * holding the session id and, when present, a verbose text, then send it as an event. The flow
 * name is read again at each send, so a change made through setFlowName affects every later call.
 */
package app.analytics;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanerex.android.analytics.GATracker;
import com.quanerex.android.drasavel.Drasavel;
import com.quanerex.android.drasavel.TrackBuilder;
import com.quanerex.android.drasavel.experiments.Experiment;
import com.quanerex.android.remedy.core.dtos.ErrorResponse;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.remedy.utils.KycPreferences;

/**
 * Process-wide singleton that sends each event to both Drasavel and GA. The flow name is shared
 * mutable state, so setFlowName changes the prefix of every later track from any caller.
 */
public final class RemedyTracker {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and creating the
     * instance needs no locking.
     */
    private static final RemedyTracker INSTANCE = new RemedyTracker();

    /**
     * Serves as the Drasavel path prefix, the view context and the GA category. It changes only
     * through setFlowName.
     */
    private String flowName;

    private RemedyTracker() {
        // Default flow: Drasavel paths become "/kyc/..." and GA categories "KYC".
        flowName = "KYC";
    }

    public static RemedyTracker getInstance() {
        return INSTANCE;
    }

    public String getFlowName() {
        return flowName;
    }

    /**
     * There is no validation here. A null or odd value goes straight into every later path and
     * category.
     */
    public void setFlowName(final String flowName) {
        this.flowName = flowName;
    }

    /**
     * Event with no label or properties. With the default flow, event "START" gives the Drasavel
     * path "/kyc/start" and the GA event "START" in category "KYC".
     */
    public void trackEvent(final Context context, final String event) {
        trackEventFull(context, event, null, null);
    }

    public void trackEventWithLabel(final Context context, final String event, final String label) {
        trackEventFull(context, event, label, null);
    }

    public void trackEventWithData(final Context context, final String event,
        final Map<String, String> data) {
        trackEventFull(context, event, null, data);
    }

    /**
     * Same behaviour as trackEventWithData: the properties travel as the data map.
     */
    public void trackEventWithProperties(final Context context, final String event,
        final Map<String, String> properties) {
        trackEventWithData(context, event, properties);
    }

    /**
     * The data map always holds at least kyc_flow_id, so Drasavel always receives the session id
     * with an error.
     */
    public void trackError(final Context context, final ErrorResponse errorTrack) {
        String phase = null;
        String verbose = null;
        Map<String, String> data = new HashMap<>();
        data.put("kyc_flow_id", KycPreferences.from(context).getSessionId());
        // Network errors are sent as CONNECTION_ERROR with no verbose entry. Service, timeout and
        // parsing errors keep their type in the phase, e.g. type "timeout" gives "ERROR/timeout",
        // sent to Drasavel as "/kyc/error/timeout". Any other type becomes plain ERROR.
        if ("network".equalsIgnoreCase(errorTrack.type)) {
            phase = "CONNECTION_ERROR";
        } else if ("service".equalsIgnoreCase(errorTrack.type)
            || "timeout".equalsIgnoreCase(errorTrack.type)
            || "parsing".equalsIgnoreCase(errorTrack.type)) {
            phase = "ERROR" + "/" + errorTrack.type;
            // The verbose text is the ErrorResponse's own toString, lowercased with the default
            // locale.
            verbose = errorTrack.toString().toLowerCase(Locale.getDefault());
            data.put("verbose", verbose);
        } else {
            phase = "ERROR";
            verbose = errorTrack.toString().toLowerCase(Locale.getDefault());
            data.put("verbose", verbose);
        }
        trackEventWithData(context, phase, data);
    }

    /**
     * Always uses phase ERROR. With the default flow, a message "Bad Input" gives the path
     * "/kyc/error" and verbose "bad input". The message must be non-null because it is lowercased.
     */
    public void trackErrorMessage(final Context context, final String errorMessage) {
        String phase = "ERROR";
        Map<String, String> data = new HashMap<>();
        data.put("verbose", errorMessage.toLowerCase(Locale.getDefault()));
        data.put("kyc_flow_id", KycPreferences.from(context).getSessionId());
        trackEventWithData(context, phase, data);
    }

    /**
     * Page view without an experiment variant.
     */
    public void trackEventWithMapOnly(final Context context, final String screen,
        final Map<String, String> properties) {
        trackExperiment(context, screen, properties, null);
    }

    public void trackExperiment(final Context context, final String screen,
        final Map<String, String> properties,
        @Nullable final Experiment experiment) {
        // A null screen is dropped before either backend is reached. The event methods have no
        // such check.
        if (screen == null) {
            return;
        }
        DrasavelTracker.sendDrasavelExperiment(getFlowName(), screen, properties, experiment);
        GaTrackerWrapper.sendPageView(context, getFlowName(), screen, properties);
    }

    public void trackEventFull(final Context context, final String event, final String label,
        final Map<String, String> properties) {
        DrasavelTracker.sendDrasavelEvent(event, getFlowName(), label, properties);
        // GA receives only event, flow and label; properties go to Drasavel alone.
        GaTrackerWrapper.sendGaEvent(context, event, getFlowName(), label);
    }

    @Override
    @NonNull
    public String toString() {
        return "RemedyTracker{"
            + "mFlowName='" + getFlowName() + '\''
            + '}';
    }

    public static final class DrasavelTracker {

        /**
         * The no-argument toLowerCase uses the default locale. A null flow name becomes the text
         * "null" in the path through string concatenation. Properties are added only when the map
         * is non-empty.
         */
        private static void sendDrasavelEvent(
            @NonNull String event, @NonNull final String flowName, @Nullable String label,
            @Nullable Map<String, String> properties) {
            String loEvent = event.toLowerCase();
            String loFlowName = (flowName == null) ? null : flowName.toLowerCase();
            String loLabel = (label == null) ? null : label.toLowerCase();
            String path =
                "/" + loFlowName
                    + "/" + loEvent;
            final TrackBuilder trackBuilder = Drasavel.eventBuilder(path);
            trackBuilder.setViewContext(loFlowName);
            // A null or empty label is left out of the Drasavel event.
            if ((loLabel != null) && (!loLabel.isEmpty())) {
                trackBuilder.putValue("label", loLabel);
            }

            if ((properties != null) && (!properties.isEmpty())) {
                trackBuilder.putAll(properties);
            }

            trackBuilder.send();
        }

        /**
         * Builds a view rather than an event. The whole path is lowercased, and the experiment
         * variant is keyed by that same path. For flow "KYC" and screen "Selfie", the path is
         * "/kyc/selfie". An empty properties map is still passed to putAll.
         */
        public static void sendDrasavelExperiment(final String flowName, final String screen,
            final Map<String, String> properties,
            @Nullable final Experiment experiment) {

            String path = ("/" + flowName + "/" + screen).toLowerCase(Locale.getDefault());
            final TrackBuilder trackBuilder = Drasavel.viewBuilder(path);
            trackBuilder.setViewContext(flowName.toLowerCase(Locale.getDefault()));

            if (properties != null) {
                trackBuilder.putAll(properties);
            }

            if (experiment != null) {
                trackBuilder.addExperimentVariant(path, experiment.getName(),
                    experiment.getVariant().getId());
            }
            trackBuilder.send();
        }
    }

    public static final class GaTrackerWrapper {

        /**
         * Event, flow and label are uppercased. A fresh empty HashMap is always sent as the extra
         * map, so no properties reach GA.
         */
        @SuppressLint("UseSparseArrays")
        public static void sendGaEvent(final Context context, final String event, final String flowName,
            final String label) {
            GATracker.sendEventFromInterface(event.toUpperCase(), flowName.toUpperCase(),
                label == null ? null : label.toUpperCase(),
                new HashMap<>(), context);
        }

        /**
         * Only the "id" property is used, and it is appended to the screen. Flow "KYC", screen
         * "selfie" and id "3" give "/KYC/SELFIE_3/". Without an id the result is "/KYC/SELFIE/". A
         * trailing slash is always added.
         */
        public static void sendPageView(final Context context, final String flowName,
            final String screen,
            final Map<String, String> properties) {
            String path;
            if (properties == null || properties.get("id") == null) {
                path = "/" + flowName + "/" + screen + "/";
            } else {
                path = "/"
                    + flowName
                    + "/"
                    + screen
                    + "_"
                    + properties.get("id")
                    + "/";
            }
            GATracker.sendScreenFromInterface(path.toUpperCase(Locale.getDefault()), null, context);
        }
    }
}
