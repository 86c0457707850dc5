/*
 * A divider brick's data: a Dimension height, null when the server omits it.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

import app.form.ComponentStyle
import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
data class DividerData(val height: Dimension? = null) : ComponentStyle<DividerData>(), Serializable
