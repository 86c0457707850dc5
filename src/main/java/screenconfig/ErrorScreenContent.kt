/*
 * An error screen's title, message, optional illustration and optional button action.
 */
package screenconfig

import android.graphics.drawable.Drawable
import screenaction.ErrorScreenAction

data class ErrorScreenContent(
    val title: String,
    val message: String,
    val illustration: Drawable?,
    val action: ErrorScreenAction?
)
