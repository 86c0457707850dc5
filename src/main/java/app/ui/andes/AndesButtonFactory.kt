package app.ui.andes

import android.content.Context
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.button.hierarchy.AndesButtonHierarchy

object AndesButtonFactory {

    /**
     * Builds a button with the given text and hierarchy, tags it only when a tag is given, and
     * attaches a click listener that runs the optional block.
     */
    fun createButton(
        context: Context,
        buttonText: String,
        buttonHierarchy: AndesButtonHierarchy = AndesButtonHierarchy.LOUD,
        b2BTag: String? = null,
        block: (() -> Unit)?
    ): AndesButton {
        val andesButton =
            AndesButton(context, hierarchy = buttonHierarchy, text = buttonText)
        b2BTag?.let {
            andesButton.tag = it
        }
        // The listener is always set, so when block is null a click does nothing.
        andesButton.setOnClickListener {
            block?.invoke()
        }
        return andesButton
    }
}
