/*
 * Network and server error images, exposed as static fields for Java callers.
 */
package errorres

import com.quanerex.android.errorhandler.v2.ErrorDrawables

object ErrorImages {
    @JvmField val networkImage = ErrorDrawables.errorImage
    @JvmField val serverImage = ErrorDrawables.errorIcon
}
