/*
 * Draws one dot per page and highlights the dot of the selected page, following a ViewPager when
 * registered as its page-change listener. setPageCount inflates and adds the dots, then selects
 * page 0. setSelected and onPageSelected then retint and resize every dot. setPageCount must be
 * called before any selection, because the dot array is lateinit.
 */
package com.quanerex.android.remedy.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import kotlin.math.roundToInt
import app.remedy.resources.LayoutIds2

class PageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private lateinit var views: Array<ImageView>

    init {
        LayoutInflater.from(context).inflate(LayoutIds2.page_indicator, this)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        setSelected(position)
    }

    /**
     * Rounds dp times screen density; for example, 8 dp at density 2.75 gives 22 px.
     */
    private fun dpToPx(dp: Int, context: Context) =
        (dp * context.resources.displayMetrics.density).roundToInt()

    private fun setViewSize(view: View, size: Int) {
        // The dots are inflated with this layout as root, so their params are LinearLayout params
        // and the cast holds.
        view.layoutParams = (view.layoutParams as LayoutParams).apply {
            height = dpToPx(size, view.context)
            width = dpToPx(size, view.context)
        }
    }

    fun setPageCount(count: Int) {
        views = Array(count) {
            (LayoutInflater.from(context)
                .inflate(
                    LayoutIds2.page_indicator_dot,
                    this,
                    false
                ) as ImageView).apply {
                addView(this)
            }
        }
        setSelected(0)
    }

    /**
     * Each dot is restyled on every call, so an index outside 0..lastIndex leaves all dots
     * unselected.
     */
    fun setSelected(selectedPage: Int) {
        for (i in 0..views.lastIndex) {
            if (i == selectedPage) {
                tintView(views[i], SELECTED_COLOR)
                setViewSize(views[i], SELECTED_SIZE)
            } else {
                tintView(views[i], NOT_SELECTED_COLOR)
                setViewSize(views[i], NOT_SELECTED_SIZE)
            }
        }
    }

    private fun tintView(view: ImageView, color: String) {
        // SRC_IN keeps the dot's shape and replaces its colour with the parsed hex colour.
        view.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN)
    }

    companion object {
        private const val SELECTED_SIZE = 8
        private const val NOT_SELECTED_SIZE = 8
        private const val SELECTED_COLOR = "#3483fa"
        private const val NOT_SELECTED_COLOR = "#cccccc"
    }

}
