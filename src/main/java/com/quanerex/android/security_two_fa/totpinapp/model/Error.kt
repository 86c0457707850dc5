/*
 * Represents an API error that can be thrown and passed in a Parcel, with a Gson-mapped message,
 * code and internal code. Equality and hashing use all three fields. writeToParcel and
 * ErrorCreator must keep the same order: message, a code-present flag plus the code, then the
 * internal code.
 */
package com.quanerex.android.security_two_fa.totpinapp.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

@Model
class Error(
    @SerializedName("message")
    override val message: String? = null,
    @SerializedName("code")
    var code: Int? = null,
    @SerializedName("internal_code")
    var internalCode: String? = null,
) : Throwable(message), Parcelable {

    override fun describeContents() = 0

    override fun equals(obj: Any?): Boolean {
        // Null and any object that is not an Error compare unequal.
        val that = obj as? Error ?: return false
        if (this.message != that.message) return false
        if (this.code != that.code) return false
        if (this.internalCode != that.internalCode) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields count as 0, so an Error with all three fields null hashes to 0.
        var result = message?.hashCode() ?: 0; result *= 31
        result += code?.hashCode() ?: 0; result *= 31
        result += internalCode?.hashCode() ?: 0

        return result
    }

    override fun toString(): String {
        return "Error(message=$message, code=$code, internalCode=$internalCode)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
        // A leading flag marks whether a code follows
        if (code == null) dest.writeInt(0) else {
            // For example, code 404 writes 1 and then 404, while a null code writes only 0.
            dest.writeInt(1)
            dest.writeInt(code!!)
        }
        dest.writeString(internalCode)
    }

    companion object {
        @JvmField
        val CREATOR: Creator<Error> = ErrorCreator()
    }

    class ErrorCreator : Creator<Error> {
        override fun createFromParcel(source: Parcel): Error {
            val message = source.readString()
            // The flag is read first, and the code is read only when the flag is nonzero,
            // mirroring writeToParcel.
            val code = if (source.readInt() == 0) null else source.readInt()
            val internalCode = source.readString()

            return Error(message, code, internalCode)
        }

        override fun newArray(size: Int): Array<Error?> {
            return arrayOfNulls(size)
        }
    }
}
