/*
 * Event data that ends the address flows. The form finish carries AddressData with optional extras
 * and an optional initial brick id. The list finish is a sealed family whose subtypes differ only
 * in the type of address they carry.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data

import annotations.SubTypes
import annotations.TypeInfo
import com.quanerex.android.addresses.core.model.AddressModel
import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
data class FinishAddressesFormFlowEventData(
    val initialBrickId: String? = null,
    val address: AddressData,
    val extras: Map<String, Any>? = null
) : Serializable

/** The "origin" of the finish picks its form: "form" carries the saved model, any other the listed data. */
@TypeInfo(property = "origin", defaultImpl = FinishedAddressesListFlowFromListEventData::class)
@SubTypes(
    SubTypes.SubType(name = "form", value = FinishedAddressesListFlowFromFormEventData::class),
    SubTypes.SubType(name = "list", value = FinishedAddressesListFlowFromListEventData::class)
)
/**
 * Generic in the address type so that each subtype fixes it: T is AddressModel for the form origin
 * and AddressData for the list origin. The defaultImpl names the list form as the fallback.
 */
sealed class FinishAddressesListFlowEventData<T> : Serializable {
    abstract val address: T
    abstract val extras: Map<String, Any>?
}

@Model
data class FinishedAddressesListFlowFromFormEventData(
    override val address: AddressModel,
    override val extras: Map<String, Any>? = null
) : FinishAddressesListFlowEventData<AddressModel>()

@Model
data class FinishedAddressesListFlowFromListEventData(
    override val address: AddressData,
    override val extras: Map<String, Any>? = null
) : FinishAddressesListFlowEventData<AddressData>()
