/*
 * Feeds screen context to CrashTracker for an activity or fragment. The host's class name is
 * resolved, together with its MappingRegistry key, on attach or create. In onCreate an optional
 * CrashInfoProvider can override the name, the tag and whether to report. The name is then logged
 * as the screen and the tag set as the user identifier. When attached straight to an activity with
 * Bugsnag started, it also registers fragment lifecycle breadcrumbs. The resolved values are
 * written to the parcel so they survive recreation.
 */
package com.quanerex.android.commons.crashtracking;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bugsnag.android.Bugsnag;

import behaviours.ActivityBehaviour;
import fragment.FragmentLifecycleBreadcrumbs;
import mapping.MappingRegistry;

public final class CrashTrackBehaviour extends ActivityBehaviour {

    public interface CrashInfoProvider {

        String getScreenName();

        String getScreenTag();

        boolean shouldReport();
    }

    private CrashInfoProvider crashInfoProvider;

    private String screenName;

    private String screenTag;

    private boolean shouldReport;

    private String contextClassName;

    private String contextTag;

    public CrashTrackBehaviour() { }

    @Override
    public void onAttach(final Context context) {
        resolveScreenInfo();
    }

    private void resolveScreenInfo() {
        // Once both values are known, including after they are restored from a parcel, resolution
        // is skipped; with no context they remain null.
        if (contextClassName != null && contextTag != null) {
            return;
        }

        final Context context = getContext();

        if (context != null) {
            contextClassName = context.getClass().getName();
            contextTag = MappingRegistry.resolveKey(contextClassName);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        resolveScreenInfo();

        // Reporting defaults to true without a provider. The provider is not written to the
        // parcel, so after recreation the context-derived values apply unless setCrashInfoProvider
        // is called again before onCreate.
        shouldReport = crashInfoProvider == null || crashInfoProvider.shouldReport();
        screenName = (crashInfoProvider == null) ? contextClassName : crashInfoProvider.getScreenName();
        screenTag = (crashInfoProvider == null) ? contextTag : crashInfoProvider.getScreenTag();

        if (shouldReport) {
            // TextUtils.isEmpty is true for null as well, so unresolved names or tags are never
            // sent.
            if (!TextUtils.isEmpty(screenName)) {
                CrashTracker.logScreen(screenName);
            }
            if (!TextUtils.isEmpty(screenTag)) {
                CrashTracker.setUserIdentifier(screenTag);
            }
        }

        // Only when attached directly to an activity, not to a fragment
        if (Bugsnag.isStarted() && getFragment() == null && getActivity() != null) {
            getActivity().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentLifecycleBreadcrumbs(), true);
        }
    }

    /**
     * Must be called before onCreate for the provider's values to be used.
     */
    public void setCrashInfoProvider(final CrashInfoProvider provider) {
        crashInfoProvider = provider;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order must match the read order in the Parcel constructor; shouldReport is
        // stored as 1 or 0.
        dest.writeString(screenName);
        dest.writeString(screenTag);
        dest.writeInt(shouldReport ? 1 : 0);
        dest.writeString(contextClassName);
        dest.writeString(contextTag);
    }

    public static final Parcelable.Creator<CrashTrackBehaviour> CREATOR = new Parcelable.Creator<CrashTrackBehaviour>() {
        @Override
        public CrashTrackBehaviour createFromParcel(final Parcel source) {
            return new CrashTrackBehaviour(source);
        }

        @Override
        public CrashTrackBehaviour[] newArray(final int size) {
            return new CrashTrackBehaviour[size];
        }
    };

    CrashTrackBehaviour(final Parcel source) {
        super(source);
        screenName = source.readString();
        screenTag = source.readString();
        shouldReport = source.readInt() != 0;
        contextClassName = source.readString();
        contextTag = source.readString();
    }
}
