package com.quanerex.android.addresses.core.framework.flox.events.data

import com.quanerex.android.addresses.core.model.AddressModel
import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
data class FinishAddressesFormFlowEventData(
    val initialBrickId: String? = null,
    val address: AddressData,
    val extras: Map<String, Any>? = null
) : Serializable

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
