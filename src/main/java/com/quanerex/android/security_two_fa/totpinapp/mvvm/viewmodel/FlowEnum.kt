/*
 * Names the flow a screen belongs to, each constant with a string value, and makes the enum
 * Parcelable so it can travel in intents and bundles.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel

import android.os.Parcel
import android.os.Parcelable

enum class FlowEnum(val value: String) : Parcelable {
    FLOW_LOGIN("LOGIN"),
    FLOW_SECURITY_SETTINGS("SECURITY_SETTINGS"),
    FLOW_OPERATION("operation"),
    FLOW_UNDEFINED("undefined");

    fun isFlowLogin(): Boolean = value == FLOW_LOGIN.value
    fun isSecuritySettings(): Boolean = value == FLOW_SECURITY_SETTINGS.value
    fun isOperation(): Boolean = value == FLOW_OPERATION.value
    fun isAction(): Boolean = value == FLOW_UNDEFINED.value

    override fun describeContents(): Int = 0

    /**
     * Writes the constant's name rather than its value, so valueOf can restore it when the parcel
     * is read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FlowEnum> = FlowEnumCreator()

        class FlowEnumCreator : Parcelable.Creator<FlowEnum> {
            // Throws when the parcel holds no string or an unknown name.
            override fun createFromParcel(parcel: Parcel): FlowEnum =
                FlowEnum.valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<FlowEnum?> = arrayOfNulls(size)

        }
    }
}
