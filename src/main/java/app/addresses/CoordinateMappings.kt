/*
 * Converts between platform Location, MapPoint and CoordinatesData by copying latitude and
 * longitude unchanged. MapPoint and CoordinatesData convert both ways; Location converts only into
 * CoordinatesData.
 */
package app.addresses

import android.location.Location
import com.quanerex.android.addresses.core.framework.flox.bricks.data.CoordinatesData
import com.quanerex.android.maps.MapPoint

fun Location.locationToCoordinates(): CoordinatesData {
    return CoordinatesData(latitude, longitude)
}

fun MapPoint.mapPointToCoordinates(): CoordinatesData {
    return CoordinatesData(latitude = this.latitude, longitude = this.longitude)
}

fun CoordinatesData.coordinatesToMapPoint(): MapPoint {
    return MapPoint(this.latitude, this.longitude)
}
