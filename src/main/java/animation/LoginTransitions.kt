package animation

/**
 * The platform's transitions that the login's external challenge screens play.
 */
const val ANIM_EMPTY = 0
const val ANIM_TRANSITION = android.R.anim.fade_in
const val ANIM_SLIDE_LEFT_OUT = android.R.anim.slide_out_right
const val ANIM_SLIDE_RIGHT_OUT = android.R.anim.slide_in_left
