/*
 * Holds the concrete data for a text field brick: every shared and layout property from the brick
 * interfaces, plus helper links and whatever ComponentStyle contributes. Its merge chains the
 * ComponentStyle merge, the brick merge and then its own extra field, so one call updates all of
 * them. A nested enum maps type names to Android InputType constants, looked up by name without
 * regard to case.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

import android.text.InputType
import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.api.ConstraintsDTO
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import app.form.ComponentStyle
import app.form.NamedConstraints
import java.io.Serializable

@Model
@Suppress("TooManyFunctions")
data class TextFieldData(
    override var label: String? = null,
    override var placeholder: String? = null,
    override var helper: String? = null,
    override var maxLength: Int? = null,
    override var maxLines: Int? = null,
    override var threshold: Int? = null,
    override var debounceMillis: Long? = null,
    override var error: String? = null,
    override var value: String? = null,
    override var trimValue: Boolean? = null,
    override var isLoading: Boolean? = null,
    override var disabled: Boolean? = null,
    override var onFocusIn: List<FloxEvent<*>>? = null,
    override var onFocusOut: List<FloxEvent<*>>? = null,
    override var onTextChanged: List<FloxEvent<*>>? = null,
    override var constraints: ConstraintsDTO? = null,
    override var name: String? = null,
    override var types: List<String>? = null,
    override var avoidDoubleSpacing: Boolean? = null,
    override var leftComponent: String? = null,
    override var rightComponent: String? = null,
    var helperLinks: LinksData? = null,
) : ComponentStyle<TextFieldData>(), BaseBrickData, NamedConstraints, Serializable {

    /**
     * Both super calls are needed because merge is inherited from ComponentStyle and from
     * BaseBrickData, and BaseBrickData's merge in turn runs BrickData's. Passing null leaves the
     * brick and link properties as they are.
     */
    override fun merge(data: TextFieldData?) {
        super<ComponentStyle>.merge(data)
        super<BaseBrickData>.merge(data)
        helperLinks = data?.helperLinks ?: helperLinks
    }

    /**
     * Entries mix InputType classes, flags and variations, so the stored ints belong to different
     * bit fields of an input type.
     */
    enum class Type(val type: Int) {
        TEXT(InputType.TYPE_CLASS_TEXT),
        CAPITALIZE_CHARACTERS(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS),
        CAPITALIZE_SENTENCES(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES),
        CAPITALIZE_WORDS(InputType.TYPE_TEXT_FLAG_CAP_WORDS),
        MULTI_LINE(InputType.TYPE_TEXT_FLAG_MULTI_LINE),
        NO_SUGGESTIONS(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS),
        URI(InputType.TYPE_TEXT_VARIATION_URI),
        EMAIL_ADDRESS(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
        EMAIL_SUBJECT(InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT),
        SHORT_MESSAGE(InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE),
        LONG_MESSAGE(InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE),
        PERSON_NAME(InputType.TYPE_TEXT_VARIATION_PERSON_NAME),
        PASSWORD(InputType.TYPE_TEXT_VARIATION_PASSWORD),
        VISIBLE_PASSWORD(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD),
        FILTER(InputType.TYPE_TEXT_VARIATION_FILTER),
        NUMBER(InputType.TYPE_CLASS_NUMBER),
        NUMBER_PASSWORD(InputType.TYPE_NUMBER_VARIATION_PASSWORD),
        @Suppress("MagicNumber")
        PHONE(InputType.TYPE_CLASS_PHONE);

        companion object {
            /**
             * Matches constant names ignoring case, so "email_address" gives EMAIL_ADDRESS; an
             * unknown string returns null rather than throwing as valueOf would.
             */
            fun fromName(type: String): Type? =
                values().find { it.name.equals(type, true) }
        }
    }
}
