/*
 * Holds the title, subtitle, image and optional suspending image loader shown in a modal, plus two
 * action listeners and a content color that only this class can reassign. Equality, hashing and
 * the string form use just the five constructor values. Two instances built from the same values
 * therefore match in sets and maps whatever their listeners or color.
 */
package app.andes

import android.graphics.drawable.Drawable
import app.color.ColorToken
import app.resources5.Colors

public class ModalContent(
    public val title: CharSequence? = null,
    public val subtitle: CharSequence? = null,
    public val assetDrawable: Drawable? = null,
    public val assetContentDescription: String? = null,
    public val suspendedDrawable: (suspend () -> Drawable)? = null
) {
    /**
     * Called with the dialog action string; assignable only from inside this class, so it stays
     * null unless the class sets it.
     */
    public var primaryActionListener: ((dialogAction: String) -> Unit)? = null
        private set

    public var secondaryActionListener: ((dialogAction: String) -> Unit)? = null
        private set

    internal var contentColor: ColorToken = ColorToken(color = Colors.modalContentColor)
        private set

    /**
     * Equality covers only the constructor values; listeners and contentColor are ignored, so modals
     * differing only in listeners compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModalContent) return false

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (assetDrawable != other.assetDrawable) return false
        if (assetContentDescription != other.assetContentDescription) return false
        if (suspendedDrawable != other.suspendedDrawable) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode returns 0 for null, so title and subtitle need no explicit
        // fallback, which keeps this consistent with equals.
        var result = title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + (assetDrawable?.hashCode()?: 0)
        result = 31 * result + (assetContentDescription?.hashCode()?: 0)
        result = 31 * result + (suspendedDrawable?.hashCode()?: 0)
        return result
    }

    /**
     * The label reads AndesModalContent, not the class name, and leaves out the listeners and
     * color.
     */
    override fun toString(): String {
        return "AndesModalContent(title=$title, subtitle=$subtitle, assetDrawable=$assetDrawable, assetContentDescription=$assetContentDescription, suspendedDrawable=$suspendedDrawable)"
    }
}
