package app.result3

/**
 * Returns the value of [T] if it is a [Result2.Success] and null otherwise.
 */
fun <T> Result2<T>.getOrNull(): T? {
    // Success data is never null, so null here always means Failure.
    return (this as? Result2.Success)?.data
}
