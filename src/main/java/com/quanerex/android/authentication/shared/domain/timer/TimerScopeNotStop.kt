package com.quanerex.android.authentication.shared.domain.timer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.delay

internal class TimerScopeNotStop<T> {

    private val mutableLiveData = MutableLiveData<T>()

    /**
     * Starts the timer with the given properties.
     *
     * @param millisInFuture the total duration of the timer, in milliseconds.
     * @param countDownInterval the time intervals, in milliseconds, that will be emitted during the process.
     * a [TimerEvent] is emitted in every interval.
     * @param block a function that processes the [TimerEvent] and returns a value [T]
     * that will be emitted through [liveData]
     */
    internal suspend fun start(
        millisInFuture: Long,
        countDownInterval: Long,
        block: (TimerEvent) -> T
    ) {
        // Integer division drops the remainder: 10000 ms at 3000 ms gives 3 ticks (10000, 7000,
        // 4000), then Finished after 9000 ms. An interval of zero throws ArithmeticException.
        val totalFragments = (millisInFuture / countDownInterval).toInt()
        repeat(totalFragments) { times ->
            val timeLeft = millisInFuture - (times * countDownInterval)
            // LiveData value assignment must run on the main thread.
            mutableLiveData.postValue(block(TimerEvent.Tick(timeLeft)))
            delay(countDownInterval)
        }
        // Finished is always emitted, even when there are zero ticks.
        mutableLiveData.postValue(block(TimerEvent.Finished))
    }

    val liveData: LiveData<T>
        get() = mutableLiveData

    sealed class TimerEvent {

        class Tick(val millis: Long) : TimerEvent()

        object Finished : TimerEvent()
    }
}
