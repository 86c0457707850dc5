/*
 * Parcelable error record that pairs the failing provider and error id with a message and an
 * optional exception. writeToParcel writes each enum as a 0/1 presence flag followed by its name,
 * then the message, then the exception as a Serializable. The nested Creator reads the same fields
 * in the same order and rebuilds the enums with valueOf, so the writer and the reader must always
 * change together.
 */
package com.quanerex.android.location.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GeolocationError implements Parcelable {

    public static final Parcelable.Creator<GeolocationError> CREATOR = new GeolocationError.Creator();

    /**
     * The location provider in which the error happened
     */
    private GeolocationProviders provider;

    /**
     * The specific error id reported by the location provider
     */
    private GeolocationErrorId cause;

    private String message;

    private Exception exception;

    public GeolocationError(GeolocationProviders provider, String message, GeolocationErrorId cause, Exception exception) {
        this.provider = provider;
        this.message = message;
        this.cause = cause;
        this.exception = exception;
    }

    /**
     * Convenience form that leaves the exception null.
     */
    public GeolocationError(GeolocationProviders provider, String message, GeolocationErrorId cause) {
        this(provider, message, cause, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // The exception is left out of the text, so two errors differing only in exception print
        // the same.
        return "GeolocationError{" +
            "provider='" + provider + '\'' +
            ", message='" + message + '\'' +
            ", cause=" + cause +
            '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag lets a null enum round-trip, since name() cannot be called on null; the reader
        // checks for 0 before reading any string.
        if (provider == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(provider.name());
        }
        dest.writeString(message);
        if (cause == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(cause.name());
        }
        // Written last, so it must also be read last in createFromParcel.
        dest.writeSerializable(exception);
    }

    public static final class Creator implements Parcelable.Creator<GeolocationError> {
        @Override
        public final GeolocationError createFromParcel(Parcel in) {
            // Arguments evaluate left to right, matching the write order provider, message, cause,
            // exception; swapping any argument would read the wrong field from the parcel.
            return new GeolocationError(
                in.readInt() == 0 ?
                    null :
                    GeolocationProviders.valueOf(in.readString()),
                in.readString(),
                in.readInt() == 0 ?
                    null :
                    GeolocationErrorId.valueOf(in.readString()),
                (Exception) in.readSerializable()
            );
        }

        @Override
        public final GeolocationError[] newArray(int size) {
            return new GeolocationError[size];
        }
    }
}
