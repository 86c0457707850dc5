/*
 * Copies a delivery type's key and value between the domain model and the event data class, in
 * either direction.
 */
package address.mapping

import com.quanerex.android.addresses.core.framework.flox.events.data.DeliveryTypeData
import com.quanerex.android.addresses.core.model.DeliveryTypeModel

fun DeliveryTypeModel.toDeliveryTypeData(): DeliveryTypeData = DeliveryTypeData(key, value)

fun DeliveryTypeData.toDeliveryTypeModel(): DeliveryTypeModel = DeliveryTypeModel(key, value)
