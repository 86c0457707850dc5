package illustration

import android.content.Context
import app.button2.ButtonStyleProvider
import app.typography.ButtonIcon
import com.quanerex.android.andesui.button.size.AndesButtonSize

/**
 * The large illustration of an empty state: no icons, with the large button size.
 */
object LargeIllustrationSize : ButtonStyleProvider {
    override fun getStartIcon(context: Context): ButtonIcon? = null

    override fun getStartIconSize(context: Context): Int = 0

    override fun getEndIcon(context: Context): ButtonIcon? = null

    override fun getEndIconSize(context: Context): Int = 0

    override fun getSize(context: Context): AndesButtonSize = AndesButtonSize.LARGE
}
