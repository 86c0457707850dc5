/*
 * Saves map view state (center, target, zoom, bearing and the traffic flag) together with the
 * superclass view state, so it survives a Parcel round trip. writeToParcel writes the fields after
 * the superclass state, and the private Parcel constructor reads them back in the same order.
 * CREATOR is the hook Android uses to rebuild instances from a Parcel.
 */
package app.maps2;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

public class MapSavedState extends View.BaseSavedState {

    private LatLng center;
    private int zoom;
    private float bearing;
    private boolean trafficEnabled;
    private LatLng target;

    public static final Parcelable.Creator<MapSavedState> CREATOR
            = new Parcelable.Creator<MapSavedState>() {

        @Override
        public MapSavedState createFromParcel(Parcel in) {
            return new MapSavedState(in);
        }

        @Override
        public MapSavedState[] newArray(int size) {
            return new MapSavedState[size];
        }
    };

    /**
     * Used when saving: it wraps the superclass state, and the fields keep their defaults (null,
     * 0, false) until the setters fill them.
     */
    public MapSavedState(Parcelable savedInstanceState) {
        super(savedInstanceState);
    }

    private MapSavedState(final Parcel in) {
        super(in);
        // The read order must mirror writeToParcel exactly: zoom, center, target, bearing, then
        // the traffic flag. Reordering either side shifts every value after the change.
        zoom = in.readInt();
        center = in.readParcelable(LatLng.class.getClassLoader());
        target = in.readParcelable(LatLng.class.getClassLoader());
        bearing = in.readFloat();
        // The boolean is stored as a single byte, 1 for true and 0 for false.
        trafficEnabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(zoom);
        dest.writeParcelable(center, 0);
        dest.writeParcelable(target, 0);
        dest.writeFloat(bearing);
        dest.writeByte((byte) (trafficEnabled ? 1 : 0));
    }

    public float getBearing() {
        return bearing;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public LatLng getTarget() {
        return target;
    }

    public int getZoom() {
        return zoom;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setBearing(final float bearing) {
        this.bearing = bearing;
    }

    public void setTrafficEnabled(final boolean trafficEnabled) {
        this.trafficEnabled = trafficEnabled;
    }

    public void setTarget(final LatLng target) {
        this.target = target;
    }

    public void setZoom(final int zoom) {
        this.zoom = zoom;
    }

    public void setCenter(final LatLng center) {
        this.center = center;
    }
}
