package com.quanerex.android.analytics;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;

import behaviours.ActivityBehaviour;

import java.util.Map;

/**
 * Sends a screen hit when the activity or fragment is destroyed, except when it is destroyed for a
 * rotation.
 */
public class AnalyticsBehaviour extends ActivityBehaviour implements AnalyticsComponent {

    /**
     * Supplies the info used to track the screen
     */
    public interface TrackingInfo {
        /**
         * Getter to send screen name value
         *
         * @return the screen name value
         */
        String getScreenName();

        /**
         * Getter to send customDimension collection
         *
         * @return the customDimension collection
         */
        Map<Integer, String> getCustomDimensions();

        /**
         * Getter
         *
         * @return boolean indicating tracking enabled flag
         */
        boolean isEnabled();
    }

    public static final Parcelable.Creator<AnalyticsBehaviour> CREATOR = new Parcelable.Creator<AnalyticsBehaviour>() {
        @Override
        public AnalyticsBehaviour createFromParcel(Parcel source) {
            // Nothing is written to the parcel, so trackingInfo and rotated come back unset. A
            // null trackingInfo means tracking stays enabled and class names are used.
            return new AnalyticsBehaviour(source);
        }

        @Override
        public AnalyticsBehaviour[] newArray(int size) {
            return new AnalyticsBehaviour[size];
        }
    };

    private static final String ROTATED_KEY = AnalyticsBehaviour.class.getName() + "#ROTATED";

    private TrackingInfo trackingInfo;
    private boolean rotated;

    AnalyticsBehaviour(Parcel in) {
        super(in);
    }

    /**
     * Stores whether the activity is being recreated because of a rotation
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        AppCompatActivity activity = getActivity();
        if (activity == null) {
            rotated = false;
        } else {
            //noinspection ConstantConditions
            final int changingConfigurations = getActivity().getChangingConfigurations();
            // True only when the orientation bit is set among the changing configurations,
            // whatever other bits are set with it.
            rotated = (changingConfigurations & ActivityInfo.CONFIG_ORIENTATION) == ActivityInfo.CONFIG_ORIENTATION;
        }

        savedInstanceState.putBoolean(ROTATED_KEY, rotated);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        rotated = savedInstanceState != null && savedInstanceState.getBoolean(ROTATED_KEY, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With no saved state, rotated keeps its current value, which is false on a fresh
        // instance.
        if (savedInstanceState != null) {
            rotated = savedInstanceState.getBoolean(ROTATED_KEY, false);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //nothing here atm
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tracking on destroy is skipped for rotations, so a rotated screen is not counted twice.
        if (!rotated) {
            trackScreen();
        }
    }

    // ****************************************************
    // Private methods
    // ****************************************************

    /**
     * Whether the screen should be tracked
     */
    private boolean shouldTrack() {
        // A null trackingInfo counts as enabled. A rotation always suppresses the hit.
        return (trackingInfo == null || trackingInfo.isEnabled()) && !rotated;
    }

    /**
     * Track screen method
     */
    private void trackScreen() {
        if (shouldTrack()) {
            final Context context = getContext();
            // Fragment class name first, then activity class name. An empty string is used when
            // there is no context.
            final String contextClassName = context == null ? "" : (getFragment() == null ? getActivity().getClass().getName() : getFragment().getClass().getName());
            final String className = trackingInfo == null ? contextClassName : trackingInfo.getScreenName();
            final Map<Integer, String> customDim = trackingInfo == null ? null : trackingInfo.getCustomDimensions();

            GATracker.sendScreenFromInterface(className, customDim, context);
        }
    }

    // ****************************************************
    // Behaviour methods
    // ****************************************************

    @Override
    public <K> K getComponent(Class<K> componentClass) {
        // Only an exact AnalyticsComponent request matches; subtypes and other classes get null.
        if (componentClass == AnalyticsComponent.class) {
            //noinspection unchecked
            return (K) this;
        }

        return null;
    }

    // ****************************************************
    // Public methods
    // ****************************************************

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public void setTrackingInfo(TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public AnalyticsBehaviour() {
        //Nothing here atm
    }
}
