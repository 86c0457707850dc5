/*
 * Bundles up to four optional validation results with a required exp value under short JSON keys,
 * and passes them through a Parcel. The sections go in a fixed order: system properties,
 * environment variables, file content list, file exist list, and then exp. CREATOR reads the flags
 * and bodies in that same order, so reordering either side corrupts every field after the change.
 * The two file sections share the FileListValidation type and differ only by position.
 */
package com.quanerex.android.security.attestation.attestationPlus.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class Validations(
    @SerializedName("sp")
    val systemProperties: ValidationResult.SystemPropertiesValidation? = null,
    @SerializedName("ev")
    val environmentVariables: ValidationResult.EnvironmentVariablesValidation? = null,
    @SerializedName("fl")
    val fileContentValidation: ValidationResult.FileListValidation? = null,
    @SerializedName("fe")
    val fileExistValidation: ValidationResult.FileListValidation? = null,
    @SerializedName("exp")
    val exp: Long
) : Parcelable {
    override fun describeContents() = 0

    // Each optional section is preceded by a presence flag (0 = absent, 1 = present).
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            if (systemProperties == null) writeInt(0)
            else {
                writeInt(1)
                systemProperties.writeToParcel(this, flags)
            }

            if (environmentVariables == null) writeInt(0)
            else {
                writeInt(1)
                environmentVariables.writeToParcel(this, flags)
            }

            if (fileContentValidation == null) writeInt(0)
            else {
                writeInt(1)
                fileContentValidation.writeToParcel(this, flags)
            }

            if (fileExistValidation == null) writeInt(0)
            else {
                writeInt(1)
                fileExistValidation.writeToParcel(this, flags)
            }

            // exp is always written last, after all four flags and any section bodies, so the
            // reader reaches it only once it has consumed them.
            writeLong(exp)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Validations> {
            // For example, if only systemProperties is present with one entry, the parcel holds
            // int 1, int 1, two strings, three 0 flags and then the long, and it reads back with
            // the other three sections null.
            override fun createFromParcel(source: Parcel) = Validations(
                if (source.readInt() == 0) null else ValidationResult.SystemPropertiesValidation.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else ValidationResult.EnvironmentVariablesValidation.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else ValidationResult.FileListValidation.CREATOR.createFromParcel(source),
                if (source.readInt() != 0) ValidationResult.FileListValidation.CREATOR.createFromParcel(source) else null,
                source.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<Validations>(size)
        }
    }
}
