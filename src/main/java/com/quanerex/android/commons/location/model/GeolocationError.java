/*
 * Carries a failed geolocation attempt (the provider, a message, an error id and an optional
 * exception) as a Parcelable. writeToParcel and the Parcel constructor must agree on the field
 * order: provider ordinal, message, cause ordinal, with -1 standing for a null enum.
 */
package com.quanerex.android.commons.location.model;

import com.quanerex.android.location.core.model.GeolocationErrorId;
import com.quanerex.android.location.core.model.GeolocationProviders;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * GeolocationError notifies geolocation providers failures with detailed information.
 */
public class GeolocationError implements Parcelable {

    private GeolocationProviders provider;

    private String message;

    private GeolocationErrorId cause;

    /**
     * Not written to the parcel, so an instance rebuilt by CREATOR has a null exception.
     */
    private Exception exception;

    public GeolocationError(GeolocationProviders provider, String message, GeolocationErrorId cause, Exception exception) {
        this(provider, message, cause);
        this.exception = exception;
    }

    public static final Parcelable.Creator<GeolocationError> CREATOR = new Parcelable.Creator<GeolocationError>() {
        @Override
        public GeolocationError createFromParcel(final Parcel in) {
            return new GeolocationError(in);
        }

        @Override
        public GeolocationError[] newArray(final int size) {
            return new GeolocationError[size];
        }
    };

    public GeolocationError(final GeolocationProviders provider, final String message,
        final GeolocationErrorId cause) {
        this.provider = provider;
        this.message = message;
        this.cause = cause;
    }

    protected GeolocationError(final Parcel in) {
        final int providerIndex = in.readInt();
        // Ordinals map back through values(), so the enum order must match on the writing and
        // reading sides; reordering constants would restore a different provider.
        provider = providerIndex != -1 ? GeolocationProviders.values()[providerIndex] : null;
        message = in.readString();
        final int causeIndex = in.readInt();
        cause = causeIndex == -1 ? null : GeolocationErrorId.values()[causeIndex];
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // -1 marks a null provider; a real ordinal is zero or more, so the two cannot collide.
        dest.writeInt(provider == null ? -1 : provider.ordinal());
        dest.writeString(message);
        dest.writeInt(cause != null ? cause.ordinal() : -1);
    }

    @Override
    public String toString() {
        return "GeolocationError{" + "provider='" + provider + '\'' + ", message='" + message + '\''
            + ", cause=" + cause + '}';
    }
}
