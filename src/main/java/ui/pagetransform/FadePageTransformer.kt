/*
 * Sets each ViewPager page's alpha from its offset: pages more than one width to the left are
 * hidden, otherwise alpha is 1 minus the distance, so offset 0.25 gives 0.75.
 */
package ui.pagetransform

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class FadePageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        if(position < -1) { // [-Infinity,-1)
            page.alpha = 0f
        } else {
            page.alpha = 1 - abs(position)
        }
    }

    companion object
}
