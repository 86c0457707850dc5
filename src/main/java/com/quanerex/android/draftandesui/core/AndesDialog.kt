/*
 * Base DialogFragment that inflates one shared frame layout, fills its title, close, secondary and
 * action controls from overridable getters, and inserts the subclass layout into a content
 * container. That layout is wrapped in a ScrollView when it cannot scroll by itself. onCreateView
 * caches the frame's views first, because every setup step and animation reads those fields. Every
 * close path (outside touch, close button, back key, secondary and action buttons) runs its
 * listener and then dismiss(). dismiss() sets the shared dismissed flag, so later events are
 * ignored. A ViewLayoutListener is registered with this fragment as its DialogLayoutHost, and the
 * padding overrides belong to that interface.
 */
package com.quanerex.android.draftandesui.core

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.AbsListView
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.NestedScrollingChild
import androidx.fragment.app.DialogFragment
import layout.DialogLayoutHost
import layout.ViewLayoutListener
import app.resources6.DialogDimens
import app.resources6.DialogIds
import app.resources6.DialogLayouts
import app.resources6.LabelResIds

/**
 * Base dialog fragment with animations, scroll handling, and listener-based callbacks.
 */
abstract class AndesDialog : DialogFragment(), DialogLayoutHost {

    /**
     * Views cached by onCreateView; each may be null if the frame lacks the id, so every later use
     * is null-safe.
     */
    private var root: View? = null
    private var dialogContainer: View? = null
    private var contentContainer: ViewGroup? = null
    private var titleContainer: View? = null
    private var secondaryExitButton: Button? = null
    private var closeButton: View? = null
    private var actionButton: TextView? = null
    /**
     * Set once by the first dismiss() call and never reset here; it blocks repeated dismissal and
     * all click, touch and key handlers.
     */
    private var dismissed = false

    /** Layout resource for the dialog content. */
    abstract fun getLayoutResId(): Int

    /** Optional title text. */
    open fun getTitleText(): String? = null

    /** Optional action button text. */
    open fun getActionText(): String? = null

    /** Optional action button click listener. */
    open fun getActionListener(): View.OnClickListener? = null

    /** Optional close action listener. */
    open fun getCloseListener(): View.OnClickListener? = null

    /** Optional secondary button text. */
    open fun getSecondaryText(): String? = null

    /** Optional secondary button click listener. */
    open fun getSecondaryListener(): View.OnClickListener? = null

    /** Whether enter animation is enabled. */
    open fun isEnterAnimationEnabled(): Boolean = true

    /** Whether content should be wrapped in a ScrollView when needed. */
    open fun isScrollWrapEnabled(): Boolean = true

    /** Returns true when an action button should be shown. */
    fun hasActionButton(): Boolean =
        !TextUtils.isEmpty(getActionText()) && getActionListener() != null

    /** Returns true when a secondary button should be shown. */
    fun hasSecondaryButton(): Boolean =
        !TextUtils.isEmpty(getSecondaryText()) && getSecondaryListener() != null

    /** Updates bottom padding depending on whether a secondary button is present. */
    override fun updateBottomPadding() {
        // Only the bottom padding varies; applyContainerPadding always keeps the top at
        // DialogDimens.paddingTop and the same horizontal padding on both sides.
        if (hasSecondaryButton()) {
            applyContainerPadding(DialogDimens.paddingBottomWithButton)
        } else {
            applyContainerPadding(DialogDimens.paddingBottomDefault)
        }
    }

    /** Applies the alternate container padding depending on whether a secondary button is present. */
    override fun updateTopPadding() {
        // Like updateBottomPadding, this changes only the bottom value: paddingBottomAlt with a
        // secondary button, otherwise the paddingTop dimension used as bottom padding.
        if (hasSecondaryButton()) {
            applyContainerPadding(DialogDimens.paddingBottomAlt)
        } else {
            applyContainerPadding(DialogDimens.paddingTop)
        }
    }

    private fun applyContainerPadding(paddingBottomRes: Int) {
        val resources = resources
        val paddingHorizontal =
            resources.getDimensionPixelSize(DialogDimens.paddingHorizontal)
        val paddingTop = resources.getDimensionPixelSize(DialogDimens.paddingTop)
        // Before onCreateView, or when the layout has no dialog container, nothing is changed.
        val container = dialogContainer ?: return
        val paddingBottom = resources.getDimensionPixelSize(paddingBottomRes)
        container.setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom)
    }

    /** Returns true if the content needs a ScrollView wrapper. */
    fun needsScrollWrap(content: View): Boolean =
        isScrollWrapEnabled() &&
            content !is ScrollView &&
            content !is NestedScrollingChild &&
            content !is AbsListView

    /** Dismisses the dialog with optional exit animation. */
    override fun dismiss() {
        // The flag is set before the animation starts, so a second call during the 350 ms delay
        // returns at once.
        if (dismissed) return
        dismissed = true
        // startExitAnimation returns false when animations are off, the fragment is not visible or
        // root is null; the dialog then closes immediately.
        if (startExitAnimation()) {
            // The delay equals the 350 ms fade, which outlasts the 250 ms slide, so both
            // animations finish before removal.
            root?.postDelayed(
                { onDelayedDismiss() },
                ALPHA_DURATION_MS
            )
        } else {
            super.dismiss()
        }
    }

    private fun onDelayedDismiss() {
        // The fragment may already be removed during the delay; state loss is allowed because the
        // callback can arrive after state was saved.
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    /** Sets the dialog style. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless style using the LabelResIds.LABEL_RES theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, LabelResIds.LABEL_RES)
    }

    /** Inflates the dialog layout and caches view references. */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with the container only for layout params; DialogFragment attaches the returned
        // root itself.
        root = inflater.inflate(DialogLayouts.dialog, container, false)
        contentContainer = root?.findViewById(DialogIds.contentContainer)
        titleContainer = root?.findViewById(DialogIds.titleContainer)
        dialogContainer = root?.findViewById(DialogIds.dialogContainer)

        // A restored instance skips the animation, so its buttons are never set to alpha 0 and
        // appear directly.
        val enableAnimation = savedInstanceState == null && isEnterAnimationEnabled()
        setupViews(enableAnimation)
        if (enableAnimation) {
            startEnterAnimation()
        }
        return root
    }

    override fun onDestroy() {
        // This calls DialogFragment's own dismissal, bypassing the override, so no exit animation
        // runs and the dismissed flag is not set.
        super.dismissAllowingStateLoss()
        super.onDestroy()
    }

    /** Provides a readable string for logs. */
    override fun toString(): String =
        "AndesDialog{root=$root, dialogContainer=$dialogContainer, " +
            "contentContainer=$contentContainer, titleContainer=$titleContainer, " +
            "secondaryExitButton=$secondaryExitButton, closeButton=$closeButton, " +
            "actionButton=$actionButton, dismissed=$dismissed}"

    /**
     * Buttons get alpha 0 here before startEnterAnimation runs in onCreateView. The layout
     * listener is added last, once the content is in place.
     */
    private fun setupViews(withAnimation: Boolean) {
        setupTitle()
        setupCloseButton(withAnimation)
        setupKeyListener()
        setupSecondaryButton(withAnimation)
        setupActionButton(withAnimation)
        inflateContent()
        setupLayoutListener()
    }

    private fun setupTitle() {
        val title = getTitleText()
        // A null or empty title hides the whole title container.
        if (TextUtils.isEmpty(title)) {
            titleContainer?.visibility = View.GONE
            return
        }
        val titleTextView =
            titleContainer?.findViewById<TextView>(DialogIds.titleText)
        titleTextView?.text = title
        titleContainer?.visibility = View.VISIBLE
    }

    private fun setupCloseButton(withAnimation: Boolean) {
        closeButton = root?.findViewById(DialogIds.closeButton)
        val touchArea = root?.findViewById<View>(DialogIds.touchArea)
        val outsideTouchArea = root?.findViewById<View>(DialogIds.outsideTouchArea)
        val closeListener = getCloseListener()

        // A touch released outside the dialog bounds closes the dialog.
        touchArea?.setOnTouchListener { view, event ->
            if (!dismissed && event.action == MotionEvent.ACTION_UP) {
                // If outsideTouchArea is missing, the rect stays all zeros, so any release at
                // non-negative coordinates counts as outside. For example, with bounds top 200 and
                // bottom 800, a release at rawY 900 closes the dialog. Edges count as outside
                // because the comparisons are inclusive.
                val rect = Rect()
                outsideTouchArea?.getGlobalVisibleRect(rect)
                if (event.rawY >= rect.bottom ||
                    event.rawY <= rect.top ||
                    event.rawX >= rect.right ||
                    event.rawX <= rect.left
                ) {
                    // Returning true consumes the release; touches inside the bounds fall through
                    // to the views below.
                    closeListener?.onClick(view)
                    dismiss()
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }

        closeButton?.setOnClickListener { view ->
            if (!dismissed) {
                closeListener?.onClick(view)
                dismiss()
            }
        }

        // Hidden so it can fade in when the enter slide ends.
        if (withAnimation) {
            closeButton?.alpha = 0f
        }
    }

    private fun setupKeyListener() {
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (dismissed) return@setOnKeyListener false
            // Only the key-up triggers closing, so one back press fires once; other keys return
            // false and get default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // view here is the fragment's root view, because the key listener's own view
                // parameter is ignored.
                getCloseListener()?.onClick(view)
                dismiss()
                true
            } else {
                false
            }
        }
    }

    private fun setupSecondaryButton(withAnimation: Boolean) {
        // Without both text and listener the button is left untouched, with the visibility it has
        // in the layout.
        if (!hasSecondaryButton()) return
        secondaryExitButton = root?.findViewById(DialogIds.secondaryButton)
        secondaryExitButton?.text = getSecondaryText()
        secondaryExitButton?.setOnClickListener { view ->
            if (!dismissed) {
                getSecondaryListener()?.onClick(view)
                dismiss()
            }
        }
        secondaryExitButton?.visibility = View.VISIBLE
        if (withAnimation) {
            secondaryExitButton?.alpha = 0f
        }
        // Bottom padding is applied as soon as the button is set up, before any layout pass.
        applyContainerPadding(DialogDimens.paddingBottomAlt)
    }

    private fun setupActionButton(withAnimation: Boolean) {
        if (!hasActionButton()) return
        actionButton = root?.findViewById(DialogIds.actionText)
        actionButton?.text = getActionText()
        actionButton?.setOnClickListener { view ->
            if (!dismissed) {
                getActionListener()?.onClick(view)
                dismiss()
            }
        }
        actionButton?.visibility = View.VISIBLE
        if (withAnimation) {
            actionButton?.alpha = 0f
        }
    }

    private fun inflateContent() {
        val layoutRes = getLayoutResId()
        // A zero or negative id means the subclass has no content to add.
        if (layoutRes <= 0) return
        // The content is inflated against contentContainer for layout params, then attached either
        // there or inside a new ScrollView.
        val view = LayoutInflater.from(context).inflate(layoutRes, contentContainer, false)
        val container = wrapInScrollView(contentContainer, view)
        container?.addView(view)
    }

    private fun wrapInScrollView(container: ViewGroup?, content: View): ViewGroup? {
        if (!needsScrollWrap(content)) {
            return container
        }
        // Over-scroll effects show only when the content is taller than the view, and the default
        // background is removed.
        val scrollView = ScrollView(container?.context).apply {
            overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
            setBackgroundDrawable(null)
        }
        // The scroll view fills the width and wraps its height; the content is then added inside
        // it instead of the container.
        container?.addView(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return scrollView
    }

    private fun setupLayoutListener() {
        // Without a root view there is nothing to observe.
        val targetView = root ?: return
        val observer = targetView.viewTreeObserver
        observer?.addOnGlobalLayoutListener(ViewLayoutListener(targetView, this))
    }

    private fun startEnterAnimation() {
        if (!isEnterAnimationEnabled()) return
        root?.let { rootView ->
            ViewCompat.setAlpha(rootView, 0f)
            ViewCompat.animate(rootView)
                .alpha(1f)
                .setDuration(ALPHA_DURATION_MS)
                .start()
        }

        val translateAnimation = TranslateAnimation(
            0f,
            0f,
            resources.getDimensionPixelSize(DialogDimens.slideDistance).toFloat(),
            0f
        ).apply {
            duration = SLIDE_DURATION_MS
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) = Unit

                // After the slide, each hidden button fades to 1 over 250 ms. The has-checks
                // mirror setup, so only buttons that were configured are animated; the close
                // button is always animated.
                override fun onAnimationEnd(animation: Animation) {
                    if (hasSecondaryButton()) {
                        secondaryExitButton?.let { button ->
                            ViewCompat.animate(button)
                                .alpha(1f)
                                .setDuration(CONTENT_FADE_DURATION_MS)
                                .start()
                        }
                    }
                    if (hasActionButton()) {
                        actionButton?.let { button ->
                            ViewCompat.animate(button)
                                .alpha(1f)
                                .setDuration(CONTENT_FADE_DURATION_MS)
                                .start()
                        }
                    }
                    closeButton?.let { button ->
                        ViewCompat.animate(button)
                            .alpha(1f)
                            .setDuration(CONTENT_FADE_DURATION_MS)
                            .start()
                    }
                }

                override fun onAnimationRepeat(animation: Animation) = Unit
            })
        }
        dialogContainer?.startAnimation(translateAnimation)
    }

    /**
     * Returns true only when an exit animation was started and removal must wait for it.
     */
    private fun startExitAnimation(): Boolean {
        if (!isEnterAnimationEnabled() || !isVisible) {
            return false
        }
        val rootView = root ?: return false
        ViewCompat.animate(rootView)
            .alpha(0f)
            .setDuration(ALPHA_DURATION_MS)
            .start()
        // Mirrors the enter slide: the container moves down by slideDistance over 250 ms while the
        // root fades out.
        val translateAnimation = TranslateAnimation(
            0f,
            0f,
            0f,
            resources.getDimensionPixelSize(DialogDimens.slideDistance).toFloat()
        ).apply {
            duration = SLIDE_DURATION_MS
        }
        dialogContainer?.startAnimation(translateAnimation)
        return true
    }

    companion object {
        /**
         * The fade is the longest duration and also sets the dismiss delay.
         */
        private const val ALPHA_DURATION_MS = 350L
        private const val SLIDE_DURATION_MS = 250L
        private const val CONTENT_FADE_DURATION_MS = 250L
    }
}
