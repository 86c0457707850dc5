package errorres

import com.quanerex.android.errorhandler.v2.R

object ErrorIds {
    /** The content block of a feedback screen, child of the screen's root. */
    @JvmField val errorScreenContent = R.id.error_screen_content
}
