/*
 * Routes Flox events to performers registered by event type. Before the registration check,
 * dispatchEvent rejects null events and sends any tracks the event carries to the TrackManager. It
 * then reports the event to the monitoring tracker, creates a new instance of each registered
 * performer class in order, and calls it according to its kind. The three public overloads differ
 * only in which of callback and notification context they pass as null.
 */
package com.quanerex.android.flox.engine;

import android.text.TextUtils;

import app.tracking2.AppMonitoringTracker;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.commons.logging.Log;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.performers.BasePerformer;
import com.quanerex.android.flox.engine.performers.ContextualPerformer;
import com.quanerex.android.flox.engine.performers.EventPerformer;
import com.quanerex.android.flox.engine.performers.PerformerCallback;
import com.quanerex.android.flox.engine.tracking.FloxTracking;
import com.quanerex.android.flox.engine.tracking.TrackManager;
import flox.support.ReflectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The event dispatcher is capable of receiving MimeMex and redirect them to the
 * corresponding Performer for execution.
 */
public final class EventDispatcher implements Serializable {

    private static final long serialVersionUID = 7065243395537812900L;

    /**
     * One type can map to several performer classes, run in the order they were registered.
     * Registering the same class twice makes it run twice.
     */
    private final Map<String, List<Class<? extends BasePerformer>>> performers;

    public EventDispatcher() {
        performers = new HashMap<>();
    }

    public void dispatchEvent(Flox flox, FloxEvent event, PerformerCallback callback,
                       NotificationContext notificationContext) {
        if (event == null) {
            // A null event is reported to the crash tracker with the module name and then ignored.
            CrashTracker.logException(new TrackableException("Cannot perform null event, check the status of the event you want to execute."
                    + "Module: " + flox.getModuleName()));
            return;
        }

        FloxTracking tracking = event.getTracking();
        if (tracking != null && tracking.getTracks() != null) {
            // Tracking happens before the performer lookup, so an event's tracks are sent even
            // when its type has no performer.
            getTracker().track(flox.getContext(), tracking.getTracks(), flox.getStorage());
        }

        String type = event.getType();
        // An empty or unregistered type is only logged; the monitoring tracker is not called and
        // no performer runs.
        if (TextUtils.isEmpty(type) || !performers.containsKey(type)) {
            Log.error(this, "No performer registered for type: " + type);
            return;
        }

        AppMonitoringTracker.getOrCreate(flox.getContext()).trackEvent(event);
        for (Class<? extends BasePerformer> performerClass : performers.get(type)) {
            BasePerformer performer = createPerformer(performerClass);

            // ContextualPerformer is checked first, so a class that is both kinds gets
            // performWithContext and never sees the callback.
            if (performer instanceof ContextualPerformer) {

                final ContextualPerformer contextualPerformer = (ContextualPerformer) performer;
                contextualPerformer.performWithContext(flox, event, notificationContext);

            } else if (performer instanceof EventPerformer) {

                final EventPerformer eventPerformer = (EventPerformer) performer;
                eventPerformer.perform(flox, event, callback);

            } else {
                // Any other performer type throws at this point, after earlier performers in the
                // list have already run.
                throw new IllegalArgumentException("Only EventPerformers and NotificationEventPerformers allowed");
            }
        }
    }

    public void dispatchEvent(Flox flox, FloxEvent event) {
        dispatchEvent(flox, event, null, null);
    }

    public void dispatchWithHandler(Flox flox, FloxEvent event, PerformerCallback handler) {
        dispatchEvent(flox, event, handler, null);
    }

    public void dispatchNotification(Flox flox, FloxEvent event, NotificationContext notificationContext) {
        dispatchEvent(flox, event, null, notificationContext);
    }

    public void registerPerformer(String type, Class<? extends BasePerformer> performer) {
        // Calling isEmpty means a null type throws NullPointerException rather than this message.
        if (type.isEmpty()) {
            throw new IllegalArgumentException("Event performer must have a type");
        }

        if (performers.containsKey(type)) {
            // Later registrations for an existing type append to its list instead of replacing it.
            performers.get(type).add(performer);
        } else {
            List<Class<? extends BasePerformer>> classes = new ArrayList<>();
            classes.add(performer);
            performers.put(type, classes);
        }
    }

    public boolean hasPerformer(FloxEvent event) {
        return performers.containsKey(event.getType());
    }

    TrackManager getTracker() {
        return TrackManager.getInstance();
    }

    BasePerformer createPerformer(Class<? extends BasePerformer> performerClass) {
        // A new performer is created for each dispatch, so performers keep no state from one event
        // to the next.
        return ReflectionUtils.newInstance(performerClass);
    }
}
