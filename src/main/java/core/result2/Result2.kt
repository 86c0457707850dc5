package core.result2

/**
 * Failure and Loading are Result2<Nothing>, so through out R they fit any Result2<T>.
 */
sealed class Result2<out R> {
    data class Success<out T>(val data: T) : Result2<T>()
    data class Failure(val exception: ErrorKind) : Result2<Nothing>()
    object Loading : Result2<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Failure -> "Failure[exception=$exception]"
            Loading -> "Loading"
        }
    }
}
