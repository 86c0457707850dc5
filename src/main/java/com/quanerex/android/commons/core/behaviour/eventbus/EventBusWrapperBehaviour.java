/*
 * Ties the host context's event bus registration to the activity lifecycle. onCreate registers the
 * context unless it is already registered, and onDestroy unregisters it only if it is still
 * registered. Both checks go through EventBusFacade, so a second onCreate or a destroy without a
 * registration does no harm. The behaviour keeps no fields of its own, so the Parcelable members
 * only rebuild the base ActivityBehaviour.
 */
package com.quanerex.android.commons.core.behaviour.eventbus;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import behaviours.ActivityBehaviour;
import legacy.EventBusFacade;

/**
 * Activity behaviour that registers the host context on the event bus in onCreate and unregisters
 * it in onDestroy, when it is registered at that point.
 */
public class EventBusWrapperBehaviour extends ActivityBehaviour {

    public EventBusWrapperBehaviour() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = getContext();
        // Fails fast with a NullPointerException when the behaviour has no context yet, before any
        // bus call is made.
        Objects.requireNonNull(context);
        // The guard keeps the same context from being registered twice; any exception thrown by
        // register is swallowed, so onCreate still completes.
        if (!EventBusFacade.isRegistered(context)) {
            try {
                EventBusFacade.defaultInstance().register(getContext());
            } catch (final Exception ignored) { }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final Context context = getContext();
        Objects.requireNonNull(context);
        // Unregisters only a registered context, so a failed or skipped registration in onCreate
        // does not lead to an unregister call here.
        if (EventBusFacade.isRegistered(context)) {
            EventBusFacade.unregister(getContext());
        }
    }

    public static final Parcelable.Creator<EventBusWrapperBehaviour> CREATOR = new Parcelable.Creator<EventBusWrapperBehaviour>() {
        @Override
        public EventBusWrapperBehaviour createFromParcel(Parcel source) {
            return new EventBusWrapperBehaviour(source);
        }

        @Override
        public EventBusWrapperBehaviour[] newArray(int size) {
            return new EventBusWrapperBehaviour[size];
        }
    };

    EventBusWrapperBehaviour(Parcel source) {
        super(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) { }
}
