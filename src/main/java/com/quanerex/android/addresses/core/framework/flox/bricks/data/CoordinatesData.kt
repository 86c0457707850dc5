/*
 * A latitude and longitude pair; both are required non-null doubles with no defaults.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
data class CoordinatesData(val latitude: Double, val longitude: Double) : Serializable
