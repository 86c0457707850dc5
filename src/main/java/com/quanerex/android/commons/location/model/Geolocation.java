package com.quanerex.android.commons.location.model;

import com.quanerex.android.location.core.model.GeolocationProviders;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;

/**
 * Geolocation is a {@link Parcelable} {@link Object} that models latitude and longitude, a creation date,
 * and the geolocation provider.
 */
public class Geolocation implements Parcelable {

    private static final int SIX_MONTHS = 6;
    private static final int FALSE = 0;
    private static final int TRUE = 1;

    public static final Parcelable.Creator<Geolocation> CREATOR = new Parcelable.Creator<Geolocation>() {
        @Override
        public Geolocation createFromParcel(final Parcel in) {
            return new Geolocation(in);
        }

        @Override
        public Geolocation[] newArray(final int size) {
            return new Geolocation[size];
        }
    };

    private double latitude;

    private double longitude;

    @SerializedName("creationDate")
    private Date creationDate;
    private GeolocationProviders provider;
    private Boolean hasAccuracy;
    private Long elapsedRealtimeNanos;

    Geolocation() {
    }

    /**
     * constructor.
     *
     * @param latitude Geolocation's latitude this instance represents.
     * @param longitude Geolocation's longitude this instance represents.
     */
    public Geolocation(final double latitude, final double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        // Creation time is cut to the hour, e.g. 14:37:12.345 becomes 14:00:00.000 on the same
        // day.
        creationDate = truncateToHour(Calendar.getInstance());
    }

    /**
     * constructor.
     *
     * @param location Geolocation's latitude and longitude this instance represents.
     * @param provider Geolocation's provider this instance represents.
     */
    public Geolocation(final Location location,
        final GeolocationProviders provider) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        creationDate = truncateToHour(Calendar.getInstance());
        this.provider = provider;
        hasAccuracy = location.hasAccuracy();
        elapsedRealtimeNanos = location.getElapsedRealtimeNanos();
    }

    /**
     * Truncates the given calendar to the hour.
     *
     * @param calendar The calendar being used.
     * @return The truncated date.
     */
    private Date truncateToHour(final Calendar calendar) {
        // This changes the calendar passed in; both constructors pass a fresh
        // Calendar.getInstance(), so nothing shared is altered.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; -1 marks a null value in each
     * slot.
     */
    protected Geolocation(final Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        final long creationDateTime = in.readLong();
        creationDate = creationDateTime == -1 ? null : new Date(creationDateTime);
        final int providerIndex = in.readInt();
        // The provider travels as its ordinal, so reordering GeolocationProviders changes what an
        // existing parcel decodes to.
        provider = providerIndex == -1 ? null : GeolocationProviders.values()[providerIndex];
        final int hasAccuracyIndex = in.readInt();
        // Any stored value other than -1 and FALSE reads back as true.
        hasAccuracy = hasAccuracyIndex == -1 ? null : hasAccuracyIndex != FALSE;
        final long elapsedRealtimeNanos = in.readLong();
        // A real value of -1 cannot be told apart from null and is read back as null.
        this.elapsedRealtimeNanos = elapsedRealtimeNanos == -1 ? null : elapsedRealtimeNanos;
    }

    /**
     * @return latitude the geolocation represents.
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * @return longitude the geolocation represents.
     */
    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        // A date of exactly -1 ms would also come back as null.
        dest.writeLong(creationDate == null ? -1 : creationDate.getTime());
        dest.writeInt(provider == null ? -1 : provider.ordinal());
        dest.writeInt(hasAccuracy != null ? (hasAccuracy ? TRUE : FALSE) : -1);
        dest.writeLong(elapsedRealtimeNanos != null ? elapsedRealtimeNanos : -1);
    }

    /**
     * A null creationDate never counts as old. Month arithmetic follows Calendar, e.g. 31 August
     * minus six months is the last day of February.
     */
    public boolean isOlderThanSixMonths() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -SIX_MONTHS);
        final Date sixMonthsAgo = cal.getTime();
        // Dates set by the constructors are cut to the hour, so an entry can pass the six-month
        // mark up to 59 minutes sooner than its exact age would.
        return creationDate != null && creationDate.before(sixMonthsAgo);
    }

    /**
     * sets new provider for the geolocation this one represents.
     *
     * @param provider {@link GeolocationProviders} used for the geolocation this instance represents.
     */
    public void setProvider(final GeolocationProviders provider) {
        this.provider = provider;
    }

    @Override
    public String toString() {
        return "Geolocation{"
            + "latitude=" + latitude
            + ", longitude=" + longitude
            + ", creationDate=" + creationDate
            + ", provider=" + provider
            + ", hasAccuracy=" + hasAccuracy
            + ", elapsedRealtimeNanos=" + elapsedRealtimeNanos
            + '}';
    }
}
