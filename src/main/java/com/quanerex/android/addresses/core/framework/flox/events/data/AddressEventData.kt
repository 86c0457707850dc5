/*
 * Small serializable payloads for address flow events. Most carry a single value, such as an
 * optional selected address or a required brick id. The list-render data adds an address count to
 * RegisterAndRenderData, and the count defaults to zero when absent.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data

import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.event_data_models.RegisterAndRenderData
import java.io.Serializable

@Model
data class OnSelectedAddressEventData(val address: AddressData? = null) : Serializable

@Model
data class PerformEventBrickData(val brickId: String) : Serializable

@Model
data class RemoveTooltipEventData(val brickId: String) : Serializable

@Model
data class DeliveryTypeData(val key: String, val value: String) : Serializable

/** register_and_render_list: the content to render and how many addresses the list holds. */
@Model
class RegisterAndRenderListData(val addressesCount: Int = 0) : RegisterAndRenderData()
