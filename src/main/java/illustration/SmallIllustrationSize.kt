package illustration

import android.content.Context
import app.button2.ButtonStyleProvider
import com.quanerex.android.andesui.button.size.AndesButtonSize

/**
 * The small illustration of an empty state: like the large one, with the small button size.
 */
object SmallIllustrationSize : ButtonStyleProvider by LargeIllustrationSize {
    override fun getSize(context: Context): AndesButtonSize = AndesButtonSize.SMALL
}
