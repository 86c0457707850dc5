/*
 * Serializable form model carrying string-keyed error messages, empty by default.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
data class FormData(val errorMessages: Map<String, String> = emptyMap()) : Serializable
