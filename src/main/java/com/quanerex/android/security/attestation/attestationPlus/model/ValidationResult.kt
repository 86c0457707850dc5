/*
 * Groups three kinds of validation payload under one sealed type, so callers can match on them
 * exhaustively: two lists of property/value entries and one list of strings. Each subclass is its
 * own Parcelable with its own CREATOR. The sealed parent writes no tag, so a reader must already
 * know which subclass comes next, as Validations does through fixed field positions.
 */
package com.quanerex.android.security.attestation.attestationPlus.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

sealed class ValidationResult : Parcelable {

    @Model
    data class SystemPropertiesValidation(
        @SerializedName("p")
        val properties: List<ValidationCheckResult>
    ) : ValidationResult() {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.run {
                // The count is written first so that createFromParcel knows how many entries to
                // read. The entries follow inline, with no null flag or type tag for each item.
                writeInt(properties.size)
                properties.forEach { it.writeToParcel(this, flags) }
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SystemPropertiesValidation> {
                override fun createFromParcel(source: Parcel): SystemPropertiesValidation {
                    val size = source.readInt()
                    // buildList(size) only presizes the list, and repeat reads exactly size
                    // entries. For example, a count of 2 consumes two property/value pairs, which
                    // is four strings, and a count of 0 gives an empty list.
                    val variables = buildList(size) {
                        repeat(size) {
                            add(ValidationCheckResult.CREATOR.createFromParcel(source))
                        }
                    }

                    return SystemPropertiesValidation(variables)
                }
                override fun newArray(size: Int) = arrayOfNulls<SystemPropertiesValidation>(size)
            }
        }
    }

    @Model
    data class EnvironmentVariablesValidation(
        @SerializedName("v")
        val variables: List<ValidationCheckResult>
    ) : ValidationResult() {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.run {
                writeInt(variables.size)
                variables.forEach { it.writeToParcel(this, flags) }
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<EnvironmentVariablesValidation> {
                override fun createFromParcel(source: Parcel): EnvironmentVariablesValidation {
                    val size = source.readInt()
                    val variables = buildList(size) {
                        repeat(size) {
                            add(ValidationCheckResult.CREATOR.createFromParcel(source))
                        }
                    }

                    return EnvironmentVariablesValidation(variables)
                }

                override fun newArray(size: Int) = arrayOfNulls<EnvironmentVariablesValidation>(size)
            }
        }
    }

    @Model
    data class FileListValidation(
        @SerializedName("f")
        val files: List<String>
    ) : ValidationResult() {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // writeStringList writes the size and then each string, and createStringArrayList
            // reads that same layout back.
            dest.writeStringList(files)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FileListValidation> {
                // The !! turns a null result, which createStringArrayList returns for a negative
                // length, into a NullPointerException.
                override fun createFromParcel(source: Parcel) = FileListValidation(source.createStringArrayList()!!)
                override fun newArray(size: Int) = arrayOfNulls<FileListValidation>(size)
            }

        }
    }
}
