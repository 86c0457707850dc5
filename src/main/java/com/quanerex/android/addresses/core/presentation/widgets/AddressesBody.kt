/*
 * A FrameLayout that hosts a screen body. inflateBody picks a wrap-content or match-parent layout,
 * can wrap it in a SwipeRefreshLayout, and keeps the container, content, footer, scroll view and
 * super container it finds by id. Views added with addView go into the content container once that
 * exists, and each addition triggers updateLayout. The private Height enum holds the behaviour for
 * each mode: re-constraining or moving the footer when it is pinned to the bottom, and refreshing
 * heights after children change. Call inflateBody first, because the footer, padding, scroll and
 * layout methods act on the views it finds and do nothing before then.
 */
package com.quanerex.android.addresses.core.presentation.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quanerex.android.addresses.core.presentation.widgets.extensions.setWrapHeight
import res.AddressesDimens
import res.RowLayouts
import res.RowResIds

@SuppressLint("ViewConstructor")
internal class AddressesBody @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), AddressesLifecycleObserver {

    private var scrollView: AddressesScrollView? = null
    private var superContainer: ConstraintLayout? = null
    private var bodyContainer: ConstraintLayout? = null
    private var content: LinearLayout? = null
    private var footer: LinearLayout? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    private var refreshListener: SwipeRefreshLayout.OnRefreshListener? = null
    /**
     * The last pinning that was requested; setFooterFixedAtBottom compares against it so
     * constraints are rebuilt only on a change, which means a first call with false does nothing.
     */
    private var footerFixedAtBottom: Boolean = false
    private var scrollable: Boolean = true
    /**
     * Stays MATCH_PARENT until inflateBody chooses a mode from its wrapContent flag.
     */
    private var height = Height.MATCH_PARENT

    init {
        id = RowResIds.body
        // swipeRefreshLayout is still null during construction, so this does nothing yet;
        // inflateBody sets the refresh listener directly.
        onStart()
    }

    /**
     * Yields null until container, content and footer have all been found; scrollView and
     * superContainer may still be null inside the result. The nested lets take local copies of the
     * mutable properties so the null checks can smart-cast.
     */
    private val bodyChildren
        get() = bodyContainer.let { containerVal ->
            content.let { contentVal ->
                footer.let { footerVal ->
                    if (containerVal == null || contentVal == null || footerVal == null) {
                        null
                    } else {
                        BodyChildren(
                            container = containerVal,
                            content = contentVal,
                            footer = footerVal,
                            scrollView = scrollView,
                            superContainer = superContainer
                        )
                    }
                }
            }
        }

    override fun addView(child: View) {
        // Before inflation content is null, so the child goes to this frame itself; that is how
        // inflateBody's SwipeRefreshLayout becomes a direct child. After inflation, every added
        // view goes into content.
        content?.addView(child) ?: super.addView(child)
        updateLayout()
    }

    fun inflateBody(wrapContent: Boolean, refreshListener: SwipeRefreshLayout.OnRefreshListener?) {
        height = if (wrapContent) Height.WRAP_CONTENT else Height.MATCH_PARENT
        this.refreshListener = refreshListener

        val isDynamicHeight = height == Height.WRAP_CONTENT

        // With a listener, the layout is inflated into a new SwipeRefreshLayout, which is added to
        // this frame first; without one, it is inflated straight into this frame.
        val container: ViewGroup = if (refreshListener != null) {
            SwipeRefreshLayout(context).also { swipeRefresh ->
                addView(swipeRefresh)
                swipeRefreshLayout = swipeRefresh
                swipeRefresh.setOnRefreshListener(refreshListener)
            }
        } else {
            this
        }
        val layout = if (isDynamicHeight) RowLayouts.wrapContentBody else RowLayouts.matchParentBody
        LayoutInflater.from(context).inflate(layout, container)
        // findViewById searches this view's whole subtree, including inside the
        // SwipeRefreshLayout; an id missing from the chosen layout leaves its field null.
        bodyContainer = findViewById(RowResIds.container)
        content = findViewById(RowResIds.content)
        footer = findViewById(RowResIds.footer)
        scrollView = findViewById(RowResIds.scrollView)
        superContainer = findViewById(RowResIds.superContainer)
    }

    /**
     * Does nothing and returns null before inflation, and in that case the flag is not stored
     * either.
     */
    fun setFooterFixedAtBottom(isFixedAtBottom: Boolean) = bodyChildren?.run {
        if (footerFixedAtBottom != isFixedAtBottom) {
            this@AddressesBody.height.setIsFooterFixedAtBottom(isFixedAtBottom, this)
        }
        footerFixedAtBottom = isFixedAtBottom
    }

    fun setContentPadded(padded: Boolean) {
        // Only left, top and right change; the existing bottom padding is kept. false sets those
        // three sides to 0.
        val padding = if (padded) resources.getDimensionPixelSize(AddressesDimens.contentPadding) else 0
        content?.run {
            setPadding(padding,padding,padding, paddingBottom)
        }
    }

    fun setScrollable(value: Boolean) {
        scrollable = value
        // The flag is stored even before inflation, but it reaches the scroll view only once that
        // view exists.
        scrollView?.setEnableScrolling(value)
    }

    fun addFooterView(view: View) = footer?.addView(view)

    /**
     * The result depends on the mode: WRAP_CONTENT schedules a height update, and MATCH_PARENT
     * does nothing.
     */
    fun updateLayout() = bodyChildren?.run {
        height.refreshLayout(this)
    }

    fun getScrollView() = scrollView

    /**
     * Holds the behaviour for each height mode, so callers never branch on wrap versus match.
     */
    private enum class Height {
        WRAP_CONTENT {
            private fun wrapContentViews(bodyChildren: BodyChildren) {
                bodyChildren.content.setWrapHeight()
                bodyChildren.container.setWrapHeight()
            }

            // The footer stays inside container and only its constraints change. When pinned, the
            // footer bottom attaches to the parent bottom and the content bottom to the footer
            // top. When not pinned, the footer top sits under the content and both bottom
            // constraints are cleared.
            override fun setIsFooterFixedAtBottom(fixedAtBottom: Boolean, bodyChildren: BodyChildren) {
                // Cloning copies the container's current constraints, so constraints this method
                // doesn't touch survive applyTo.
                val constraintSet = ConstraintSet().also { constraintSet ->
                    constraintSet.clone(bodyChildren.container)
                }
                val footerId = bodyChildren.footer.id
                val contentId = bodyChildren.content.id

                if (fixedAtBottom) {
                    constraintSet.clear(bodyChildren.footer.id, TOP)
                    constraintSet.connect(footerId, BOTTOM, PARENT_ID, BOTTOM)
                    constraintSet.connect(contentId, BOTTOM, footerId, TOP)
                } else {
                    constraintSet.clear(footerId, BOTTOM)
                    constraintSet.connect(footerId, TOP, contentId, BOTTOM)
                    constraintSet.clear(contentId, BOTTOM)
                }
                constraintSet.applyTo(bodyChildren.container)
            }

            override fun refreshLayout(bodyChildren: BodyChildren) {
                // Deferred with post so it runs after the current main-thread work, not in the
                // middle of the addView call that triggered it.
                bodyChildren.content.post {
                    wrapContentViews(bodyChildren)
                }
            }
        },
        MATCH_PARENT {
            // The footer is moved between parents. When pinned, it goes into superContainer,
            // anchored below the scroll view. When not pinned, it goes back into container, below
            // content.
            override fun setIsFooterFixedAtBottom(fixedAtBottom: Boolean, bodyChildren: BodyChildren) {
                val footerView = bodyChildren.footer
                (footerView.parent as? ViewGroup)?.also {
                    it.removeView(footerView)
                }

                val constraintLayout = if (fixedAtBottom) {
                    // A missing superContainer or scrollView ends the call here, after the footer
                    // has already been detached.
                    bodyChildren.superContainer ?: return
                } else {
                    bodyChildren.container
                }

                val bellowView = if (fixedAtBottom) {
                    bodyChildren.scrollView ?: return
                } else {
                    bodyChildren.content
                }

                // Added before clone so the footer's constraints are part of the set that gets
                // edited and applied.
                constraintLayout.addView(footerView)

                val constraintSet = ConstraintSet()
                constraintSet.clone(constraintLayout)
                if (fixedAtBottom) {
                    constraintSet.clear(bodyChildren.footer.id, TOP)
                    constraintSet.connect(footerView.id, BOTTOM, PARENT_ID, BOTTOM)
                    constraintSet.connect(bellowView.id, BOTTOM, footerView.id, TOP)
                } else {
                    constraintSet.clear(footerView.id, BOTTOM)
                    constraintSet.connect(footerView.id, TOP, bellowView.id, BOTTOM)
                    constraintSet.clear(bellowView.id, BOTTOM)
                }
                constraintSet.applyTo(constraintLayout)
            }

            override fun refreshLayout(bodyChildren: BodyChildren) { }
        };

        abstract fun setIsFooterFixedAtBottom(fixedAtBottom: Boolean, bodyChildren: BodyChildren)
        abstract fun refreshLayout(bodyChildren: BodyChildren)
    }

    /**
     * A snapshot of the inflated views passed to the Height strategies; content and footer are
     * used only as plain Views.
     */
    private class BodyChildren(
        val container: ConstraintLayout,
        val content: View,
        val footer: View,
        val scrollView: AddressesScrollView?,
        val superContainer: ConstraintLayout?
    )

    /**
     * Re-attaches the listener kept from inflateBody, pairing with onStop.
     */
    override fun onStart() {
        swipeRefreshLayout?.setOnRefreshListener(refreshListener)
    }

    /**
     * Detaches the listener so refresh gestures while stopped don't call back; refreshListener is
     * kept for the next onStart.
     */
    override fun onStop() {
        swipeRefreshLayout?.setOnRefreshListener(null)
    }

    /**
     * Colours only the content area, not this frame; before inflation nothing changes.
     */
    override fun setBackgroundColor(@ColorInt color: Int) {
        content?.setBackgroundColor(color)
    }

    fun setFooterBackgroundColor(@ColorInt color: Int) {
        footer?.setBackgroundColor(color)
    }

}
