package com.quanerex.android.remedy.challenges.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.remedy.resources.ColorIds
import app.remedy.utils.ActivityBarUtils
import app.remedy.utils.DebugPreferences

/**
 * Base fragment that toggles ActionBar visibility when its view is created
 * and sends status bar style events.
 */
abstract class BaseFragment : Fragment() {
    protected abstract fun shouldSkipContent(): Boolean
    protected abstract fun getLayoutResId(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The action bar is toggled before inflation, every time the view is created: true shows
        // it and false hides it.
        if (shouldSkipContent()) {
            checkAndShowActionBar()
        } else {
            checkAndHideActionBar()
        }

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onResume() {
        super.onResume()
        // If the runner flag is enabled, finish the flow with a success result after one second.
        context?.let { ctx ->
            if (DebugPreferences.from(ctx).isRunnerEnabled()) {
                // This is posted on every resume, so two resumes within a second queue two
                // finishes.
                Handler().postDelayed({
                    finishWithSuccess()
                }, 1000L)
            }
        }
    }

    private fun finishWithSuccess() {
        // The result is set before finish so the caller receives RESULT_OK.
        activity?.setResult(android.app.Activity.RESULT_OK)
        activity?.finish()
    }

    private fun getActionBarOrNull(): ActionBar? =
        (activity as? AppCompatActivity)?.supportActionBar

    /**
     * Hides the ActionBar if it is showing.
     */
    private fun checkAndHideActionBar() {
        getActionBarOrNull()?.takeIf { it.isShowing }?.hide()
    }

    /**
     * Shows the ActionBar if it is hidden and sends the cancel status bar style.
     */
    private fun checkAndShowActionBar() {
        // The cancel style is applied only when the bar goes from hidden to shown. If the bar is
        // already showing, no style is sent.
        getActionBarOrNull()?.takeIf { !it.isShowing }?.run {
            show()
            sendCancelEvent()
        }
    }

    /**
     * Applies the cancel status bar style.
     */
    private fun sendCancelEvent() {
        ActivityBarUtils.applyStatusBarStyle(requireActivity(), ColorIds.cancel_status_bar, false)
    }

    /**
     * Applies the completion status bar style.
     */
    protected fun sendCompletionEvent() {
        ActivityBarUtils.applyStatusBarStyle(requireActivity(), ColorIds.completion_status_bar, true)
    }
}
