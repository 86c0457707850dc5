package com.quanerex.android.flox.engine;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

import de.greenrobot.event.EventBusException;

import flox.support.ResourceUtils;

import text.StringUtils;

import bus.MessageBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles the notification dispatching for a {@link Flox} instance.
 */
public final class NotificationHandler implements Serializable {
    private static final long serialVersionUID = 1932481686058565769L;

    /**
     * Static, so check-and-register is serialized across every handler instance, not just this
     * one.
     */
    private static final Object lock = new Object();

    /**
     * Stores each subscription by notification name.
     */
    private final Map<String, Notification> subscriptions = new HashMap<>();

    /**
     * Package-private default constructor.
     */
    NotificationHandler() {
    }

    /**
     * Builds the notification data to be posted on the {@link MessageBus}.
     *
     * @param notificationData the notification data coming from the {@link Flox}' native layer
     * @return the notification data to be published
     */
    @NonNull
    private HashMap<String, Object> buildNotificationData(@NonNull final Map<String, Object> notificationData) {
        // Merges into the last sticky map when there is one, so unconsumed notifications are
        // posted again along with the new ones. A name present in both takes the new value.
        HashMap<String, Object> currentState = getEventBus().getStickyEvent(HashMap.class);

        if (currentState == null) {
            currentState = new HashMap<>();
        }
        currentState.putAll(notificationData);
        return currentState;
    }

    /**
     * Checks if a given event is a lifecycle event.
     *
     * @param eventName The event name to check
     * @return true if it is a lifecycle event, false otherwise
     */
    private boolean isLifecycleEvent(@NonNull final String eventName) {
        // "on_back_pressed" counts as a lifecycle event alongside the activity callbacks.
        return eventName.equals("on_create") || eventName.equals("on_start") ||
                eventName.equals("on_resume") || eventName.equals("on_pause") ||
                eventName.equals("on_stop") || eventName.equals("on_destroy") ||
                eventName.equals("on_restart") || eventName.equals("on_back_pressed");
    }

    /**
     * Check if this container should consume this notification.
     *
     * @param floxId              the current flox identification
     * @param notificationName    the notification name
     * @param containerBrick      the current container brick for the current flox instance
     * @param containerBrickId    the container brick identifier
     * @param notificationBrickId the notification brick id to consume
     * @return true if this container can consume this notification.
     */
    private boolean canConsumeNotification(String floxId, String notificationName, FloxBrick containerBrick, String containerBrickId, String notificationBrickId) {
        boolean canConsume = false;
        // A missing container brick never consumes the notification. The case is logged and false
        // is returned.
        if (null != containerBrick) {
            canConsume = ResourceUtils.hasBrickWithId(containerBrick, notificationBrickId);
        } else {
            final String message = String.format("Trying to consume notification but current container brick is null.FloxId: %s. NotificationName: %s. CurrentBrickId: %s", floxId, notificationName, containerBrickId);
            CrashTracker.logException(new TrackableException(message));
        }
        return canConsume;
    }

    /**
     * Dispatch this notification to {@link Flox}.
     *
     * @param flox         the current flox instance
     * @param notification the notification to dispatch
     */
    private void dispatchNotification(Flox flox, Map.Entry<String, Object> notificationDataEntry, Notification notification) {
        // The context carries only this one entry, not the whole notification map.
        final Map<String, Object> notificationMap = new HashMap<>();
        notificationMap.put(notificationDataEntry.getKey(), notificationDataEntry.getValue());
        final NotificationContext context = new NotificationContext(notificationMap);
        flox.dispatchNotifications(notification.events, context);
    }

    /**
     * Dispatches a {@link Map} of {@link FloxEvent}s to the {@link Flox}
     * restored from {@link FloxCache}.
     *
     * @param floxId            the {@link Flox} identifier to retrieve {@link FloxCache}
     * @param containerBrickId  the container brick id of this flox instance
     * @param notificationData  the {@link Map} of {@link FloxEvent}s
     * @deprecated use {@link #dispatchNotifications(String, String, Map, Context)} instead
     */
    @Deprecated
    public void dispatchNotifications(final String floxId,
                                      final String containerBrickId,
                                      @Nullable final Map<String, Object> notificationData) {
        if (null != notificationData && !notificationData.isEmpty()) {
            // Iterates over a copy because matched entries are removed from notificationData
            // inside the loop, which would otherwise throw ConcurrentModificationException.
            // notificationData must therefore be mutable.
            final Set<Map.Entry<String, Object>> notificationDataSet = new HashMap<>(notificationData).entrySet();
            for (Map.Entry<String, Object> notificationDataEntry : notificationDataSet) {
                final String notificationName = notificationDataEntry.getKey();
                if (isEligibleEntry(notificationDataEntry)) {
                    // If the flox is absent, the method returns at once. The sticky map stays in
                    // place with all remaining entries still pending.
                    final Flox flox = FloxCache.getFlox(floxId);
                    if (null == flox) {
                        final String message = String.format("Cannot get FloxInstance.FloxId: %s. NotificationName: %s", floxId, notificationName);
                        CrashTracker.logException(new TrackableException(message));
                        return;
                    } else {

                        final FloxBrick containerBrick = flox.getBrick(containerBrickId);
                        final Notification notification = subscriptions.get(notificationName);
                        if (null != notification) {
                            final String notificationBrickId = notification.brickId;
                            // A subscription without a brick id is dispatched in any container.
                            // Otherwise the container must hold the subscribed brick.
                            if (null == notificationBrickId || canConsumeNotification(floxId, notificationName, containerBrick, containerBrickId, notificationBrickId)) {
                                dispatchNotification(flox, notificationDataEntry, notification);
                                // Removing the entry from the caller's map marks it consumed, so
                                // it is not dispatched again from the sticky state.
                                notificationData.remove(notificationName);
                            }
                        }
                    }
                }
            }
            if (notificationData.isEmpty()) {
                // Remove the sticky map once all its notifications have been consumed.
                getEventBus().removeStickyEvent(notificationData);
            }
        }
    }

    /**
     * Dispatches a {@link Map} of {@link FloxEvent}s to the {@link Flox}
     * restored from {@link FloxCache}.
     *
     * @param floxId            the {@link Flox} identifier to retrieve {@link FloxCache}
     * @param containerBrickId  the container brick id of this flox instance
     * @param notificationData  the {@link Map} of {@link FloxEvent}s
     * @param context           Android activity context
     */
    public void dispatchNotifications(@Nullable final String floxId,
                                      @Nullable final String containerBrickId,
                                      @Nullable final Map<String, Object> notificationData,
                                      @NonNull final Context context) {
        if (null != notificationData && !notificationData.isEmpty()) {
            final Set<Map.Entry<String, Object>> notificationDataSet = new HashMap<>(notificationData).entrySet();
            for (Map.Entry<String, Object> notificationDataEntry : notificationDataSet) {
                final String notificationName = notificationDataEntry.getKey();
                if (isEligibleEntry(notificationDataEntry)) {
                    // Unlike the deprecated overload, this lookup also receives the context.
                    final Flox flox = FloxCache.getFloxById(floxId, context);
                    if (null == flox) {
                        final String message = String.format("Cannot get FloxInstance.FloxId: %s. NotificationName: %s", floxId, notificationName);
                        CrashTracker.logException(new TrackableException(message));
                        return;
                    } else {
                        final FloxBrick containerBrick = flox.getBrick(containerBrickId);
                        final Notification notification = subscriptions.get(notificationName);
                        if (null != notification) {
                            final String notificationBrickId = notification.brickId;
                            // Same rule as the deprecated overload: a null brick id is dispatched
                            // in any container.
                            if (null == notificationBrickId ||
                                    canConsumeNotification(floxId, notificationName, containerBrick, containerBrickId, notificationBrickId)) {
                                dispatchNotification(flox, notificationDataEntry, notification);
                                notificationData.remove(notificationName);
                            }
                        }
                    }
                }
            }
            if (notificationData.isEmpty()) {
                // Remove the sticky map once all its notifications have been consumed.
                getEventBus().removeStickyEvent(notificationData);
            }
        }
    }

    /**
     * A {@link Map.Entry} is considered to be eligible for dispatching events if it exists on the subscriptions
     * list and either:
     * <ol>
     * <li>It is not a lifecycle event</li>
     * <li>It is a lifecycle event whose value holds, under "lifecycle_notification_brick_id", the same brick id
     * as the subscription</li>
     * </ol>
     *
     * @param entry the {@link Map.Entry} to be checked
     * @return true, if the entry is considered to be eligible for dispatching an event, false otherwise
     */
    boolean isEligibleEntry(@NonNull final Map.Entry<String, Object> entry) {
        final String entryKey = entry.getKey();
        boolean isEligibleEntry = false;
        // Names without a subscription are never eligible.
        if (subscriptions.containsKey(entryKey)) {
            final String subscriptionBrickId = subscriptions.get(entryKey).brickId;
            // A non-lifecycle name only needs a subscription. A lifecycle name must also come from
            // the subscribed brick.
            isEligibleEntry = !isLifecycleEvent(entryKey)
                    // Lifecycle notification values are maps holding the publishing brick id
                    || subscriptionBrickId != null
                    && subscriptionBrickId.equals(((Map) entry.getValue()).get("lifecycle_notification_brick_id"));
        }
        return isEligibleEntry;
    }

    /**
     * Posts the received notification data to the {@link MessageBus}
     *
     * @param notificationData the notification data received from the native layer
     */
    public void publishNotification(final Map<String, Object> notificationData) {
        final HashMap<String, Object> currentState = buildNotificationData(notificationData);
        getEventBus().post(currentState);
    }

    /**
     * Registers the behavior to be notified by the {@link MessageBus}
     *
     * @param behavior The behavior to be notified by the {@link MessageBus}
     */
    void registerBehaviour(@NonNull final Object behavior) {
        final MessageBus eventBus = getEventBus();
        // Starts true so that a failure inside isRegistered is logged as already registered. A
        // failure inside register logs false.
        boolean isRegistered = true;
        try {
            synchronized (lock) {
                isRegistered = eventBus.isRegistered(behavior);

                if (!isRegistered) {
                    eventBus.register(behavior);
                }
            }
        } catch (final EventBusException e) {
            // The catch casts to FloxBehaviour, so only FloxBehaviour instances may be passed
            // here.
            final FloxBehaviour floxBehaviour = (FloxBehaviour) behavior;
            logDuplicateBehaviour(floxBehaviour.getFloxId(), floxBehaviour.getBrickId(), isRegistered);
        }
    }

    /**
     * Creates a subscription for a given notification.
     *
     * @param currentBrickId    the current Brick's identifier which is currently subscribing the notification
     * @param targetBrickId     the Brick's identifier whose behaviours should get the relevant events dispatched
     * @param notificationName  the notification's name
     * @param events            list of {@link FloxEvent}s
     * @deprecated replaced by {@link #putSubscription(String, String, List)}
     */
    @Deprecated
    public void subscribe(final String currentBrickId, final String targetBrickId, final String notificationName, final List<FloxEvent> events) {
        String brickId;

        // The target wins when it is non-empty or the name is not a lifecycle event. Example:
        // ("b1", null, "on_resume") subscribes b1, while ("b1", null, "cart") subscribes with a
        // null brick id.
        if (!StringUtils.isEmpty(targetBrickId) || !isLifecycleEvent(notificationName)) {
            brickId = targetBrickId;
        } else {
            brickId = currentBrickId;
        }

        putSubscription(brickId, notificationName, events);
    }

    public void putSubscription(final String targetBrickId, final String notificationName, final List<FloxEvent> events) {
        final Notification notification = new Notification(targetBrickId, events);
        // One subscription per name: a later call replaces the earlier one, whatever brick it
        // belonged to.
        subscriptions.put(notificationName, notification);
    }

    /**
     * Removes a behavior subscription for a given notification name coming from the brickId.
     *
     * @param unsusbcribeBrickId the brickId that was subscribed to this notification and now wants to remove the subscription.
     * @param notificationName   the notification for which the subscription will be removed.
     */
    public void unsubscribe(@Nullable final String unsusbcribeBrickId,
                            @NonNull final String notificationName) {
        final Notification notification = subscriptions.get(notificationName);
        // Only the owning brick can remove a subscription, and two null ids count as a match. A
        // subscription owned by a different brick is left alone.
        if (notification != null && (unsusbcribeBrickId == null && notification.brickId == null ||
                unsusbcribeBrickId != null && unsusbcribeBrickId.equals(notification.brickId))) {
            subscriptions.remove(notificationName);
        }
    }

    /**
     * Gets the {@link MessageBus} instance hosting behaviours to be notified.
     *
     * @return The {@link MessageBus} instance hosting behaviours to be notified
     */
    @NonNull
    protected MessageBus getEventBus() {
        // Posting, sticky state and registration all go through this method, so overriding it
        // replaces the bus for all three.
        return MessageBus.getInstance();
    }

    /**
     * Logs a duplicate behaviour registration.
     *
     * @param floxId              the flox identifier
     * @param brickId             the brick identifier
     * @param isAlreadyRegistered false if the behaviour was not registered before the failed registration
     */
    void logDuplicateBehaviour(@Nullable final String floxId,
                               @Nullable final String brickId,
                               final boolean isAlreadyRegistered) {
        final String message = String.format(
                "FloxBehaviour already registered. FloxId: %s. ContentBrickId: %s. IsRegistered: %s",
                floxId, brickId, isAlreadyRegistered);
        CrashTracker.logException(new TrackableException(message));
    }

    /**
     * Unregisters the behaviour being disposed so it's no longer notified by the
     * {@link MessageBus}.
     *
     * @param behavior The {@link Object} reference to be filtered
     */
    void unregisterBehaviour(@NonNull final Object behavior) {
        getEventBus().unregister(behavior);
    }

    /**
     * A notification represents a subscription.
     */
    public class Notification implements Serializable {
        /**
         * Notification is a non-static inner class, so serializing it also serializes the
         * enclosing handler.
         */
        private static final long serialVersionUID = 1932483928558565769L;

        /**
         * The brickId of the target behaviours which will get the relevant events dispatched.
         */
        final String brickId;

        /**
         * The list of {@link FloxEvent}s to be consumed by the behaviours of the receiver brick.
         */
        final List<FloxEvent> events;

        /**
         * Initializes the receiver notification.
         *
         * @param brickId  The brick id.
         * @param events The list of {@link FloxEvent}s to be consumed by the behaviours of the
         *               receiver brick.
         */
        Notification(final String brickId, final List<FloxEvent> events) {
            this.brickId = brickId;
            this.events = events;
        }
    }
}
