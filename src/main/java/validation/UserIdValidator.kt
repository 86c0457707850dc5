package validation

/**
 * A user id is valid when it is a positive number, as the services that take it as a path expect.
 */
object UserIdValidator {
    fun isValid(userId: String?): Boolean = (userId?.toLongOrNull() ?: 0L) > 0L
}
