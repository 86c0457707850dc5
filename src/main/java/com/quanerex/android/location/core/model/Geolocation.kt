/*
 * Parcelable latitude/longitude record, optionally built from an android Location with provider,
 * accuracy flag and elapsed realtime nanos. Construction stamps a creation time truncated to the
 * hour, and isExpired compares it against six months ago. writeToParcel and the Parcel constructor
 * must stay field-for-field in the same order, with -1 as the null marker for each nullable field.
 */
package com.quanerex.android.location.core.model

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Date

class Geolocation : Parcelable {

    private var latitude = 0.0

    private var provider: GeolocationProviders? = null

    @SerializedName("creationDate")
    private var creationDate: Date? = null

    private var longitude = 0.0

    private var elapsedRealtimeNanos: Long? = null

    private var hasAccuracy: Boolean? = null

    /**
     * creationDate stays null here, and isExpired treats a null date as not expired.
     */
    @JvmOverloads
    constructor() {}

    constructor(latitude: Double, longitude: Double) {
        this.latitude = latitude
        this.longitude = longitude
        creationDate = clearSecondsAndMillis(Calendar.getInstance())
    }

    constructor(location: Location, provider: GeolocationProviders?) {
        latitude = location.latitude
        longitude = location.longitude
        creationDate = clearSecondsAndMillis(Calendar.getInstance())
        this.provider = provider
        hasAccuracy = location.hasAccuracy()
        elapsedRealtimeNanos = location.elapsedRealtimeNanos
    }

    /**
     * Truncates to the hour by zeroing minute, second and millisecond, e.g. 14:37:52.413 becomes
     * 14:00:00.000; it mutates the Calendar it is given, which each caller creates fresh.
     */
    private fun clearSecondsAndMillis(calendar: Calendar): Date? {
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.time
    }

    public fun isExpired(): Boolean {
        val date = Calendar.getInstance()
        // Cutoff is now minus six calendar months; only a date strictly before it counts as
        // expired.
        date.add(Calendar.MONTH, -SIX_MONTHS)
        if (creationDate != null && creationDate!!.before(date.time)) {
            return true
        }
        return false
    }

    override fun toString(): String {
        return "Geolocation{" + "latitude=" + latitude + ", longitude=" + longitude +
            ", creationDate=" + creationDate + ", provider=" + provider +
            ", hasAccuracy=" + hasAccuracy + ", elapsedRealtimeNanos=" + elapsedRealtimeNanos +
            "}"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        // Each nullable field is written with -1 for null; the Parcel constructor reads them back
        // in this exact order.
        dest.writeLong(creationDate?.time ?: -1)
        dest.writeInt(provider?.ordinal ?: -1)
        // Tri-state boolean: 1 for true, 0 for false, -1 for null.
        dest.writeInt(if (hasAccuracy != null) if (hasAccuracy!!) TRUE else FALSE else -1)
        dest.writeLong(elapsedRealtimeNanos ?: -1)
    }

    constructor(source: Parcel) {
        latitude = source.readDouble()
        longitude = source.readDouble()
        val time = source.readLong()
        creationDate = if (time == -1L) null else Date(time)
        val provider = source.readInt()
        // The provider is stored by ordinal, so reordering GeolocationProviders changes what
        // existing parcels decode to, and an out-of-range ordinal throws
        // ArrayIndexOutOfBoundsException.
        this.provider = if (provider == -1) null else GeolocationProviders.values()[provider]
        val hasAccuracy = source.readInt()
        // Any value other than 0 or -1 reads back as true.
        this.hasAccuracy = if (hasAccuracy != -1) hasAccuracy != 0 else null
        elapsedRealtimeNanos = source.readLong()
        // Reverts the -1 sentinel to null after the raw read.
        elapsedRealtimeNanos = if (elapsedRealtimeNanos == -1L) null else elapsedRealtimeNanos
    }

    fun getLatitude(): Double {
        return latitude
    }

    fun getLongitude(): Double {
        return longitude
    }

    companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<Geolocation> = object : Parcelable.Creator<Geolocation> {
            override fun createFromParcel(source: Parcel): Geolocation? {
                return Geolocation(source)
            }

            override fun newArray(size: Int): Array<Geolocation?> {
                return arrayOfNulls(size)
            }
        }
        private const val TRUE = 1

        private const val FALSE = 0

        private const val SIX_MONTHS = 6
    }
}
