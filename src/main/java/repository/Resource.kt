package repository

/**
 * The state of a request of the user blocker: loading, its [Success.value], or the [Failure.error]
 * it ended with.
 */
sealed class Resource<out T, out E> {
    class Loading<out T, out E> : Resource<T, E>()
    data class Success<out T, out E>(val value: T) : Resource<T, E>()
    data class Failure<out T, out E>(val error: E) : Resource<T, E>()
}
