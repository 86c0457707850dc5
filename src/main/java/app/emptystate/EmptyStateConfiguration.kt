/*
 * Carries the texts, optional image and click callback that one empty state needs.
 */
package app.emptystate

import android.graphics.drawable.Drawable

data class EmptyStateConfiguration(
    val title: String,
    val body: String,
    val image: Drawable?,
    val buttonAction: () -> Unit,
    val buttonText: String
)
