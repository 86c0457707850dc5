/*
 * Holds one form input described by JSON, checks what the user typed against local, remote or
 * external rules, and carries itself between Android components in a Parcel. validateInputModel
 * stores the entry in value, then runs a local Validator chosen by validationCase, then remote
 * rules through ValidationFactory, then an external check that reads isValid as set by other code.
 * Each step leaves its result in isValid and, on failure, in modelErrorMessage. writeToParcel and
 * CREATOR.createFromParcel must walk the fields in the same order with the same presence flags.
 * convertInputList builds models from plain Input objects and resets their validation state.
 */
package com.quanerex.android.remedy.dtos

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.dtos.helpers.InputModelHelper
import com.google.gson.annotations.SerializedName
import app.validation3.ValidationFactory
import app.validation.Validator
import app.validation.ValidatorFactory

/**
 * Input model that adds mutable validation state (isValid, modelErrorMessage, pending-update data,
 * accessory check) to the fields it passes up to Input. Gson fills the JSON names given by
 * SerializedName on the annotated backing fields. Every constructor parameter is compared in
 * equals, hashed in hashCode and written to the Parcel. visibility, defaultValue and
 * defaultIsChecked are not: they are always derived again when an instance is built.
 */
@Model
class InputModel(
    title: String?,
    description: String?,
    hint: String?,
    placeholder: String?,
    @field:SerializedName("input_type") override val inputType: String?,
    override val mask: Mask?,
    override var type: String,
    override val header: Header?,
    override val additionalOption: AdditionalOption?,
    @field:SerializedName("prefix_view") override val prefix: Prefix?,
    @field:SerializedName("accessory_view") override val accessory: Accesory?,
    @field:SerializedName("validation_type") override val validationType: String?,
    override var editable: Boolean?,
    override var required: Boolean?,
    @field:SerializedName("validation_case") override val validationCase: String?,
    override val errorMessage: String?,
    value: String?,
    @field:SerializedName("view_type") override val viewType: String?,
    override val items: List<Item>?,
    override val validations: List<RemoteValidation>?,
    @field:SerializedName("format_validations") override val formatValidations: List<FormatValidation>?,
    @field:SerializedName("actions") override val actions: List<Action>?,
    @field:SerializedName("validation_error") override val validationError: String?,
    var isValid: Boolean?,
    private var hasToBeUpdated: Boolean?,
    private var pendingAction: String,
    private var eventIdsPendingToUpdate: ArrayList<String>,
    var modelErrorMessage: String?,
    override var isVisible: Boolean?,
    override var isChecked: Boolean?,
    @field:SerializedName("on_item_select") override val onItemSelectItem: List<OnItemSelect>?,
    private var isAccessoryChecked: Boolean?,
    @field:SerializedName("is_searchable") override val isSearchable: Boolean?,
    @field:SerializedName("on_click") override val onClick: String?,
    @field:SerializedName("dynamic_config") override val dynamicConfig: DynamicConfig?,
    @field:SerializedName("is_dynamic_input") override var isDynamicInput: Boolean?,
    override val icon: String?,
) : Input(
    title,
    description,
    hint,
    placeholder,
    inputType,
    mask,
    type,
    header,
    additionalOption,
    prefix,
    accessory,
    validationType,
    editable,
    required,
    validationCase,
    errorMessage,
    value,
    viewType,
    items,
    validations,
    formatValidations,
    actions,
    validationError,
    isVisible,
    isChecked,
    onItemSelectItem,
    isSearchable,
    onClick,
    dynamicConfig,
    isDynamicInput,
    icon,
) {

    // These four values and value are declared again as overrides, so this class holds its own
    // copies rather than relying on how Input stores them.
    override val title: String? = title
    override val description: String? = description
    override val hint: String? = hint
    override val placeholder: String? = placeholder
    override var value: String? = value
    // Records isChecked as it was at construction. After a Parcel round trip it holds the
    // isChecked value at write time, because the object is rebuilt through this constructor.
    val defaultIsChecked: Boolean? = isChecked

    // Null becomes the empty string, so callers get a non-null starting value. Like
    // defaultIsChecked, it is set again when the object is rebuilt from a Parcel.
    val defaultValue: String = value ?: ""

    // Built fresh from ValidatorFactory on every access, so a change to validationCase takes
    // effect at once. A null case falls back to the "default" validator.
    private val inputValidator: Validator
        get() = validationCase
            ?.let { ValidatorFactory.createValidator(it) }
            ?: ValidatorFactory.createValidator("default")

    // LOCAL VALIDATION
    private fun makeLocalValidation(context: Context) {
        // Writes isValid as a side effect. isValid stays a tri-state Boolean, but this path always
        // leaves it true or false.
        isValid = passLocalValidation()
        // The error message is only replaced on failure. A passing check leaves any older
        // modelErrorMessage in place.
        if (isValid != true) {
            modelErrorMessage =
                InputModelHelper.getErrorMessage(this, context)
        }
    }

    // REMOTE VALIDATION
    private fun makeRemoteValidation() {
        (validators as MutableList).sortWith { remoteValidation1: RemoteValidation, remoteValidation2: RemoteValidation ->
            remoteValidation1.priority.compareTo(
                remoteValidation2.priority,
            )
        }
        // The remote result comes from ValidationFactory.validate on validations and the current
        // value. The sort above orders the inherited validators list by ascending priority and
        // changes that list in place.
        isValid = passRemoteValidation()
        if (isValid != true) {
            // Runs the validation a second time to get the message text, because
            // passRemoteValidation returns only a Boolean.
            modelErrorMessage = ValidationFactory.validate(validations, value).errorMessage
        }
    }

    // The default argument checks the current value. Passing text lets a caller test a candidate
    // string before storing it.
    fun passLocalValidation(text: String? = value): Boolean {
        return with(inputValidator) {
            // A null text is validated as the empty string, so a required field with no entry is
            // judged as an empty one.
            val isValidValue = validate(text ?: "")
            // Each null flag counts as false. An input that is not editable, not required, or has
            // its accessory checked skips enforcement.
            val shouldValidate =
                !(isAccessoryChecked ?: false) && (editable ?: false) && (required ?: false)
            // Fails only when the value is invalid and enforcement applies. Example:
            // editable=true, required=true, isAccessoryChecked=null and an invalid text gives
            // false || !true, so false. The same text with required=null gives false || true, so
            // true.
            return@with isValidValue || !shouldValidate
        }
    }

    // Keeps the tri-state isVisible and the non-null visibility in step. visibility has a private
    // setter, so this is the only way outside code can change it.
    fun setVisibility(value: Boolean) {
        isVisible = value
        this.visibility = value
    }

    // Returns true without touching value or isValid for checkbox and action_link views and for
    // hidden inputs, whatever they hold. viewType is compared without regard to case.
    fun validateInputModel(userInput: String?, context: Context): Boolean {
        if (!"checkbox".equals(viewType, ignoreCase = true) &&
            !"action_link".equals(viewType, ignoreCase = true) &&
            visibility
        ) {
            // Only dropdowns may keep a null value. Every other view type turns a null entry into
            // "", so later checks see an empty string.
            value =
                if (!"dropdown".equals(viewType, ignoreCase = true) && userInput == null) {
                    ""
                } else {
                    userInput
                }

            // The local step runs when validationType is "local" or when any validationCase is
            // set, so a remote input with a case gets both checks in turn.
            if (hasLocalValidation() || validationCase != null) {
                makeLocalValidation(context)
                // Checks the stored value again after makeLocalValidation has already set isValid
                // and the message. The two results agree because both read the same value and
                // validator.
                if (!passLocalValidation()) {
                    return false
                }
            }

            if (hasRemoteValidation()) {
                // An optional remote input passes here and forces isValid to true. This also skips
                // the external check below.
                if (required != true) {
                    isValid = true
                    return true
                }
                // Required remote inputs are sorted and checked, with isValid and
                // modelErrorMessage updated before the pass or fail decision.
                makeRemoteValidation()
                if (!passRemoteValidation()) {
                    return false
                }
            }

            // External inputs are never checked here. The method only trusts isValid, which other
            // code must set first, and blocks only when the input is required and isValid is false
            // or null.
            if (hasExternalValidation() && (required == true && isValid != true)) {
                return false
            }
        }
        return true
    }

    // Passes when the factory's error message is null or empty. Any non-empty message counts as a
    // failure.
    private fun passRemoteValidation(): Boolean {
        val result = ValidationFactory.validate(validations, value)
        return result.errorMessage == null || (result.errorMessage?.length ?: 0) == 0
    }

    // The three has*Validation checks compare validationType without regard to case. A null type
    // makes all three false.
    fun hasExternalValidation(): Boolean {
        return "external".equals(validationType, ignoreCase = true)
    }

    fun hasLocalValidation(): Boolean {
        return "local".equals(validationType, ignoreCase = true)
    }

    fun hasRemoteValidation(): Boolean {
        return "remote".equals(validationType, ignoreCase = true)
    }

    // Stores the accessory state that passLocalValidation reads. A true value turns off local
    // enforcement for this input.
    fun setAccessoryChecked(isAccessoryChecked: Boolean?) {
        this.isAccessoryChecked = isAccessoryChecked
    }

    // Nullable values are preceded by a 0/1 presence flag.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order here is the Parcel format. CREATOR.createFromParcel reads the same
        // fields in exactly this order, so adding, removing or reordering a field means changing
        // both places together.
        out.writeString(title)
        out.writeString(description)
        out.writeString(hint)
        out.writeString(placeholder)
        out.writeString(inputType)
        // Copying each nullable property into a local value lets the null check smart-cast it.
        // Example: a null mask writes just 0, and a present one writes 1 followed by the mask's
        // own fields.
        val mask = this.mask
        if (mask == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mask.writeToParcel(out, flags)
        }
        // type has a non-null type and is written as a plain string. The reader applies !! to it.
        out.writeString(type)
        val header = this.header
        if (header == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            header.writeToParcel(out, flags)
        }
        val additionalOption = this.additionalOption
        if (additionalOption == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            additionalOption.writeToParcel(out, flags)
        }
        val prefix = this.prefix
        if (prefix == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            prefix.writeToParcel(out, flags)
        }
        val accessory = this.accessory
        if (accessory == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            accessory.writeToParcel(out, flags)
        }
        out.writeString(validationType)
        // Nullable Booleans take two ints: a presence flag, then 1 or 0. Example: editable=true
        // writes 1,1, editable=false writes 1,0, and null writes a single 0.
        val editable = this.editable
        if (editable == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (editable) 1 else 0)
        }
        val required = this.required
        if (required == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (required) 1 else 0)
        }
        out.writeString(validationCase)
        out.writeString(errorMessage)
        out.writeString(value)
        out.writeString(viewType)
        // Lists write a presence flag, then the size, then each element through writeParcelable.
        // writeParcelable adds each element's class name, which readParcelable needs with the
        // class loader.
        val items = this.items
        if (items == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(items.size)
            for (item in items) {
                out.writeParcelable(item, flags)
            }
        }
        val validations = this.validations
        if (validations == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(validations.size)
            for (validation in validations) {
                out.writeParcelable(validation, flags)
            }
        }
        // Format validations are written with their own writeToParcel and no class name. The
        // reader must therefore build them through FormatValidation.CREATOR rather than
        // readParcelable.
        val formatValidations = this.formatValidations
        if (formatValidations == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(formatValidations.size)
            for (validation in formatValidations) {
                validation.writeToParcel(out, flags)
            }
        }
        val actions = this.actions
        if (actions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(actions.size)
            for (action in actions) {
                out.writeParcelable(action, flags)
            }
        }
        out.writeString(validationError)
        val isValid = this.isValid
        if (isValid == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isValid) 1 else 0)
        }
        val hasToBeUpdated = this.hasToBeUpdated
        if (hasToBeUpdated == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (hasToBeUpdated) 1 else 0)
        }
        // pendingAction and eventIdsPendingToUpdate are non-null, so they take no presence flag.
        // The reader applies !! to both.
        out.writeString(pendingAction)
        out.writeStringList(eventIdsPendingToUpdate)
        out.writeString(modelErrorMessage)
        val isVisible = this.isVisible
        if (isVisible == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isVisible) 1 else 0)
        }
        val isChecked = this.isChecked
        if (isChecked == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isChecked) 1 else 0)
        }
        val onItemSelectItem = this.onItemSelectItem
        if (onItemSelectItem == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(onItemSelectItem.size)
            for (item in onItemSelectItem) {
                out.writeParcelable(item, flags)
            }
        }
        val isAccessoryChecked = this.isAccessoryChecked
        if (isAccessoryChecked == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isAccessoryChecked) 1 else 0)
        }
        val isSearchable = this.isSearchable
        if (isSearchable == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isSearchable) 1 else 0)
        }
        out.writeString(onClick)
        val dynamicConfig = this.dynamicConfig
        if (dynamicConfig == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            dynamicConfig.writeToParcel(out, flags)
        }
        val isDynamicInput = this.isDynamicInput
        if (isDynamicInput == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isDynamicInput) 1 else 0)
        }
        // visibility, defaultValue and defaultIsChecked are not written. On read they are rebuilt
        // from isVisible, value and isChecked.
        out.writeString(icon)
    }

    // Starts from isVisible and counts null as visible. validateInputModel reads this field, not
    // isVisible, to decide whether to validate.
    var visibility: Boolean = isVisible ?: true
        private set

    // Compares every constructor-declared property, private state included. The derived
    // visibility, defaultValue and defaultIsChecked are not compared, so two models can be equal
    // while one has been hidden through setVisibility.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InputModel) return false

        if (title != other.title) return false
        if (description != other.description) return false
        if (hint != other.hint) return false
        if (placeholder != other.placeholder) return false
        if (inputType != other.inputType) return false
        if (mask != other.mask) return false
        if (type != other.type) return false
        if (header != other.header) return false
        if (additionalOption != other.additionalOption) return false
        if (prefix != other.prefix) return false
        if (accessory != other.accessory) return false
        if (validationType != other.validationType) return false
        if (editable != other.editable) return false
        if (required != other.required) return false
        if (validationCase != other.validationCase) return false
        if (errorMessage != other.errorMessage) return false
        if (value != other.value) return false
        if (viewType != other.viewType) return false
        if (items != other.items) return false
        if (validations != other.validations) return false
        if (formatValidations != other.formatValidations) return false
        if (actions != other.actions) return false
        if (validationError != other.validationError) return false
        if (isValid != other.isValid) return false
        if (hasToBeUpdated != other.hasToBeUpdated) return false
        if (pendingAction != other.pendingAction) return false
        if (eventIdsPendingToUpdate != other.eventIdsPendingToUpdate) return false
        if (modelErrorMessage != other.modelErrorMessage) return false
        if (isVisible != other.isVisible) return false
        if (isChecked != other.isChecked) return false
        if (onItemSelectItem != other.onItemSelectItem) return false
        if (isAccessoryChecked != other.isAccessoryChecked) return false
        if (isSearchable != other.isSearchable) return false
        if (onClick != other.onClick) return false
        if (dynamicConfig != other.dynamicConfig) return false
        if (isDynamicInput != other.isDynamicInput) return false
        if (icon != other.icon) return false

        return true
    }

    // Mixes the same properties in the same order as equals, so equal models hash alike. Each null
    // counts as 0. Example: with title "ab" (hash 3105) the running result starts at 3105, and a
    // null description then gives 31 * 3105 + 0 = 96255.
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (hint?.hashCode() ?: 0)
        result = 31 * result + (placeholder?.hashCode() ?: 0)
        result = 31 * result + (inputType?.hashCode() ?: 0)
        result = 31 * result + (mask?.hashCode() ?: 0)
        // type and pendingAction are non-null, so they are hashed directly with no null fallback.
        result = 31 * result + type.hashCode()
        result = 31 * result + (header?.hashCode() ?: 0)
        result = 31 * result + (additionalOption?.hashCode() ?: 0)
        result = 31 * result + (prefix?.hashCode() ?: 0)
        result = 31 * result + (accessory?.hashCode() ?: 0)
        result = 31 * result + (validationType?.hashCode() ?: 0)
        result = 31 * result + (editable?.hashCode() ?: 0)
        result = 31 * result + (required?.hashCode() ?: 0)
        result = 31 * result + (validationCase?.hashCode() ?: 0)
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (viewType?.hashCode() ?: 0)
        result = 31 * result + (items?.hashCode() ?: 0)
        result = 31 * result + (validations?.hashCode() ?: 0)
        result = 31 * result + (formatValidations?.hashCode() ?: 0)
        result = 31 * result + (actions?.hashCode() ?: 0)
        result = 31 * result + (validationError?.hashCode() ?: 0)
        result = 31 * result + (isValid?.hashCode() ?: 0)
        result = 31 * result + (hasToBeUpdated?.hashCode() ?: 0)
        result = 31 * result + pendingAction.hashCode()
        result = 31 * result + eventIdsPendingToUpdate.hashCode()
        result = 31 * result + (modelErrorMessage?.hashCode() ?: 0)
        result = 31 * result + (isVisible?.hashCode() ?: 0)
        result = 31 * result + (isChecked?.hashCode() ?: 0)
        result = 31 * result + (onItemSelectItem?.hashCode() ?: 0)
        result = 31 * result + (isAccessoryChecked?.hashCode() ?: 0)
        result = 31 * result + (isSearchable?.hashCode() ?: 0)
        result = 31 * result + (onClick?.hashCode() ?: 0)
        result = 31 * result + (dynamicConfig?.hashCode() ?: 0)
        result = 31 * result + (isDynamicInput?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        return result
    }

    // Lists the private validation state too, which makes the output useful for logs. The derived
    // fields do not appear.
    override fun toString(): String {
        return "InputModel(title=$title, description=$description, hint=$hint, placeholder=$placeholder, inputType=$inputType, mask=$mask, type=$type, header=$header, additionalOption=$additionalOption, prefix=$prefix, accessory=$accessory, validationType=$validationType, editable=$editable, required=$required, validationCase=$validationCase, errorMessage=$errorMessage, value=$value, viewType=$viewType, items=$items, validations=$validations, formatValidations=$formatValidations, actions=$actions, validationError=$validationError, isValid=$isValid, hasToBeUpdated=$hasToBeUpdated, pendingAction=$pendingAction, eventIdsPendingToUpdate=$eventIdsPendingToUpdate, modelErrorMessage=$modelErrorMessage, isVisible=$isVisible, isChecked=$isChecked, onItemSelectItem=$onItemSelectItem, isAccessoryChecked=$isAccessoryChecked, isSearchable=$isSearchable, onClick=$onClick, dynamicConfig=$dynamicConfig, isDynamicInput=$isDynamicInput, icon=$icon)"
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a public static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<InputModel> {
            // The unchecked casts below turn lists read as nullable elements into non-null element
            // lists. Elements are not checked for null.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): InputModel {
                // Named arguments are evaluated in the order written, so this order must mirror
                // writeToParcel. Each readInt() == 0 test consumes the presence flag before the
                // value it guards.
                return InputModel(
                    title = parcel.readString(),
                    description = parcel.readString(),
                    hint = parcel.readString(),
                    placeholder = parcel.readString(),
                    inputType = parcel.readString(),
                    mask = if (parcel.readInt() == 0) null else Mask.CREATOR.createFromParcel(parcel),
                    type = parcel.readString()!!,
                    header = if (parcel.readInt() == 0) null else Header.CREATOR.createFromParcel(parcel),
                    additionalOption = if (parcel.readInt() == 0) {
                        null
                    } else {
                        AdditionalOption.CREATOR.createFromParcel(
                            parcel,
                        )
                    },
                    prefix = if (parcel.readInt() == 0) null else Prefix.CREATOR.createFromParcel(parcel),
                    accessory = if (parcel.readInt() == 0) null else Accesory.CREATOR.createFromParcel(parcel),
                    validationType = parcel.readString(),
                    editable = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    required = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    validationCase = parcel.readString(),
                    errorMessage = parcel.readString(),
                    value = parcel.readString(),
                    viewType = parcel.readString(),
                    items = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The size written before the elements sets both the list capacity and how
                        // many readParcelable calls follow. An empty list writes 1,0 and reads
                        // back as an empty list, not null.
                        val size = parcel.readInt()
                        val list = ArrayList<Item?>(size)
                        repeat(size) {
                            list.add(parcel.readParcelable(InputModel::class.java.classLoader))
                        }
                        // Each element is read with InputModel's class loader, which must be able
                        // to load the class name that writeParcelable recorded.
                        list as List<Item>
                    },
                    validations = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        val list = ArrayList<RemoteValidation?>(size)
                        repeat(size) {
                            list.add(parcel.readParcelable(InputModel::class.java.classLoader))
                        }
                        list as List<RemoteValidation>
                    },
                    formatValidations = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        // Matches the write side, which used writeToParcel with no class name, so
                        // elements are built directly by FormatValidation.CREATOR.
                        val list = ArrayList<FormatValidation>(size)
                        repeat(size) {
                            list.add(FormatValidation.CREATOR.createFromParcel(parcel))
                        }
                        list
                    },
                    actions = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        val list = ArrayList<Action?>(size)
                        repeat(size) {
                            list.add(parcel.readParcelable(InputModel::class.java.classLoader))
                        }
                        list as List<Action>
                    },
                    validationError = parcel.readString(),
                    isValid = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    hasToBeUpdated = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    pendingAction = parcel.readString()!!,
                    eventIdsPendingToUpdate = parcel.createStringArrayList()!!,
                    modelErrorMessage = parcel.readString(),
                    isVisible = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    isChecked = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    onItemSelectItem = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        val list = ArrayList<OnItemSelect?>(size)
                        repeat(size) {
                            list.add(parcel.readParcelable(InputModel::class.java.classLoader))
                        }
                        list as List<OnItemSelect>
                    },
                    isAccessoryChecked = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    isSearchable = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    onClick = parcel.readString(),
                    dynamicConfig = if (parcel.readInt() == 0) null else DynamicConfig.CREATOR.createFromParcel(parcel),
                    isDynamicInput = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    icon = parcel.readString(),
                )
            }

            // Builds an array of nulls of the requested length, as Parcelable.Creator expects.
            override fun newArray(size: Int) = arrayOfNulls<InputModel>(size)
        }

        /**
         * JvmStatic lets Java callers use this as a plain static method on InputModel.
         */
        @JvmStatic
        fun convertInputList(inputList: List<Input>): List<InputModel> {
            // Builds one new model per Input and keeps the order. An empty list gives an empty
            // list.
            return inputList.map {
                // Display and rule fields are copied from the Input. Lists come from its itemList,
                // validators, formatValidators, actionList and onItemSelectItems. The validation
                // state starts fresh: isValid false, no pending update, pendingAction "", an empty
                // event list and the accessory unchecked. modelErrorMessage starts as the input's
                // own errorMessage.
                InputModel(
                    title = it.title,
                    description = it.description,
                    hint = it.hint,
                    placeholder = it.placeholder,
                    inputType = it.inputType,
                    mask = it.mask,
                    type = it.type,
                    header = it.header,
                    additionalOption = it.additionalOption,
                    prefix = it.prefix,
                    accessory = it.accessory,
                    validationType = it.validationType,
                    editable = it.editable,
                    required = it.required,
                    validationCase = it.validationCase,
                    errorMessage = it.errorMessage,
                    value = it.value,
                    viewType = it.viewType,
                    items = it.itemList,
                    validations = it.validators,
                    formatValidations = it.formatValidators,
                    actions = it.actionList,
                    validationError = it.validationError,
                    isValid = false,
                    hasToBeUpdated = false,
                    pendingAction = "",
                    eventIdsPendingToUpdate = arrayListOf(),
                    modelErrorMessage = it.errorMessage,
                    isVisible = it.isVisible,
                    isChecked = it.isChecked,
                    onItemSelectItem = it.onItemSelectItems,
                    isAccessoryChecked = false,
                    isSearchable = it.isSearchable,
                    onClick = it.onClick,
                    dynamicConfig = it.dynamicConfig,
                    isDynamicInput = it.isDynamicInput,
                    icon = it.icon,
                )
            }
        }
    }

}
