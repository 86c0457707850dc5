/*
 * A base fragment for challenge screens builds a subclass-supplied view model from the challenge
 * held by the activity-scoped MainViewModel, then relays that view model's message, body-list and
 * link-state LiveData into MainViewModel. onCreateView sets the action bar, creates both view
 * models, gets the accessibility service and registers observers before inflating the layout, so
 * all of them exist before onViewCreated calls refresh(). Header updates fill the title,
 * description and icon views, and send a spoken announcement when accessibility is on. When a
 * debug preference enables the runner, the hosting activity finishes with RESULT_OK one second
 * after each resume.
 */
package com.quanerex.android.remedy.challenges.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import challenge.viewmodel.ChallengeViewModel
import com.quanerex.android.remedy.dtos.Challenge
import com.quanerex.android.remedy.dtos.ChallengeHeader
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody
import com.quanerex.android.remedy.mvvm.viewmodels.MainViewModel
import app.customtabs.AccessoryEvent
import app.remedy.resources.ColorIds
import app.remedy.resources.ResourceIds
import app.remedy.utils.ActivityBarUtils
import app.remedy.utils.DebugPreferences
import app.remedy.utils.ImageLoaderUtils

abstract class KYCBaseFragment<T: ChallengeViewModel>: Fragment() {

    protected lateinit var mainViewModel: MainViewModel
    protected lateinit var challengeViewModel: T

    private lateinit var accessibilityManager: AccessibilityManager

    protected abstract fun getLayoutId(): Int

    protected abstract fun shouldShowActionBar(): Boolean

    /**
     * Called on each view creation with the challenge from MainViewModel's current response; the
     * subclass decides which scope the view model gets.
     */
    protected abstract fun createViewModel(challenge: Challenge): T

    /**
     * Scoped to the activity, so fragments in the same activity share this instance and its
     * challengeResponse.
     */
    protected open fun createMainViewModel(): MainViewModel {
        return ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
    }

    protected open fun observeHeader() {
        challengeViewModel.headerLiveData.observe(viewLifecycleOwner) { header ->
            bindHeader(header)
        }
    }

    private fun observeViewModel() {
        challengeViewModel.valueLiveData.observe(viewLifecycleOwner) { message ->
            forwardMessage(message)
        }

        challengeViewModel.valueListLiveData.observe(viewLifecycleOwner) { bodies ->
            forwardBodies(bodies)
        }

        challengeViewModel.linkableLiveData.observe(viewLifecycleOwner) { state ->
            forwardState(state)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        updateActionBar()

        mainViewModel = createMainViewModel()

        // The activity's challenge response must already be set before this view is created; a
        // null value throws here.
        val challengeResponse = mainViewModel.challengeResponse.value!!
        challengeViewModel = createViewModel(challengeResponse.challenge)

        accessibilityManager = requireActivity().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

        // Observers are tied to viewLifecycleOwner before inflation; LiveData delivers only once
        // that owner is started, so the header views exist by the time bindHeader runs.
        observeHeader()
        observeViewModel()

        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Refresh runs after the observers are attached, so the values it publishes reach the
        // relays into MainViewModel.
        challengeViewModel.refresh()
    }

    private fun forwardMessage(message: String) {
        mainViewModel.setStatusText(message)
    }

    private fun forwardBodies(bodies: List<ChallengeBody>) {
        mainViewModel.setChallengeBodies(bodies)
    }

    private fun forwardState(state: AccessoryEvent) {
        mainViewModel.setLinkable(state)
    }

    protected fun bindHeader(header: ChallengeHeader?) {
        // A null header falls back to the header inside the challenge that MainViewModel holds; if
        // both are null, nothing is bound or announced.
        val viewHeader = header ?: mainViewModel.challengeResponse.value?.challenge?.header
        viewHeader?.let {
            setTextOrHide(it.title, requireView().findViewById(ResourceIds.remedy_header_title)!!)
            setTextOrHide(it.description, requireView().findViewById(ResourceIds.remedy_header_description)!!)

            // The icon view is made visible only when an icon URL exists; otherwise its visibility
            // stays as the layout sets it.
            it.icon?.let { iconUrl ->
                ImageLoaderUtils.loadImage(requireContext(), iconUrl, requireView().findViewById(ResourceIds.remedy_header_icon)!!)
                requireView().findViewById<ImageView>(ResourceIds.remedy_header_icon)!!.isVisible = true
            }

            announceHeader(it)
        }
    }

    private fun finishWithOk() {
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    override fun onResume() {
        super.onResume()

        context?.let { cxt ->
            val shouldRun = DebugPreferences.from(cxt).isRunnerEnabled()
            if (shouldRun) {
                // Runs 1000 ms after every resume while the runner preference is set, ending the
                // activity with RESULT_OK.
                Handler().postDelayed({
                    finishWithOk()
                }, 1000)
            }
        }
    }

    // region: Accessibility

    private fun announceHeader(header: ChallengeHeader) {
        // No announcement is sent when accessibility is off; a null title or description is simply
        // left out of the event text.
        if(accessibilityManager.isEnabled) {
            val event = AccessibilityEvent.obtain()
            event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT

            addEventText(header.title, event)
            addEventText(header.description, event)

            accessibilityManager.sendAccessibilityEvent(event)
        }
    }

    private fun addEventText(text: String?, event: AccessibilityEvent){
        if(text != null) {
            event.text.add(text)
        }
    }

    // endregion: Accessibility



    // region: Utilities

    private fun getActionBarOrNull(): ActionBar? = (activity as AppCompatActivity?)?.supportActionBar

    private fun updateActionBar() {
        if (shouldShowActionBar()) showActionBar() else hideActionBar()
    }

    private fun showActionBar() {
        getActionBarOrNull()?.let {
            // The status-bar style is applied only when the bar goes from hidden to shown, not
            // when it is already visible.
            if(!it.isShowing) {
                getActionBarOrNull()?.show()
                showErrorMessage()
            }
        }
    }

    private fun showErrorMessage() {
        ActivityBarUtils.applyStatusBarStyle(requireActivity(), ColorIds.remedy_status_bar, false)
    }

    private fun hideActionBar() {
        getActionBarOrNull()?.let {
            if(it.isShowing) {
                getActionBarOrNull()?.hide()
            }
        }
    }

    private fun setTextOrHide(string: String?, textView: TextView){
        // A null string leaves both visibility and text unchanged, so a view hidden by the layout
        // stays hidden.
        if(string != null) {
            textView.isVisible = true
            textView.text = string
        }
    }

    // endregion: Utilities
}
