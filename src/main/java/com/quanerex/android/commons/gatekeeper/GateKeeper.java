/*
 * Keeps one static GateKeeper reachable through getInstance, which throws while that instance is
 * null; isInitialized is the check that does not throw. The nested Data class is a Parcelable
 * model holding a map of feature names to flags. Equality and hashing use only that map, and the
 * map is all that is written to or read from a Parcel.
 */
package com.quanerex.android.commons.gatekeeper;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.quanerex.android.commons.serialization.annotations.Model;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.HashMap;
import java.util.Map;

public class GateKeeper {
    @SuppressLint("StaticFieldLeak")
    private static GateKeeper instance;

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Throwing IllegalStateException here reports use before setup at the point of access, rather
     * than as a later null dereference.
     */
    public static GateKeeper getInstance() {
        if (!isInitialized()) {
            throw new IllegalStateException("instance for GateKeeper is null, did you call init?");
        }
        return instance;
    }

    public void setFeatures(final Map<String, Boolean> features) {
        throw new NullPointerException();
    }

    public boolean isFeatureEnabled(final String feature) {
        throw new NullPointerException();
    }

    @Model
    static class Data implements Parcelable {
        private Map<String, Boolean> features;

        public Data() {
        }

        /**
         * Stores the given map reference without copying it.
         */
        public Data(final Map<String, Boolean> features) {
            this.features = features;
        }

        protected Data(final Parcel in) {
            // readMap fills an existing map, so a fresh HashMap must exist first; the class loader
            // resolves the values read back.
            features = new HashMap<>();
            in.readMap(features, GateKeeper.Data.class.getClassLoader());
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(final Parcel in) {
                return new Data(in);
            }

            @SuppressFBWarnings(value = "SUA_SUSPICIOUS_UNINITIALIZED_ARRAY", justification = "Parcelable implementation")
            @Override
            public Data[] newArray(final int size) {
                return new Data[size];
            }
        };

        public Map<String, Boolean> getFeatures() {
            return features;
        }

        @Override
        public boolean equals(final Object o) {
            if (!(o instanceof Data)) {
                return false;
            }
            final Map<String, Boolean> otherFeatures = ((Data) o).getFeatures();
            // Null equals null, and null never equals a map; otherwise Map.equals decides, so two
            // Data each holding {"a"=true} are equal.
            return (this.features == null && otherFeatures == null) ||
                    (this.features != null && otherFeatures != null && this.features.equals(otherFeatures));
        }

        @Override
        public int hashCode() {
            // A null map hashes to 0, which keeps hashCode consistent with equals for two Data
            // whose maps are null.
            if (features == null) {
                return 0;
            }
            return features.hashCode();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeMap(features);
        }
    }
}
