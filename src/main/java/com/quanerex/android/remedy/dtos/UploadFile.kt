/*
 * Models an upload challenge parsed from JSON, where SerializedName maps the snake_case keys, and
 * lets it be passed between Android components as a Parcelable. writeToParcel writes every field
 * in declaration order, and the private Parcel constructor reads them back in exactly that order,
 * so any change to one must be mirrored in the other. Lists are stored as a count followed by each
 * element. The nullable checkbox, uploadSuccess and appSelector values are preceded by a 0/1
 * presence flag. CREATOR is the static hook Android uses to rebuild instances.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * Upload challenge DTO
 */
@Model
data class UploadFile(

    val id: String? = null,
    val icon: String? = null,
    @SerializedName("item_icon") val itemIcon: String = "",
    @SerializedName("iv_identity_id") val identity: String = "",
    @SerializedName("iv_flow") val ivFlow: String = "",
    val title: String = "",
    @SerializedName("error_message") val errorMessage: String = "",
    val description: String = "",
    @SerializedName("retry_label") val retry: String? = null,
    @SerializedName("loader_label") val loading: String? = null,
    @SerializedName("mime_types") val mimetypes: List<String> = emptyList(),
    @SerializedName("format_validations") val formatValidations: List<FormatValidation> =
        emptyList(),
    @SerializedName("upload_error") val uploadErrorMessage: String? = null,
    @SerializedName("max_uploads") val maxUpload: ValueError = ValueError(),
    @SerializedName("input_action") val inputAction: Action? = null,
    val checkbox: List<Checkbox>? = emptyList(),
    @SerializedName("post_delay") val postDelay: Int = 0,
    @SerializedName("upload_success") val uploadSuccess: UploadSuccess? = null,
    @SerializedName("app_selector") val appSelector: AppSelector? = null,
) : Parcelable {

    /**
     * The non-null String fields are read with `!!`, which relies on writeToParcel having written
     * a value for each of them.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList()!!,
        mutableListOf<FormatValidation>().apply {
            // The count that writeToParcel wrote first decides how many elements are read: a count
            // of 2 reads two FormatValidation entries back to back.
            repeat(parcel.readInt()) {
                add(FormatValidation.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString(),
        ValueError.CREATOR.createFromParcel(parcel),
        parcel.readParcelable(UploadFile::class.java.classLoader),
        if (parcel.readInt() == 0) null else mutableListOf<Checkbox>().apply {
            // This branch runs only when the presence flag was 1, and the next int is the element
            // count.
            repeat(parcel.readInt()) {
                add(Checkbox.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        if (parcel.readInt() == 0) null else UploadSuccess.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) AppSelector.CREATOR.createFromParcel(parcel) else null
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(id)
            writeString(icon)
            writeString(itemIcon)
            writeString(identity)
            writeString(ivFlow)
            writeString(title)
            writeString(errorMessage)
            writeString(description)
            writeString(retry)
            writeString(loading)
            // Paired with createStringArrayList in the reader.
            writeStringList(mimetypes)
            writeInt(formatValidations.size)
            // Each FormatValidation writes its own bytes inline, so the reader must use
            // FormatValidation.CREATOR for the same number of entries.
            formatValidations.forEach { it.writeToParcel(dest, flags) }
            writeString(uploadErrorMessage)
            // maxUpload is non-null, so it is written directly with no presence flag.
            maxUpload.writeToParcel(dest, flags)
            // writeParcelable stores the class name along with the object and accepts null, which
            // is why the reader passes a class loader to readParcelable.
            writeParcelable(inputAction, flags)
            // Flag 0 means null; otherwise the writer emits 1, then the size, then the items. This
            // keeps an empty list (1, 0) distinct from null after a round trip.
            if (checkbox == null) writeInt(0) else {
                writeInt(1)
                writeInt(checkbox.size)
                checkbox.forEach { it.writeToParcel(dest, flags) }
            }
            writeInt(postDelay)
            // Uses the same 0/1 presence flag as checkbox; the reader checks it before calling
            // UploadSuccess.CREATOR.
            if (uploadSuccess == null) writeInt(0) else {
                writeInt(1)
                uploadSuccess.writeToParcel(dest, flags)
            }
            // The reader tests `!= 0` here rather than `== 0`, which means the same thing: any
            // non-zero flag is followed by an AppSelector.
            if (appSelector == null) writeInt(0) else {
                writeInt(1)
                appSelector.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UploadFile> = object : Parcelable.Creator<UploadFile> {
            override fun createFromParcel(source: Parcel): UploadFile = UploadFile(source)
            override fun newArray(size: Int): Array<UploadFile?> = arrayOfNulls(size)
        }
    }
}
