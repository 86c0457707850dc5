/*
 * Wraps an AndesButton with a label and a progress bar that fills over a set time while the button
 * is locked. startTimedProgress turns a time ratio into a duration and starts the fill.
 * completeProgress quickly fills the rest, then restores the button through resetState and runs a
 * callback. These paths and setEnabled share the animating flag, and setEnabled only makes the
 * button unclickable while a fill runs. setButtonTexts must be called before resetState or
 * completeProgress, because both read the lateinit originalText.
 */
package com.quanerex.android.remedy.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.remedy.resources.ColorIds
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import app.remedy.utils.FontTypefaceLoader
import text.StringUtils
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.button.hierarchy.AndesButtonHierarchy
import com.quanerex.android.ui.font.Font

class ProgressButton : LinearLayout {

    private lateinit var button: AndesButton
    private lateinit var text: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var animator: ObjectAnimator
    private lateinit var originalText: String
    private var animating: Boolean = false
    private var progressText: String = EMPTY

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        LayoutInflater.from(context).inflate(LayoutIds2.progress_button, this, true)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        button = findViewById(ResourceIds.remedy_progress_button_button)!!
        text = findViewById(ResourceIds.remedy_progress_button_text)!!
        progressBar = findViewById(ResourceIds.remedy_progress_button_progress)!!
        text.typeface = FontTypefaceLoader.loadTypeface(context, Font.SEMI_BOLD)
    }

    fun setButtonTexts(original: String?, progress: String?) {
        originalText = original ?: EMPTY
        progressText = progress ?: EMPTY
        button.setText(originalText)
    }

    /**
     * While animating, the button keeps its enabled look and only stops taking clicks. The text
     * colour changes only when no fill is running.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        if (animating) {
            button.isClickable = false
        } else {
            button.isEnabled = enabled
            if (enabled) {
                text.setTextColor(ContextCompat.getColor(context, ColorIds.text_enabled))
            } else {
                text.setTextColor(ContextCompat.getColor(context, ColorIds.text_disabled))
            }
        }

        text.isEnabled = enabled
    }

    fun setHierarchy(hierarchy: AndesButtonHierarchy) {
        button.setHierarchy(hierarchy)
    }

    /**
     * Clicks are set on the inner button, so a listener set on this layout never lands on the
     * layout itself.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        button.setOnClickListener(onClickListener)
    }

    private fun startProgressAnimation(time: Int) {
        progressBar.visibility = View.VISIBLE
        // The bar runs from 0 to the duration, so one progress unit equals one millisecond.
        // A call while already animating leaves the running animator untouched.
        if (!animating) {
            animator = ObjectAnimator.ofInt(progressBar, PROGRESS_ARG, PROGRESS_INIT_VALUE, time)
            animator.interpolator = DecelerateInterpolator()
            animator.duration = time.toLong()
            progressBar.max = time
            animator.start()
            animating = true
            // animating is set first, so this setEnabled call takes the animating branch and only
            // makes the button unclickable.
            isEnabled = false
        }

        // An empty progress text keeps the original label on the button during the fill.
        if (!StringUtils.isEmpty(progressText)) {
            text.text = progressText
            button.setText(EMPTY)
        }
    }

    fun resetState() {
        // Outside a fill, only the texts are restored and the button's state is left alone.
        if (animating) {
            progressBar.visibility = View.GONE
            animator.cancel()
            animating = false
            button.isClickable = true
            // animating is cleared first, so setEnabled(true) takes the normal branch, re-enabling
            // the button and restoring the enabled text colour.
            isEnabled = true
        }
        text.text = EMPTY
        button.setText(originalText)
    }

    fun completeProgress(callback: () -> Unit) {
        val currentProgress = progressBar.progress
        val goalProgress = progressBar.max
        if (::animator.isInitialized) animator.cancel()
        // Fills from the current progress to max in 500 ms, so a running timed fill jumps ahead
        // quickly instead of restarting from zero.
        animator = ObjectAnimator.ofInt(progressBar, PROGRESS_ARG, currentProgress, goalProgress)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 500
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                resetState()
                animation.removeAllListeners()
                callback()
            }
        })
        animator.start()
    }

    fun startTimedProgress(time: Int, timer: Long) {
        // A timer of 0 counts as 1, and time must not be 0. For example, time 10 and timer 5 give
        // 300000 * 5 / 10 = 150000 ms.
        val input: Long = if (timer == 0L) 1 else timer
        val duration: Int = ((TIMER_PROGRESS_MAX_TIME * input) / time).toInt()
        startProgressAnimation(duration)
    }

    companion object {
        private const val TIMER_PROGRESS_MAX_TIME = 300000L
        private const val PROGRESS_ARG = "progress"
        private const val PROGRESS_INIT_VALUE = 0
        private const val EMPTY = ""

    }


}
