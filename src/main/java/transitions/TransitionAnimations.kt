package transitions

/**
 * Animations of the tab bar's fragment transactions: a pushed screen slides, the screen beneath
 * and a presented screen fade.
 */
object TransitionAnimations {
    val pushEnter = android.R.anim.slide_in_left
    val pushExit = android.R.anim.slide_out_right
    val backgroundEnter = android.R.anim.fade_in
    val backgroundExit = android.R.anim.fade_out
    val presentEnter = android.R.anim.fade_in
    val presentExit = android.R.anim.fade_out
}
