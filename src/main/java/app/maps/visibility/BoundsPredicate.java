/*
 * Decides from the visible bounds and three kinds of positions whether something may be shown.
 */
package app.maps.visibility;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface BoundsPredicate {
  boolean isAllowed(LatLngBounds bounds, LatLng me, LatLng point, LatLng... in);
}
