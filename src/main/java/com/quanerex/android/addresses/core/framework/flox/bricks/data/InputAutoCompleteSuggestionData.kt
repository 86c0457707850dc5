package com.quanerex.android.addresses.core.framework.flox.bricks.data

import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import java.io.Serializable

/**
 * Because data is Any?, Java serialization of this suggestion throws NotSerializableException when
 * data holds a non-serializable object. onSelected defaults to an empty list rather than null.
 */
@Model
data class InputAutoCompleteSuggestionData(
    /**
     * The text to use the suggestion.
     */
    val text: String? = null,

    /**
     * The title of the suggestion.
     */
    val title: String? = null,

    /**
     * The description of the suggestion.
     */
    val description: String? = null,

    /**
     * The tag data of the suggestion.
     */
    val data: Any? = null,

    /**
     * Actions to be executed when this suggestion is selected.
     */
    val onSelected: List<FloxEvent<*>> = emptyList(),
) : Serializable
