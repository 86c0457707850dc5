/*
 * Renders the challenge header and announces it through accessibility services, using the
 * `MainViewModel` shared at activity scope. `onCreateView` initializes the view model and
 * `AccessibilityManager` before delegating to `BaseFragment`. Because of this, `setupHeader` and
 * `setBackClickListener` may only be called after view creation, since they also depend on
 * `requireView`. Subclasses can replace how the view model is obtained by overriding
 * `createMainViewModel`.
 */
package com.quanerex.android.remedy.challenges.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.remedy.dtos.ChallengeHeader
import com.quanerex.android.remedy.mvvm.viewmodels.MainViewModel
import app.remedy.resources.ResourceIds
import app.remedy.utils.ImageLoaderUtils

/**
 * Base for challenge fragments that render a header and announce it for accessibility.
 */
abstract class ChallengeBaseFragment : BaseFragment() {
    protected lateinit var mainViewModel: MainViewModel
    private lateinit var accessibilityManager: AccessibilityManager

    /**
     * The default returns the instance held by the activity's store, so every fragment in that
     * activity that uses it shares one `MainViewModel`.
     */
    protected open fun createMainViewModel(): MainViewModel {
        return ViewModelProvider(requireActivity())[MainViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        mainViewModel = createMainViewModel()
        accessibilityManager =
            requireActivity().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Makes the back button visible and runs `onClick` on each tap. The layout must contain
     * `header_back_button`.
     */
    protected fun setBackClickListener(onClick: () -> Unit) {
        requireView().findViewById<ImageView>(ResourceIds.header_back_button)!!.apply {
            visibility = View.VISIBLE
            setOnClickListener { onClick() }
        }
    }

    /**
     * Populates the header UI and triggers accessibility announcements.
     */
    protected fun setupHeader(block: ChallengeHeader? = null) {
        // An explicit header takes priority. Otherwise the current challenge's header is read, and
        // if neither exists nothing is rendered or announced.
        val header = block ?: mainViewModel.challengeResponse.value?.challenge?.header
        header?.let {
            setTextIfPresent(it.title, requireView().findViewById(ResourceIds.remedy_header_title)!!)
            setTextIfPresent(it.description, requireView().findViewById(ResourceIds.remedy_header_description)!!)

            // The icon view is shown only when an icon is present, while the image itself is
            // loaded by `ImageLoaderUtils`.
            it.icon?.let { icon ->
                ImageLoaderUtils.loadImage(requireContext(), icon, requireView().findViewById(ResourceIds.remedy_header_icon)!!)
                requireView().findViewById<ImageView>(ResourceIds.remedy_header_icon)!!.visibility = View.VISIBLE
            }

            announceHeader(it)
        }
    }

    private fun announceHeader(header: ChallengeHeader) {
        // Nothing is sent while accessibility is off. When it is on, the event gets the title and
        // then the description, each only if non-null. If both are null, the event is still sent
        // with no text.
        if (!accessibilityManager.isEnabled) return

        AccessibilityEvent.obtain().apply {
            eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
            addEventText(header.title)
            addEventText(header.description)
            accessibilityManager.sendAccessibilityEvent(this)
        }
    }

    /**
     * A null text leaves the view untouched, so fields missing from the header keep the visibility
     * set in the layout.
     */
    private fun setTextIfPresent(text: String?, view: TextView) {
        text?.let {
            view.visibility = View.VISIBLE
            view.text = it
        }
    }

    private fun AccessibilityEvent.addEventText(text: String?) {
        text?.let { this.text.add(it) }
    }
}
