package app.icon

import android.graphics.drawable.Drawable

/**
 * Display classes that accept and wrap multiple image sources
 * and differentiate usage of Icon and Image
 */
sealed class Display2(val delegate: ClassConstructor) {

    /**
     * Return a [Display2] of the same kind with the new drawable source;
     * async variants become their synchronous counterpart, [Text] stays as is
     */
    fun withImage(image: Drawable): Display2 = when (this) {
        is Icon -> Icon(image)
        is IconAsync -> Icon(image)
        is Image -> Image(image)
        is ImageAsync -> Image(image)
        is Text -> this
    }

    /**
     * Display image in Icon Format
     */
    data class Icon(val image: Drawable) : Display2(DrawableIcon(image))

    /**
     * Display image in Icon Format while loading
     */
    data class IconAsync(
        val placeholder: Drawable,
        val suspendedDrawable: suspend () -> Drawable
    ) : Display2(SuspendedDrawableIcon(placeholder, suspendedDrawable)) {

        /**
         * Lambdas compare by reference, so two instances built from separate but identical lambdas
         * are unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            // An ImageAsync with the same fields never matches.
            if (other !is IconAsync) return false

            if (placeholder != other.placeholder) return false
            if (suspendedDrawable != other.suspendedDrawable) return false

            return true
        }

        /**
         * Same formula as a generated data class hashCode, so instances that are equal hash alike.
         */
        override fun hashCode(): Int = 31 * placeholder.hashCode() + suspendedDrawable.hashCode()

        override fun toString(): String {
            return "IconAsync(placeholder=${placeholder}, suspendedDrawable=${suspendedDrawable})"
        }
    }

    /**
     * Display image in Image Format
     */
    data class Image(val image: Drawable) : Display2(DrawableImage(image))

    /**
     * Display image in Image Format while loading
     */
    data class ImageAsync(
        val placeholder: Drawable,
        val suspendedDrawable: suspend () -> Drawable
    ) : Display2(SuspendedDrawableImage(placeholder, suspendedDrawable))

    /**
     * Display text
     */
    data class Text(val text: String) : Display2(TextIcon(text))
}
