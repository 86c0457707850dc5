/*
 * Keeps Flox instances in an in-memory map keyed by Flox id and shares them through a lazily
 * created singleton. saveFlox fills the map, and restoreFlox reads it, falling back to the saved
 * instance state Bundle. getFloxById also rebinds a cached Flox to a newly started activity.
 */
package com.quanerex.android.flox.engine;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;

import java.util.HashMap;
import java.util.Map;

public final class FloxCache {

    private static final Object lock = new Object();
    private static FloxCache instance;

    private final Map<String, Flox> floxes;

    public FloxCache() {
        floxes = new HashMap<>();
    }

    public static FloxCache getInstance() {
        // Creation is guarded by lock, so concurrent first calls through getInstance make only one
        // instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new FloxCache();
            }
        }
        return instance;
    }

    /**
     * @param floxId flox id from saved flox
     * @return flox or null if flox was saved but could not be deserialized
     */
    Flox restoreFlox(Bundle savedInstanceState, final String floxId) {
        Flox flox;
        // The map takes priority over the Bundle. savedInstanceState is read only when the map has
        // no entry for floxId, and it must be non-null in that case. A null result from the Bundle
        // is reported and is not cached.
        if (floxes.containsKey(floxId) && floxes.get(floxId) != null) {
            flox = floxes.get(floxId);
        } else {
            flox = (Flox) savedInstanceState.getSerializable(floxId);
            if (flox == null) {
                reportError("Recovering null Flox instance from bundle: " + savedInstanceState + "and Flox id:" + floxId);
            } else {
                floxes.put(floxId, flox);
            }
        }
        return flox;
    }

    public void saveFlox(Flox flox) {
        // An existing entry is replaced only when the incoming flox reports isFirstLoad; otherwise
        // the first instance saved for that id is kept.
        if (!floxes.containsKey(flox.getId()) || flox.isFirstLoad()) {
            floxes.put(flox.getId(), flox);
        }
    }

    void reportError(final String errorMessage) {
        CrashTracker.logException(new TrackableException(errorMessage));
    }

    @Deprecated
    @Nullable
    public static Flox getFlox(final String id){
        return getInstance().floxes.get(id);
    }

    public void removeFlox(final String floxId){
        floxes.remove(floxId);
    }

    @Nullable
    public static Flox getFloxById(final String id, final Context context){
        Flox flox = getInstance().floxes.get(id);
        if(context instanceof AppCompatActivity){
            final boolean atLeastStarted = ((AppCompatActivity)context).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
            // Rebinding happens only for an AppCompatActivity at least STARTED whose identity
            // differs from the stored context. A CREATED activity, or any Context that is not an
            // AppCompatActivity, leaves the flox as it is.
            if(flox != null && flox.getContext() != context && atLeastStarted) {
                flox.updateContext(context);
            }
        }
        return flox;
    }
}
