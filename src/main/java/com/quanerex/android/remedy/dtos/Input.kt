/*
 * Describes one configurable input view and carries it across Parcel boundaries by hand.
 * writeToParcel and CREATOR.createFromParcel form a single positional format. Strings are written
 * directly, while each nullable object, Boolean or list is preceded by an int flag (0 for null, 1
 * for present), and each list adds its size before its elements. Reading must follow the writing
 * order field by field, since a Parcel holds no field names and one mismatch shifts every later
 * value. The list getters give callers empty lists in place of null.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * Class that represent the Input model in remedy card.
 *
 * @property title - The title of the input view.
 * @property description - The description of the input view.
 * @property hint - The hint of the input view.
 * @property placeholder - The placeholder of the input view.
 * @property inputType - The inputType of the input view.
 * @property mask - The mask of the input view.
 * @property type - The type of the input view.
 * @property viewType - The viewType of the input view.
 */
@Model
open class Input(
    open val title: String?,
    open val description: String?,
    open val hint: String?,
    open val placeholder: String?,
    @SerializedName("input_type")
    open val inputType: String?,
    open val mask: Mask?,
    open val type: String,
    open val header: Header?,
    open val additionalOption: AdditionalOption?,
    @SerializedName("prefix_view")
    open val prefix: Prefix?,
    @SerializedName("accessory_view")
    open val accessory: Accesory?,
    @SerializedName("validation_type")
    open val validationType: String?,
    open val editable: Boolean?,
    open val required: Boolean?,
    @SerializedName("validation_case")
    open val validationCase: String?,
    open val errorMessage: String?,
    open val value: String?,
    @SerializedName("view_type")
    open val viewType: String?,
    open val items: List<Item>?,
    open val validations: List<RemoteValidation>?,
    @SerializedName("format_validations")
    open val formatValidations: List<FormatValidation>?,
    @SerializedName("actions")
    open val actions: List<Action>?,
    @SerializedName("validation_error")
    open val validationError: String?,
    open val isVisible: Boolean?,
    open val isChecked: Boolean?,
    @SerializedName("on_item_select")
    open val onItemSelectItem: List<OnItemSelect>?,
    @SerializedName("is_searchable")
    open val isSearchable: Boolean?,
    @SerializedName("on_click")
    open val onClick: String?,
    @SerializedName("dynamic_config")
    open val dynamicConfig: DynamicConfig?,
    open val isDynamicInput: Boolean?,
    open val icon: String?
) : Parcelable {

    // Returns an empty list when items is null, so callers can iterate without null checks. The
    // field itself keeps null, so parceling still records the list as absent.
    val itemList: List<Item>
        get() = items ?: emptyList()


    // Yields a fresh empty ArrayList on each call when validations is null.
    val validators: List<RemoteValidation>
        get() = validations ?: ArrayList()

    val formatValidators: List<FormatValidation>
        get() = formatValidations ?: emptyList()

    val actionList: List<Action>
        get() = actions ?: emptyList()

    val onItemSelectItems: List<OnItemSelect>
        get() = onItemSelectItem ?: emptyList()

    override fun describeContents(): Int = 0

    // Every conditional below writes a presence flag first. For example, editable = false writes 1
    // then 0, editable = null writes only 0, and items with two entries writes 1, then 2, then the
    // two parcelables.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(description)
        out.writeString(hint)
        out.writeString(placeholder)
        out.writeString(inputType)
        // Nested objects are written by their own writeToParcel without a class name, so the
        // reader must call the matching CREATOR directly.
        if (mask == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mask!!.writeToParcel(out, flags)
        }
        // type is non-null and is written as a plain string; the reader asserts it back with !!.
        out.writeString(type)
        if (header == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            header!!.writeToParcel(out, flags)
        }
        if (additionalOption == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            additionalOption!!.writeToParcel(out, flags)
        }
        if (prefix == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            prefix!!.writeToParcel(out, flags)
        }
        if (accessory == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            accessory!!.writeToParcel(out, flags)
        }
        out.writeString(validationType)
        // A present nullable Boolean takes two ints: the flag 1, then 1 for true or 0 for false.
        if (editable == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (editable == true) 1 else 0)
        }
        if (required == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (required == true) 1 else 0)
        }
        out.writeString(validationCase)
        out.writeString(errorMessage)
        out.writeString(value)
        out.writeString(viewType)
        if (items == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(items!!.size)
            // writeParcelable records each element's class name before its data, which is why the
            // reader uses readParcelable with a class loader instead of a CREATOR.
            items!!.forEach { out.writeParcelable(it, flags) }
        }
        if (validations == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(validations!!.size)
            validations!!.forEach { out.writeParcelable(it, flags) }
        }
        if (formatValidations == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(formatValidations!!.size)
            // Unlike the other lists, FormatValidation elements are written without a class name,
            // so they must be read through FormatValidation.CREATOR.
            formatValidations!!.forEach { it.writeToParcel(out, flags) }
        }
        if (actions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(actions!!.size)
            actions!!.forEach { out.writeParcelable(it, flags) }
        }
        out.writeString(validationError)
        // isVisible and isChecked are written back to back, each with its own flag, which matches
        // two consecutive flag reads in createFromParcel.
        if (isVisible == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isVisible == true) 1 else 0)
        }
        if (isChecked == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isChecked == true) 1 else 0)
        }
        if (onItemSelectItem == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(onItemSelectItem!!.size)
            onItemSelectItem!!.forEach { out.writeParcelable(it, flags) }
        }
        if (isSearchable == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isSearchable == true) 1 else 0)
        }
        out.writeString(onClick)
        // dynamicConfig follows the same flag-then-object pattern as mask and header.
        if (dynamicConfig == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            dynamicConfig!!.writeToParcel(out, flags)
        }
        if (isDynamicInput == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isDynamicInput == true) 1 else 0)
        }
        // icon is the last value written, so any new field must be appended here and read at the
        // matching position in createFromParcel.
        out.writeString(icon)
    }

    companion object CREATOR : Parcelable.Creator<Input> {
        /**
         * Reads values in the exact order writeToParcel wrote them. Each readInt() == 0 check
         * consumes the presence flag before the value it guards, so these argument expressions
         * rely on Kotlin evaluating arguments left to right.
         */
        override fun createFromParcel(parcel: Parcel): Input {
            return Input(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Mask.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else Header.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else AdditionalOption.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Prefix.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Accesory.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // The size int comes right after the flag. For an empty list, repeat runs zero
                    // times and gives an empty but non-null list, which stays distinct from the
                    // null case.
                    ArrayList<Item>().apply {
                        // readParcelable uses Input's class loader to resolve the recorded class
                        // name, and the !! throws if the Parcel holds a null entry at that
                        // position.
                        repeat(parcel.readInt()) { add(parcel.readParcelable<Item>(Input::class.java.classLoader)!!) }
                    }
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ArrayList<RemoteValidation>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readParcelable<RemoteValidation>(Input::class.java.classLoader)!!)
                        }
                    }
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ArrayList<FormatValidation>().apply {
                        // Matches the direct writeToParcel calls on the write side, reading each
                        // element with no class name prefix.
                        repeat(parcel.readInt()) { add(FormatValidation.CREATOR.createFromParcel(parcel)) }
                    }
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ArrayList<Action>().apply {
                        repeat(parcel.readInt()) { add(parcel.readParcelable<Action>(Input::class.java.classLoader)!!) }
                    }
                },
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ArrayList<OnItemSelect>().apply {
                        repeat(parcel.readInt()) { add(parcel.readParcelable<OnItemSelect>(Input::class.java.classLoader)!!) }
                    }
                },
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else DynamicConfig.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString()
            )
        }

        /**
         * Creates an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<Input?> = arrayOfNulls(size)
    }
}
