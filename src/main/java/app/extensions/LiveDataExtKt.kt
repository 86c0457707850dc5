/*
 * LiveData helpers that expose a mutable holder as read-only, re-emit the current value, and
 * observe with a plain Kotlin lambda.
 */
package app.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

fun <B, T : B> MutableLiveData<T>.immutable(): LiveData<out B> = this

fun <T> MutableLiveData<T>.refreshValue() {
    // Assigning the same value again notifies active observers once more, and setValue must run on
    // the main thread.
    this.value = this.value
}

fun <T> LiveData<T>.observe(owner: LifecycleOwner, observer: (T) -> Unit) =
    observe(owner) { observer(it) }
