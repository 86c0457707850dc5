/*
 * Reads a redirection URI and a countdown length from an Intent, then runs a timer whose events
 * become statuses on the LiveData from getState. parseIntent must run first, since
 * startCountDownTimer does nothing while resource is still null.
 */
package com.quanerex.android.authentication.logout.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quanerex.android.authentication.shared.domain.timer.TimerScopeNotStop
import dispatchers2.DefaultDispatcherProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import logout.CountDownTimerResource
import com.quanerex.android.authentication.logout.data.entities.BlockLogoutTimerStatus
import java.util.concurrent.TimeUnit

class BlockLogoutViewModel(
    private val dispatcher: CoroutineDispatcher = DefaultDispatcherProvider().io
) : ViewModel() {
    private val timerScope: TimerScopeNotStop<BlockLogoutTimerStatus> = TimerScopeNotStop()
    private var resource: CountDownTimerResource? = null

    private fun mapTimerState(state: TimerScopeNotStop.TimerEvent, uri: String): BlockLogoutTimerStatus =
        when (state) {
            is TimerScopeNotStop.TimerEvent.Tick -> BlockLogoutTimerStatus.RemainingTime(TimeUnit.MILLISECONDS.toSeconds(state.millis) + 1)
            is TimerScopeNotStop.TimerEvent.Finished -> BlockLogoutTimerStatus.UriReference(uri)
        }

    fun parseIntent(intent: Intent) {
        val redirectionUri = intent.getStringExtra(REDIRECTION_URI)
        // Throws IllegalArgumentException when the extra is missing or empty, which is what makes
        // the !! below hold.
        require(redirectionUri.isNullOrEmpty().not()) { UNABLE_TO_PARSE_INTENT_EXCEPTION_MESSAGE }
        val timerValue: Long = intent.getLongExtra(ARG_TIMER, DEFAULT_FINISH_TIME)
        resource = CountDownTimerResource(redirectionUri!!, timerValue)
    }

    suspend fun launchTimer(resource: CountDownTimerResource) {
        timerScope.start(resource.time, DEFAULT_INTERVAL) { mapTimerState(it, resource.uri) }
    }

    fun startCountDownTimer() {
        resource?.let {
            // Runs on the injected dispatcher, IO by default, and is cancelled along with
            // viewModelScope.
            viewModelScope.launch(dispatcher) {
                launchTimer(it)
            }
        }
    }

    fun getState(): LiveData<BlockLogoutTimerStatus> = timerScope.liveData

    companion object {
        private const val REDIRECTION_URI = "redirection_uri"
        private const val ARG_TIMER = "timeValue"
        private const val DEFAULT_FINISH_TIME = 30000L
        private const val DEFAULT_INTERVAL = 500L
        private const val UNABLE_TO_PARSE_INTENT_EXCEPTION_MESSAGE =
            "Authentication: uri value could not be null or empty."
    }
}
